package com.lanvotra.flash.android.core.bean;

/**
 * Block kinds a ModelList is built with; a ModelList has no setter to change its kind later.
 */
public enum ModelType {
	SCROLL_ADS, // 滚动广告
	FUNC_BAR, // 四图标
	JIERI_AREA, // 节日专区
	JINGXUAN, // 精选一条图
	TODAY_NEW, // 今日最新
	TEMAI_LIST, // 特卖列表
	TEMAI_KEYWORDS, // 特卖搜索列表
	TEMAI_GRID, // 特卖九宫格
}

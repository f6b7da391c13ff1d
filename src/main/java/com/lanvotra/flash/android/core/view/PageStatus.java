/*
 * Callbacks a page view implements to switch between empty, error, loading and hidden states, plus
 * a retry click hook.
 */
package com.lanvotra.flash.android.core.view;

import android.view.View;

public interface PageStatus
{

	/**
	 * 无内容视图
	 */
	public void onEmpty();

	/**
	 * 错误视图
	 */
	public void onError();

	/**
	 * 加载视图
	 */
	public void onLoading();

	/**
	 * 隐藏视图
	 */
	public void onHidden();

	/**
	 * 设置重试事件
	 */
	public void setOnRetryClickListener(View.OnClickListener listener);
}

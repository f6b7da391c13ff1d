package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): how AlibcTrade.show
 * opens a page. The stand-in always hands the page to the system, so it keeps none of it.
 */
public class AlibcShowParams {

    public AlibcShowParams(OpenType openType, boolean backToMyApp) {
    }
}

package com.alibaba.baichuan.android.trade.page;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): an item's detail
 * page, given by its url.
 */
public class AlibcDetailPage {
    private final String mUrl;

    public AlibcDetailPage(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}

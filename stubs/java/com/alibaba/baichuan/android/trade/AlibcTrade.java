package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;

import java.util.Map;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): shows an item page by
 * handing its url to whatever app views it (a browser). The trade then happens out of the app's
 * sight, so the callback never hears of a paid trade; it hears a failure only when no app can
 * open the page.
 */
public class AlibcTrade {

    public static final int ERROR_NO_VIEWER = -1;

    public static void show(Activity activity, AlibcDetailPage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                            AlibcTradeCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getUrl()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(ERROR_NO_VIEWER, "no app can open " + page.getUrl());
        }
    }
}

package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): there is nothing to
 * set up, so init succeeds, answered later on the main thread as an asynchronous init would be.
 */
public class AlibcTradeSDK {

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Nothing was set up, so there is nothing to release.
     */
    public static void destory() {
    }
}

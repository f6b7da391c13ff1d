package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.android.trade.model.TradeResult;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): the outcome of a
 * trade page opened by AlibcTrade.show. The stand-in never reports a trade as paid.
 */
public interface AlibcTradeCallback {

    void onTradeSuccess(TradeResult result);

    void onFailure(int code, String msg);
}

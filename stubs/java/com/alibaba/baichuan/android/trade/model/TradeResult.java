package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): a paid trade. The
 * stand-in makes none.
 */
public class TradeResult {
}

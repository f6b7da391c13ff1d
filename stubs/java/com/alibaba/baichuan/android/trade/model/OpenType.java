package com.alibaba.baichuan.android.trade.model;

/**
 * Stand-in for the Alibaba Baichuan trade SDK (not served by Maven Central): how a trade page
 * opens; with Auto the SDK chooses.
 */
public enum OpenType {
    Auto
}

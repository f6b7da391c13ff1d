package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK (not served by Maven Central): page statistics are not
 * sent anywhere, so these calls do nothing.
 */
public class MobclickAgent {

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}

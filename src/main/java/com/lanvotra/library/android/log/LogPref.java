/*
 * Keeps the creation time of the current log file in private preferences and reports expiry
 * against a one-day window.
 */
package com.lanvotra.library.android.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvotra.library.android.BaseApplication;

/**
 * 记录当前日志文件的创建时间, 判断日志是否过期
 */
public class LogPref {
    private static final String LOG_PREF = "log_pref";
    private static final String CREATE_LOG_TIME = "create_log_time";
    /**
     * 日志有效期: 1天
     */
    private static final long EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    private static SharedPreferences getPreferences() {
        return BaseApplication.getContext().getSharedPreferences(LOG_PREF, Context.MODE_PRIVATE);
    }

    public static void setCreateLogTime(long time) {
        getPreferences().edit().putLong(CREATE_LOG_TIME, time).commit();
    }

    private static long getCreateLogTime() {
        // Returns 0 when never set, so isExpire stays true until setCreateLogTime is called.
        return getPreferences().getLong(CREATE_LOG_TIME, 0L);
    }

    /**
     * 当前日志文件创建超过有效期即为过期
     */
    public static boolean isExpire() {
        // Example: a file created 25 hours ago gives 90,000,000 ms, which is above 86,400,000, so
        // it has expired; exactly 24 hours has not.
        return System.currentTimeMillis() - getCreateLogTime() > EXPIRE_TIME;
    }
}

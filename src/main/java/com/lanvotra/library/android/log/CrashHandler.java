/*
 * Installs itself once as the process-wide uncaught exception handler. It logs each crash through
 * Logs and then passes it on to whatever handler was installed before init.
 */
package com.lanvotra.library.android.log;

import android.content.Context;

/**
 * 捕获未处理的异常, 写入日志后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static CrashHandler mInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // 已设置过时不再重复设置, 避免把自己当作原来的处理器
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logs.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // Null when no default handler existed before init.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}

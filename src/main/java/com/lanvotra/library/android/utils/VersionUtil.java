/*
 * Reads the app's own version name and code from the PackageManager, plus the OS release string.
 * The name and code have fallbacks for when the package lookup fails.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public class VersionUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 应用版本名, 取不到时为""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A manifest without a versionName gives null here, not the "" fallback.
        return info == null ? "" : info.versionName;
    }

    /**
     * 应用版本号, 取不到时为0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 系统版本
     */
    public static String osRelease() {
        return Build.VERSION.RELEASE;
    }
}

/*
 * Stores and reads one boolean, "splash_display", in the private "common_pref" file, so callers
 * can tell whether the splash screen has already been shown.
 */
package com.lanvotra.flash.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Splash
 */
public class CommonPrefUtils {
    private static final String COMMON_PREF = "common_pref";

    public static boolean isAppSplashDisplayed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(COMMON_PREF, Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not yet shown.
        return pref.getBoolean("splash_display", false);
    }

    public static void setAppSplashDisplayed(Context context, boolean flag) {
        SharedPreferences pref = context.getSharedPreferences(COMMON_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("splash_display", flag);
        // commit writes synchronously, so the flag is on disk before this returns.
        editor.commit();
    }
}

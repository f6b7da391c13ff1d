/*
 * Thin wrapper over one named private SharedPreferences file, with boolean and string overloads
 * for writing and reading.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按名称读写SharedPreferences
 */
public class PreferenceUtil {
    private SharedPreferences mPreferences;

    private PreferenceUtil(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static PreferenceUtil getPreference(Context context, String name) {
        return new PreferenceUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void add(String key, boolean value) {
        // Each write commits synchronously to disk on the calling thread.
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public void add(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean get(String key, boolean defValue) {
        // Reading a key stored under another type throws ClassCastException rather than returning
        // the default.
        return mPreferences.getBoolean(key, defValue);
    }

    public String get(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }
}

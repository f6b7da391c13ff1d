/*
 * Holds the server heads, scheme, web host and cache root directory in static fields, filled from
 * string resources by initString, which CoreApplication.onCreate calls. These fields are null
 * until then. DEFAULT_AGENT is built once, when the class loads, from the app version name and the
 * OS release.
 */
package com.lanvotra.flash.android.core;

import android.content.Context;

import com.lanvotra.library.android.utils.VersionUtil;

public class StringConstants {

    public static String RC_HEAD;

    public static String WWW_HEAD;

    public static String SCHEME;

    public static String WEB_HOST;

    public static String CACHE_ROOT_DIR;
    /**
     * This runs when the class is first loaded, so CoreApplication.getContext() must already
     * return a context at that point.
     */
    public static final String DEFAULT_AGENT = "bbbao" + "/" + "shop" + "/" + "client" + "/" + "android" + "/" + VersionUtil.getVersionName(CoreApplication.getContext()) + "/" + VersionUtil.osRelease();

    public static void initString() {
        Context context = CoreApplication.getContext();
        RC_HEAD = context.getString(R.string.rc_head);
        WWW_HEAD = context.getString(R.string.www_head);
        SCHEME = context.getString(R.string.scheme);
        WEB_HOST = context.getString(R.string.web_host);
        CACHE_ROOT_DIR = context.getString(R.string.cache_root_dir);
    }
}

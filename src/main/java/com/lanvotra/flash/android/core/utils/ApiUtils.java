/*
 * Builds the query-string pieces that API requests carry: device, app, account and channel
 * parameters. It also picks the API base URL from a stored flag. addLogInfo joins the device
 * fields, the user id (only when logged in), the session and visitor ids, and then the channel
 * part from getUtmParams. getUtmParams reads the app's manifest meta-data and hands the result to
 * ApiLogConstants.getLog, which does the final formatting.
 */
package com.lanvotra.flash.android.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.ApiLogConstants;
import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.utils.DeviceUtils;

/**
 * api utils
 */
public class ApiUtils {

    /**
     * Every parameter starts with "&", so the result must be appended to a URL that already has a
     * query part.
     */
    public static String addLogInfo() {
        StringBuffer logInfos = new StringBuffer();
        logInfos.append("&v=a");
        logInfos.append("&width=" + DeviceUtils.getDeviceWidth())
                .append("&device_id=" + DeviceUtils.getDeviceId())
                .append("&app=" + DeviceUtils.getAppName())
                .append("&app_type=" + DeviceUtils.getAppType());
        // user_id is added only for logged-in users, while session_id and visitor_id are appended
        // every time.
        if (AccountManager.isLogin()) {
            logInfos.append("&user_id=" + AccountManager.getUserId());
        }
        logInfos.append("&session_id=" + AccountManager.getSessionId())
                .append("&visitor_id=" + AccountManager.getVisitorId())
                .append(getUtmParams());
        return logInfos.toString();
    }

    /**
     * api head url
     * @return api head url
     */
    public static String getApiHead() {
        // The base is chosen by the rc_mode preference that UserInfoUtils stores.
        return UserInfoUtils.isRcmode() ? StringConstants.RC_HEAD : StringConstants.WWW_HEAD;
    }

    public static String getUtmParams() {
        // This default is kept only when the meta-data lookup throws, for example when the app has
        // no meta-data bundle at all.
        String utmParams = "&utm_content=download&utm_term=android_shop&utm_campaign=partner&utm_medium=free&utm_source=self";
        Context appContext = BaseApplication.getContext();
        try {
            ApplicationInfo appInfo = appContext.getPackageManager()
                    .getApplicationInfo(appContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            // On success the default query string is replaced outright by the raw channel value
            // from the manifest.
            utmParams = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ApiLogConstants.getLog(utmParams);
    }

}

/*
 * Helpers for intent navigation: they pull query parameters out of an intent's "uri" extra or data
 * URI, and classify URLs as in-app (by scheme prefix) or in-site web (by host).
 */
package com.lanvotra.flash.android.core.utils;

import android.content.Intent;
import android.net.Uri;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.UrlUtils;

import java.util.Map;

/**
 * intent utils
 */
public class IntentUtils {

    /**
     * get intent params
     * @return intent params
     */
    public static Map<String, String> getIntentParams(Intent intent) {
        // Stays null when the intent has neither a "uri" extra nor a data URI, so callers must
        // handle null.
        Map<String, String> map = null;
        // The "uri" extra wins over getData() when both are present.
        if (intent.hasExtra("uri")) {
            String uriString = Formater.string(intent.getStringExtra("uri"));
            map = UrlUtils.getUrlParams(uriString);
        } else if (intent.getData() != null){
            Uri uri = intent.getData();
            if (uri != null) {
                map = UrlUtils.getUrlParams(Formater.string(uri.toString()));
            }
        }
        return map;
    }

    /**
     * is internal app url
     * @return is internal app url
     */
    public static boolean isInternalAppUrl(String urlString) {
        // Precondition: urlString must be non-null, because nothing here catches the exception.
        return urlString.startsWith(StringConstants.SCHEME);
    }

    /**
     * is internal web url
     * @return is internal web url
     */
    public static boolean isInternalWebUrl(String urlString) {
        boolean isInternal = false;
        try {
            Uri uri = Uri.parse(urlString);
            // The host only has to contain WEB_HOST as a substring, so any host embedding it also
            // counts as internal.
            isInternal = Formater.string(uri.getHost()).contains(StringConstants.WEB_HOST);
        } catch (Exception e) {}
        // A parse failure leaves the result at false.
        return isInternal;
    }
}

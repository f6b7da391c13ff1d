/*
 * Moves the login cookies between three places: the HttpClient's cookie store, a string set in
 * private preferences, and the WebView CookieManager. saveCookie snapshots the store into
 * preferences after login, synCookies replays that snapshot into the WebView for one url, and
 * clearCookie empties all three. synCookies does nothing until saveCookie has run at least once.
 * Both WebView paths share the same version split between CookieSyncManager and
 * CookieManager.flush.
 */
package com.lanvotra.library.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanvotra.library.android.http.HttpClient;
import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 登录cookie的保存, 同步到WebView及清除
 */
public class CookieHelper {
    // key names as core's PreferenceKeys
    private static final String USER_COOKIE = "user_cookie";
    /**
     * USER_COOKIE names the preferences file, and LOGIN_COOKIE the key of the string set inside
     * it.
     */
    private static final String LOGIN_COOKIE = "login_cookie";

    /**
     * 保存HttpClient的PersistentCookieStore中的cookie, 每个为"name=value; domain=...; path=..."
     */
    public static void saveCookie(Context context) {
        List<Cookie> cookies = getCookieStore(context).getCookies();
        // A set, so two cookies that serialise to the same string are stored once, and their order
        // is lost.
        Set<String> cookieStrings = new HashSet<String>();
        for (Cookie cookie : cookies) {
            StringBuilder sb = new StringBuilder();
            // Example: a cookie sid with value abc and path / becomes "sid=abc; path=/"; a null
            // domain or path is simply left out.
            sb.append(cookie.getName()).append("=").append(cookie.getValue());
            if (cookie.getDomain() != null) {
                sb.append("; domain=").append(cookie.getDomain());
            }
            if (cookie.getPath() != null) {
                sb.append("; path=").append(cookie.getPath());
            }
            cookieStrings.add(sb.toString());
        }
        // The whole set is replaced synchronously; an empty store writes an empty set, which
        // synCookies then replays as nothing.
        getPreferences(context).edit().putStringSet(LOGIN_COOKIE, cookieStrings).commit();
    }

    /**
     * 把保存的登录cookie交给WebView的CookieManager
     */
    public static void synCookies(Context context, String url) {
        // Null means the cookies were never saved or were already cleared.
        Set<String> cookieStrings = getPreferences(context).getStringSet(LOGIN_COOKIE, null);
        if (cookieStrings == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the sync manager must exist before flush calls
            // CookieSyncManager.getInstance.
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String cookie : cookieStrings) {
            // Every saved string is set against the one url given.
            cookieManager.setCookie(url, cookie);
        }
        flush(cookieManager);
    }

    /**
     * 退出登录时清除全部cookie
     */
    public static void clearCookie(Context context) {
        getCookieStore(context).clear();
        getPreferences(context).edit().remove(LOGIN_COOKIE).commit();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every WebView cookie, not only the login ones.
        cookieManager.removeAllCookie();
        flush(cookieManager);
    }

    /**
     * HttpClient当前使用的cookie store (postWithCookie设置), 没有时为本地保存的PersistentCookieStore
     */
    private static CookieStore getCookieStore(Context context) {
        // Prefers the store attached to the shared HttpClient context; otherwise a fresh
        // PersistentCookieStore is built on every call.
        CookieStore cookieStore = (CookieStore) HttpClient.getHttpClient().getHttpContext()
                .getAttribute(ClientContext.COOKIE_STORE);
        return cookieStore != null ? cookieStore : new PersistentCookieStore(context);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(USER_COOKIE, Context.MODE_PRIVATE);
    }

    private static void flush(CookieManager cookieManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}

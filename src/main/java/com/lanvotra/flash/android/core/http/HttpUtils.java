/*
 * Entry point for the app's HTTP calls. Every get and post overload narrows down to a
 * four-argument form, which wraps the caller's JsonCallback and hands it to HttpClient. Unless the
 * caller passes false, requests go through JsonCacheCallback. postCookie and postSync use their
 * own wrappers.
 */
package com.lanvotra.flash.android.core.http;

import android.content.Context;
import android.os.Handler;

import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.http.HttpClient;
import com.lanvotra.library.android.http.JsonCacheCallback;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.http.JsonNoCacheCallback;
import com.lanvotra.library.android.utils.FileUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

/**
 * Http请求工具类
 */
public class HttpUtils {

    /**
     * Created when the class is first loaded, so it binds to that thread's Looper; it is shared by
     * every JsonCacheCallback.
     */
    private static Handler handler = new Handler();
    /**
     * Default for overloads without a flag, sending them down the cache-backed path.
     */
    private static final boolean isCache = true;

    public static AsyncHttpClient getHttpClient() {
        return HttpClient.getHttpClient();
    }

    /**
     * Uses the application context and no callback, so the caller gets only the RequestHandle.
     */
    public static RequestHandle get(String url) {
        return get(BaseApplication.getContext(), url);
    }

    public static RequestHandle post(String url) {
        return post(BaseApplication.getContext(), url);
    }

    public static RequestHandle get(Context context, String url) {
        return get(context, url, null);
    }

    public static RequestHandle get(Context context, String url,
                                    JsonCallback callback) {
        return get(context, url, callback, isCache);
    }

    public static RequestHandle get(Context context, String url,
                                    JsonCallback callback, boolean isCache) {
        if (isCache) {
            // The cache callback receives a directory from FileUtils.getDir("flash", "api"), the
            // request URL and the shared handler along with the caller's callback.
            JsonCacheCallback jacallback = new JsonCacheCallback(FileUtils.getDir("flash", "api").toString(), url, callback, handler);
            return HttpClient.get(context, url, jacallback);
        } else {
            JsonNoCacheCallback jncallback = new JsonNoCacheCallback(callback);
            return HttpClient.get(context, url, jncallback);
        }
    }

    public static RequestHandle post(Context context, String url) {
        return post(context, url, null);
    }

    public static RequestHandle post(Context context, String url,
                                     JsonCallback callback) {
        return post(context, url, callback, isCache);
    }


    public static RequestHandle post(Context context, String url,
                                     JsonCallback callback, boolean isCache) {
        if (isCache) {
            JsonCacheCallback jacallback = new JsonCacheCallback(FileUtils.getDir("flash", "api").toString(), url, callback, handler);
            return HttpClient.post(context, url, jacallback);
        } else {
            JsonNoCacheCallback jncallback = new JsonNoCacheCallback(callback);
            return HttpClient.post(context, url, jncallback);
        }
    }

    /**
     * 单纯的post用于接口，不用做缓存
     */
    public static RequestHandle postCookie(Context context, String url,
                                           JsonCallback callback) {

        // No cache flag here: JsonCookieCallback saves cookies on success before forwarding, and
        // the request goes through HttpClient.postWithCookie.
        JsonCookieCallback jncallback = new JsonCookieCallback(callback);
        return HttpClient.postWithCookie(context, url, jncallback);
    }


    public static RequestHandle postSync(Context context, String url, JsonCallback callback){
        // Same wrapper as the no-cache post, but sent through HttpClient.postSync.
        return HttpClient.postSync(context, url, new JsonNoCacheCallback(callback));
    }


}

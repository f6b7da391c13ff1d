/*
 * Delivers a JSON response from an on-disk cache first, then lets the network response replace it.
 * The constructor looks up the cache entry for the URL and, if one exists, hands it to the
 * callback 10 ms later through the given Handler with status 0. A later network success is
 * forwarded and written back under the same key. A network failure is reported only when no cached
 * copy was delivered.
 */
package com.lanvotra.library.android.http;

import android.os.Handler;

import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.UrlUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.afinal.simplecache.ACache;
import org.apache.http.Header;
import org.json.JSONObject;

public class JsonCacheCallback extends JsonNoCacheCallback {
    private JsonCallback jsonCallback;
    private Handler mHandler;
    private String url;
    private String cacheName;
    private ACache mACache;
    /**
     * Set once in the constructor; a successful network response does not change it.
     */
    private boolean hasCache = false;

    public JsonCacheCallback(String path, String url, JsonCallback callback, Handler handler) {
        super(callback);
        this.jsonCallback = callback;
        this.url = url;
        this.mHandler = handler;
        hasCache = false;

        mACache = ACache.get(new File(path));
        final JSONObject object = readCache();
        hasCache = object != null;
        if (hasCache) {
            this.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (jsonCallback != null)
                        jsonCallback.onSuccess(0, object);
                }
            }, 10);
        }
    }

    // 以去除公参后的地址串的md5作为缓存的key
    private String getCacheName() {
        String urlWithoutParams = UrlUtils.getBaseUrl(url);
        RequestParams params = UrlUtils.getParams(url);
        
        // Removing these parameters lets requests that differ only in them share one cache entry.
        params.remove("session_id");
        params.remove("visitor_id");
        params.remove("app_key");
        params.remove("sign");
        params.remove("timestamp");
        
        return CoderUtils.md5(urlWithoutParams+params.toString());
    }

    private JSONObject readCache() {
        // Also stores the key in cacheName, which writeCache needs, so readCache must run first,
        // as the constructor ensures.
        cacheName = getCacheName();
        return mACache.getAsJSONObject(cacheName);
    }

    private void writeCache(JSONObject response) {
        mACache.put(cacheName, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (jsonCallback != null && !hasCache) {
            jsonCallback.onFailure(statusCode);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        writeCache(response);
    }
}

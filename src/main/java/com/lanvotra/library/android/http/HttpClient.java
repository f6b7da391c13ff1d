/*
 * Wraps two process-wide HTTP clients, one asynchronous and one blocking, behind static get and
 * post helpers that take a full URL with its query string. The post helpers derive a request
 * address and form parameters from that URL through UrlUtils, and get sends the URL unchanged.
 * Each helper logs the address through Logs and passes the response to a JsonNoCacheCallback. Both
 * clients are static and shared, so any setting changed on one, such as its cookie store, applies
 * to every later request.
 */
package com.lanvotra.library.android.http;

import android.content.Context;

import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.UrlUtils;
import com.lanvotra.library.android.utils.VersionUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class HttpClient {

    private static final int DEFAULT_TIMEOUT = 10000;

    /**
     * Shared by every asynchronous helper and returned by getHttpClient, so a caller that
     * reconfigures it changes it for all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static SyncHttpClient syncHttpClient = new SyncHttpClient();

    /**
     * Built during class initialisation, so BaseApplication must already hold a context before
     * HttpClient is first used.
     */
    public static final String DEFAULT_AGENT = "bbbao/shop/client/android/"
            + VersionUtil.getVersionName(BaseApplication.getContext()) + "/" + VersionUtil.osRelease();

    static {
        // Both clients get the same setup: 10000 ms connect and response timeouts and at most 5
        // connections.
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setConnectTimeout(DEFAULT_TIMEOUT);
        client.setResponseTimeout(DEFAULT_TIMEOUT);
        client.setLoggingEnabled(false);
        client.setMaxConnections(5);
        client.setURLEncodingEnabled(false);//关闭自动url encode
        client.setUserAgent(DEFAULT_AGENT);

        syncHttpClient.setTimeout(DEFAULT_TIMEOUT);
        syncHttpClient.setConnectTimeout(DEFAULT_TIMEOUT);
        syncHttpClient.setResponseTimeout(DEFAULT_TIMEOUT);
        syncHttpClient.setLoggingEnabled(false);
        syncHttpClient.setMaxConnections(5);
        syncHttpClient.setURLEncodingEnabled(false);
        syncHttpClient.setUserAgent(DEFAULT_AGENT);
    }

    public static RequestHandle get(Context context, String url) {
        return get(context, url, null);
    }

    public static RequestHandle get(Context context, String url, JsonNoCacheCallback responseHandler) {
        Logs.i(url);
        return client.get(context, url, responseHandler);
    }

    public static RequestHandle get(String url) {
        return get(BaseApplication.getContext(), url);
    }

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static SyncHttpClient getSyncHttpClient() {
        return syncHttpClient;
    }

    public static RequestHandle post(Context context, String url) {
        return post(context, url, null);
    }

    public static RequestHandle post(Context context, String url, JsonNoCacheCallback responseHandler) {
        // Only the address without parameters is logged; the parameters UrlUtils extracts go out
        // as the form body.
        String urlWithoutParams = UrlUtils.getBaseUrl(url);

        Logs.i(urlWithoutParams);
        RequestParams params = UrlUtils.getParams(url);
        return client.post(context, urlWithoutParams, params, responseHandler);
    }

    public static RequestHandle post(String url) {
        return post(BaseApplication.getContext(), url);
    }

    /**
     * Uses the SyncHttpClient, so the call blocks the calling thread until the response handler
     * has run.
     */
    public static RequestHandle postSync(Context context, String url, JsonNoCacheCallback responseHandler) {
        String urlWithoutParams = UrlUtils.getBaseUrl(url);
        Logs.i(urlWithoutParams);

        RequestParams params = UrlUtils.getParams(url);
        return syncHttpClient.post(context, urlWithoutParams, params, responseHandler);
    }

    public static RequestHandle postWithCookie(Context context, String url, JsonNoCacheCallback responseHandler) {
        String urlWithoutParams = UrlUtils.getBaseUrl(url);
        // Puts a new persistent cookie store, backed by the context's preferences, on the shared
        // asynchronous client. It stays in place for every later get and post, not only this
        // request.
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        client.setCookieStore(cookieStore);
        Logs.i(urlWithoutParams);

        RequestParams params = UrlUtils.getParams(url);
        return client.post(context, urlWithoutParams, params, responseHandler);
    }

}

/*
 * Adapts the library's JSON response handler to JsonCallback. Each success is forwarded with its
 * status code, and each failure as the status code alone. Headers, throwables and error bodies are
 * dropped, and with a null callback both cases do nothing.
 */
package com.lanvotra.library.android.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class JsonNoCacheCallback extends JsonHttpResponseHandler {

    JsonCallback callback;

    public JsonNoCacheCallback(JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        if (callback != null) {
            callback.onFailure(statusCode);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (callback != null) {
            callback.onSuccess(statusCode, response);
        }
    }

}

/*
 * Wraps a JsonCallback for requests whose cookies should persist. A success saves them through
 * CookieHelper before forwarding status and body. A failure forwards only the status code.
 */
package com.lanvotra.flash.android.core.http;

import com.lanvotra.flash.android.core.CoreApplication;
import com.lanvotra.library.android.CookieHelper;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.http.JsonNoCacheCallback;

import org.apache.http.Header;
import org.json.JSONObject;

public class JsonCookieCallback extends JsonNoCacheCallback {

    private JsonCallback mJsonCallback;


    public JsonCookieCallback(JsonCallback jsonCallback) {
        super(jsonCallback);
        this.mJsonCallback = jsonCallback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        // Null-checked because the wrapped callback may be null, in which case the reply is
        // dropped.
        if (null != mJsonCallback) {
            mJsonCallback.onFailure(statusCode);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // Saved first, so cookies are stored before the wrapped onSuccess runs.
        CookieHelper.saveCookie(CoreApplication.getContext());
        if (null != mJsonCallback) {
            mJsonCallback.onSuccess(statusCode, response);
        }
    }



}

/*
 * Receives either a parsed JSON response with its status code or a failure status code.
 */
package com.lanvotra.library.android.http;

import org.json.JSONObject;

public interface JsonCallback {
    
    public void onSuccess(int statusCode, JSONObject response);
    public void onFailure(int statusCode);
    
}

/*
 * Account and network helpers: open the login screen, resync the session cookie, upload a profile
 * picture off the main thread and fire logging requests. Each request URL is the API head plus a
 * path plus ApiUtils.addLogInfo(), passed through Utils.createSignature.
 */
package com.lanvotra.flash.android.core.common;

import android.content.Context;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.http.FileUploader;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonTask {
	public static void jumpToLogin(Context context) {
		IntentDispatcher.startActivity(context, StringConstants.SCHEME, context.getString(R.string.host_register_login), "");
	}
	
	public static void syncCookie(Context context) {
		// Does nothing unless a user is logged in.
		if(AccountManager.isLogin()) {
			HttpUtils.postCookie(context, 
					Utils.createSignature(
									new StringBuffer().append(ApiUtils.getApiHead()).append("/api/reset_cookie?")
										.append(ApiUtils.addLogInfo()).toString()
							), null);
		}
	}
	
	public static void uploadUserPicture(File file, JsonCallback callback) {
		// doInBackground uploads on a worker thread; onPostExecute parses the reply on the main
		// thread and calls the callback, which may be null.
		new BackgroundTask() {
			@Override
			protected void onPostExecute(String result) {
				if(Formater.isNotEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						if(callback != null) {
							// The 200 is fixed here, not taken from the HTTP response.
							callback.onSuccess(200, jo);
						}
					} catch (JSONException e) {
						if(callback != null) {
							callback.onFailure(0);
						}
					}
				} else if(callback != null) {
					// An empty reply is reported as failure code 0, the same code used for
					// unparseable JSON.
					callback.onFailure(0);
				}
			}
			@Override
			protected String doInBackground(String... params) {
				String url = Utils.createSignature(
										new StringBuffer()
											.append(ApiUtils.getApiHead())
											.append("/api/user/change_profile_image?")
											.append(ApiUtils.addLogInfo())
											.toString()
								);
				FileUploader.Uploader uploader = FileUploader.createUploader();
				uploader.setUploadUrl(url);
				uploader.setFileName("profile_image");
				uploader.setContentType("image/jpeg");
				// Stays empty when the upload throws IOException, which onPostExecute then reports
				// as a failure.
				String result = "";
				try {
					result = uploader.upload(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				return result;
			}
		}.execute("");
	}

	/**
	 * Sends the map, with the log info, as the query of a signed GET to url (which ends with
	 * "?"). The answer is not read.
	 */
	public static void sendLog(String url, HashMap<String, String> map) {
		StringBuffer sb = new StringBuffer(url);
		// Each pair is appended as &key=value with only the value encoded; e.g. url ".../api/log?"
		// and {type=banner_7} give ".../api/log?&type=banner_7", followed by the log info.
		for (String key : map.keySet()) {
			sb.append("&").append(key).append("=").append(CoderUtils.encode(map.get(key)));
		}
		sb.append(ApiUtils.addLogInfo());
		HttpUtils.get(Utils.createSignature(sb.toString()));
	}
}

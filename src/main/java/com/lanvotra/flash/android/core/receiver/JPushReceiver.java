/*
 * Handles JPush broadcasts by dispatching on the intent action. A received notification plays a
 * sound and saves its url extra in JPushUtils, keyed by notification id. When the user opens that
 * notification, the url is looked up by the same id. It is then dispatched directly while
 * HomeActivity has an instance, or otherwise handed to SplashActivity in a new task. Other actions
 * are only logged, and printBundle renders every extra for the debug log.
 */
package com.lanvotra.flash.android.core.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.lanvotra.flash.android.core.CoreApplication;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.SplashActivity;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.library.android.IntentDispatcher;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == nm) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: "
				+ printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG,
					"接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			// Plays the sound whose id CoreApplication holds, before the notification is
			// processed.
			CoreApplication.sound.play(CoreApplication.soundId, 1, 1, 1, 0, 1);
			Log.d(TAG, "接收到推送下来的通知");

			// remember the url carried by this notification so it can be opened on click
			int notid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			String dataStr = bundle
					.getString(JPushInterface.EXTRA_EXTRA);
			// url stays empty if the extras JSON has no url key or cannot be parsed. The empty
			// string is still saved, so a later open only launches the splash screen, and only
			// when no HomeActivity instance exists.
			String url = "";
			try {
				JSONObject extras=new JSONObject(dataStr);
				url=extras.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JPushUtils.setReceiverString(String.valueOf(notid),url);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notid);

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			JPushInterface.reportNotificationOpened(context,
					bundle.getString(JPushInterface.EXTRA_MSG_ID));
			// The notification id is the key that links this open event to the url saved when the
			// notification arrived.
			String url = JPushUtils.getReceiverString(String.valueOf(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID)));

			// The text "null" counts as no url, the same as null or empty. With no url, a running
			// HomeActivity is left as it is; otherwise the splash screen starts.
			if (null==url||url.equals("")||url.equals("null")) {
				if (HomeActivity.getInstance()==null) {
					Intent i = new Intent(context, SplashActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}else {
				if (HomeActivity.getInstance()!=null) {
					IntentDispatcher.startActivity(context, Uri.parse(url));
				}else {
					// The url travels as the splash intent's data. FLAG_ACTIVITY_NEW_TASK is
					// required because a receiver's context has no activity task to start into.
					Intent i = new Intent(context, SplashActivity.class);
					i.setData(Uri.parse(url));
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(i);
				}
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection-change extras are read with their own types. The extra
		// JSON is expanded into one line per key and skipped when empty, and every other extra is
		// read as a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - "
								+ json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}

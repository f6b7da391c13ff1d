/*
 * Wraps the JPush SDK: push-time windows, alias and tag registration with retry, notification
 * builder styles, and local notifications with increasing ids. setAliasAndTags sends both
 * registrations. When a callback gets code 6002, it posts a delayed message to mHandler, and the
 * handler calls setAlias or setTags again with the same callback. Retries therefore repeat every
 * 60 s for as long as timeouts continue. showMessageNotification reads the last id from
 * "notification_pref", posts with the next id and stores it back. The receiver strings live in the
 * "user_pref" file that UserInfoUtils also uses.
 */
package com.lanvotra.flash.android.core.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lanvotra.flash.android.core.CoreApplication;
import com.lanvotra.library.android.AccountManager;

import java.util.HashSet;
import java.util.Set;

public class JPushUtils {

	/**
	 * Message.what values that mHandler dispatches on to decide which registration to retry.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

    public static String TAG = "JPushUtils";

	/**
	 * An empty weekday set leaves no day on which pushes are allowed, which stops them, even
	 * though the hour range stays 0–23.
	 */
	public static void closeJPush() {
		Set<Integer> days = new HashSet<Integer>();
		JPushInterface.setPushTime(CoreApplication.getContext(), days, 0, 23);
	}

	private static int getLastNotificationId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("notification_pref", Context.MODE_PRIVATE);
		// Falls back to 170 when nothing is stored, so the first notification posted gets id 171.
		return pref.getInt("notification_id", 170);
	}

	public static String getReceiverString(String key) {
		SharedPreferences pref = AccountManager.getPreferences("user_pref");
		// Returns "" when the key is missing.
		return pref.getString(key, "");
	}

	/**
	 * Allows pushes on every weekday for hours 0 through 23, which undoes closeJPush.
	 */
	public static void openJPush() {
		// JPush weekdays: 0 = Sunday ... 6 = Saturday
		Set<Integer> days = new HashSet<Integer>();
		days.add(0);
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);
		JPushInterface.setPushTime(CoreApplication.getContext(), days, 0, 23);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		// Both calls run asynchronously; their outcomes arrive in mAliasCallback and
		// mTagsCallback.
		JPushInterface.setAlias(context, alias, mAliasCallback);
		JPushInterface.setTags(context, tags, mTagsCallback);
	}

	private static synchronized void setLastNotificationId(Context context, int lastId) {
		SharedPreferences pref = context.getSharedPreferences("notification_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("notification_id", lastId);
		editor.commit();
	}

	public static void setReceiverString(String key, String receiverId) {
		SharedPreferences pref = AccountManager.getPreferences("user_pref");
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, receiverId);
		editor.commit();
	}

	public static void setStyleBasic(Context context) {
		// The default builder and builder id 1 share the multi-line style, while ids 2–5 get the
		// colored variants; the builder id carried by a push chooses which one renders it.
		JPushInterface.setDefaultPushNotificationBuilder(PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES));
		JPushInterface.setPushNotificationBuilder(1, PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES));
		JPushInterface.setPushNotificationBuilder(2, PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES_BLACK));
		JPushInterface.setPushNotificationBuilder(3, PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES_GREEN));
		JPushInterface.setPushNotificationBuilder(4, PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES_RED));
		JPushInterface.setPushNotificationBuilder(5, PushNotificationHelper.get(context, PushNotificationHelper.PUSH_STYLE_MUL_LINES_YELLOW));
	}

	/**
	 * show message notification
	 * @param context application context
	 * @param manager notification manager
	 * @param title notification title
	 * @param content notification content
	 * @param resId icon id
	 */
	public static void showMessageNotification(Context context, NotificationManager manager,
										String title, String content, int resId, PendingIntent pi) {

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setSmallIcon(resId);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.bigText(content);
		builder.setStyle(style);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentIntent(pi);
		Notification notification = builder.build();
		// The notification is dismissed when tapped. The defaults are first replaced with sound
		// only, and then vibrate is ORed in.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Example: stored id 170 gives notify(171) and then 171 is saved. A new id each time keeps
		// earlier notifications on screen instead of replacing them.
		int lastId = getLastNotificationId(context) + 1;
		manager.notify(lastId, notification);
		setLastNotificationId(context, lastId);
	}

	/**
	 * Code 6002 is handled as a timeout and rescheduled, code 0 counts as success, and every other
	 * code is only logged.
	 */
	private static final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					Log.i(TAG, "Set alias success");
					break;

				case 6002:
					Log.i(TAG, "Failed to set alias due to timeout. Try again after 60s.");
					// The alias goes in msg.obj so the handler can resend the same value 60 000 ms
					// later.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
					break;

				default:
					Log.e(TAG, "Failed with errorCode = " + code);
					break;
			}
		}
	};

	private static final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
				case 0:
					Log.i(TAG, "Set tag success");
					break;

				case 6002:
					Log.i(TAG, "Failed to set tags due to timeout. Try again after 60s.");
					// The tag set goes in msg.obj for mHandler to resend after 60 s.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
					break;

				default:
					Log.e(TAG, "Failed with errorCode = " + code);
			}
		}
	};

	/**
	 * new Handler() binds to the Looper of the thread that first loads JPushUtils, so that thread
	 * must have a Looper, such as the main thread.
	 */
	private static final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Retries use the application context from CoreApplication, because the context given
			// to setAliasAndTags is not kept.
			Context context = CoreApplication.getInstance().getApplicationContext();
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					JPushInterface.setAlias(context, (String) msg.obj, mAliasCallback);
					break;

				case MSG_SET_TAGS:
					Log.d(TAG, "Set tags in handler.");
					// msg.obj is always the Set<String> posted by mTagsCallback for MSG_SET_TAGS,
					// which makes this cast hold.
					JPushInterface.setTags(context, (Set<String>) msg.obj, mTagsCallback);
					break;

				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};

}

/*
 * Reads device facts through the application context from BaseApplication: build version and
 * model, screen size, a device identifier, and the app type and name. It also shows and hides the
 * soft keyboard. Screen size and app values share the one "device_pref" preferences file. App type
 * and name read back as empty strings until setAppType has copied them from app.properties.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;

import com.lanvotra.library.android.BaseApplication;

import java.util.Properties;

public class DeviceUtils {

	/** 设备系统版本 */
	public static String getDeviceVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 设备类型 */
	public static String getDeviceMode() {
		return Build.MODEL;
	}

	/**
	 * 手机分辨率
	 */
	public static int getDeviceWidth() {
		Context context = BaseApplication.getContext();
		SharedPreferences sp = context.getSharedPreferences("device_pref", Context.MODE_PRIVATE);
		int width = sp.getInt("device_width", 0);
		// The stored width is only a mirror: whenever it differs from the live display width it is
		// overwritten, so the returned value is always the current widthPixels.
		if (width != context.getResources().getDisplayMetrics().widthPixels) {
			width = context.getResources().getDisplayMetrics().widthPixels;
			sp.edit().putInt("device_width", width).commit();
		}
		return width;
	}

	public static int getDeviceHeight() {
		Context context = BaseApplication.getContext();
		SharedPreferences sp = context.getSharedPreferences("device_pref", Context.MODE_PRIVATE);
		int height = sp.getInt("device_height", 0);
		// Same mirror rule as the width, kept under the device_height key.
		if (height != context.getResources().getDisplayMetrics().heightPixels) {
			height = context.getResources().getDisplayMetrics().heightPixels;
			sp.edit().putInt("device_height", height).commit();
		}
		return height;
	}

	/**
	 * @Desc 获取设备id 先用 imei
	 */
	public static String getDeviceId() {
		String deviceId = DeviceUtils.getIMEI();
		// Formater.isEmpty also treats the text "null" as empty, so an IMEI of null, "" or "null"
		// falls back to the Android ID.
		return Formater.isEmpty(deviceId) ? DeviceUtils.getAndroidId() : deviceId;
	}

	/**
	 * @Desc imei
	 */
	public static String getIMEI() {
		Context context = BaseApplication.getContext();
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * @Desc androidid
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppType() {
		return BaseApplication.getContext().getSharedPreferences("device_pref", Context.MODE_PRIVATE).getString("app_type", "");
	}

	public static void setAppType() {
		Context context = BaseApplication.getContext();
		SharedPreferences sp = context.getSharedPreferences("device_pref", Context.MODE_PRIVATE);
		Properties props = PropertiesUtils.loadProperties(context, "app.properties");
		String appType = props.getProperty("app_type");
		String appName = props.getProperty("app_name");
		// Both keys are written together with a synchronous commit. A property missing from
		// app.properties gives null, which putString treats as removing the key, so the getters
		// then return "".
		sp.edit().putString("app_type", appType).putString("app_name", appName).commit();
	}

	public static String getAppName() {
		return BaseApplication.getContext().getSharedPreferences("device_pref", Context.MODE_PRIVATE).getString("app_name", "");
	}

	public static void openKeybord(Context context, IBinder wtoken) {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInputFromWindow toggles, so calling this while the keyboard is already shown
		// hides it.
		m.toggleSoftInputFromWindow(wtoken, InputMethodManager.SHOW_FORCED, 0);
	}

	public static void closeKeybord(Context context, IBinder wtoken) {
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(wtoken, 0);
	}

}

/*
 * Shows short text messages through one shared Toast with a custom layout, either centered or near
 * the bottom. The first call builds the Toast from the application context. Later calls reuse it
 * by swapping the text in its android.R.id.text1 view, so a new message replaces the visible one
 * instead of queueing. Gravity is reset on every call because both methods share that one
 * instance.
 */
package com.lanvotra.library.android.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.R;

public class ToastUtils {

	private static Context mContext = BaseApplication.getContext();
	private static Toast mToast = null;
	private static final int SHOW_TIME = 2000;
	/**
	 * The bottom offset is computed once at class load with ResourceUtil.dip2px from 50F.
	 */
	private static int mYOffset = ResourceUtil.dip2px(mContext, 50F);

	private static Toast makeText(Context context, String text, int duration) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.toast_layout, null);
		TextView tv = (TextView) v.findViewById(android.R.id.text1);
		tv.setText(text);
		result.setDuration(duration);
		result.setView(v);
		return result;
	}

	private static void setText(CharSequence text) {
		if (mToast == null) {
			return;
		}
		TextView tv = (TextView) mToast.getView().findViewById(android.R.id.text1);
		tv.setText(text);
	}

	public static void showBottomToast(String msg) {
		if (mToast != null) {
			setText(msg);
			mToast.setDuration(SHOW_TIME);
		} else {
			mToast = makeText(mContext, msg, SHOW_TIME);
		}
		mToast.setGravity(Gravity.BOTTOM, 0, mYOffset);
		mToast.show();
	}

	public static void showToast(String msg) {
		if (mToast != null) {
			setText(msg);
			mToast.setDuration(SHOW_TIME);
		} else {
			mToast = makeText(mContext, msg, SHOW_TIME);
		}
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}

/*
 * A single callback without arguments; implementers learn only that the countdown has ended.
 */
package com.lanvotra.flash.android.core.listener;

/**
 * 倒计时结束监听
 */
public interface OnTimerEndListener {
	void onTimerEnd();
}

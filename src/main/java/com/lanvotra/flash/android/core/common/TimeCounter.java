/*
 * Counts down a number of seconds, held as days, hours, minutes and seconds, ticking once a second
 * through a Handler and reporting each value to the listener. setTime restarts the count; the
 * runnable reposts itself until all parts are zero, then reports zeros once and stops.
 */
package com.lanvotra.flash.android.core.common;

import android.os.Handler;

public class TimeCounter {
	private static final long DAYS    = 86400; 	
	private static final long HOURS   = 3600; 	
	private static final long MINUTES = 60; 	

	private OnTimeChangedListener mChangedListener;
	/**
	 * Created with the constructing thread's Looper, so ticks and listener calls run on that
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private int[]  mTimePart = null;
	
	public TimeCounter() {
		mTimePart = new int[4];
	}
	
	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		this.mChangedListener = listener;
	}
	
	/*
	 * 将秒数拆分为：天:时:分:秒，并开始倒计时
	 */
	public synchronized void setTime(long timeSeconds){
		// E.g. 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second.
		mTimePart[0] = (int) (timeSeconds/DAYS);
		mTimePart[1] = (int) ((timeSeconds - mTimePart[0] * DAYS) / HOURS);
		mTimePart[2] = (int) ((timeSeconds - mTimePart[0] * DAYS - mTimePart[1] * HOURS) / MINUTES);
		mTimePart[3] = (int) (timeSeconds - mTimePart[0] * DAYS - mTimePart[1] * HOURS - mTimePart[2] * MINUTES);
		
		// Removing the pending tick first keeps a second setTime from running two countdowns at
		// once.
		mHandler.removeCallbacks(timerRunnable);
		mHandler.postDelayed(timerRunnable, 0);
	}
	
	final Runnable timerRunnable = new Runnable() {
		
		@Override
		public void run() {
			if ( (mTimePart[0] | mTimePart[1] | mTimePart[2] | mTimePart[3]) == 0 ) {
				if (mChangedListener != null) {
					mChangedListener.onTimeChanged(mTimePart[0], mTimePart[1], mTimePart[2],
							mTimePart[3]);
				}
			} else {
				if (mTimePart[3] == 0) {
					if (mTimePart[2] > 0) {
						mTimePart[2]--;
						// Seconds become 60 because the decrement below brings them to 59.
						mTimePart[3] = 60;
					} else if (mTimePart[1] > 0) {
						mTimePart[1]--;
						mTimePart[2] = 59;
						mTimePart[3] = 60;
					} else if (mTimePart[0] > 0) {
						mTimePart[0]--;
						mTimePart[1] = 23;
						mTimePart[2] = 59;
						mTimePart[3] = 60;
					} else {
						mTimePart[3] = 0;
					}
				}
				mTimePart[3]--;
				if (mTimePart[3] < 0) {
					mTimePart[3] = 0;
				}
				
				if (mChangedListener != null) {
					mChangedListener.onTimeChanged(mTimePart[0], mTimePart[1], mTimePart[2],
							mTimePart[3]);
				}
				
				mHandler.postDelayed(timerRunnable, 1000);
			}
		}
	};
	
	public interface OnTimeChangedListener {
		
		public void onTimeChanged(int day, int hour, int minute,
				int second);
	}
}

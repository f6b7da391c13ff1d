/*
 * A RecyclerView that takes over touch events from its children only when the base class wants to
 * intercept and a gesture detector agrees. The detector reports true for scroll steps whose
 * vertical distance exceeds the horizontal one, so mainly horizontal drags remain with child
 * views.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CustomRecyclerView extends RecyclerView {
	private GestureDetector mGestureDetector;
	View.OnTouchListener mGestureListener;
	
	public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CustomRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomRecyclerView(Context context) {
		super(context);
		init();
	}

	 private void init() {
		 mGestureDetector = new GestureDetector(new YScrollDetector());
	 }
	 
	// intercept only when the gesture is mainly vertical
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because of the short-circuit, the detector receives an event only when the base class
		// already chose to intercept it.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}
	
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		// A step of 3 horizontally and 10 vertically returns true; equal distances return false.
		return Math.abs(distanceY) > Math.abs(distanceX);
	}
}
}

/*
 * Shows a countdown of remaining seconds as hour, minute and second boxes and ticks it down once a
 * second on a Handler. setLeftTime stores the total, refreshes the text and restarts the tick.
 * Each tick decrements the total and then either refreshes and reposts itself or, at zero or
 * below, calls the end listener. refreshTime splits the total into fields and hides the hour and
 * minute groups while they are zero.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.listener.OnTimerEndListener;
import com.lanvotra.library.android.utils.ResourceUtil;

/**
 * 左侧距离倒计时
 */
public class LeftTimerView extends LinearLayout
{
    /**
     * Created on the thread that builds the view, so ticks run on that thread's Looper.
     */
    private Handler mHandler;

    /**
     * Total remaining seconds; the only state a tick changes, with the three fields recomputed
     * from it.
     */
    private long mLeftSeconds;

    private int mHours;

    private int mMinutes;

    private int mSeconds;

    private int timePadding;

    private int timeBgResId;

    private LinearLayout mHourLay;

    private LinearLayout mMinuteLay;

    private LinearLayout mSecondLay;

    private OnTimerEndListener mOnTimerEndListener;

    public LeftTimerView(Context context)
    {
        super(context);
        init();
    }

    public LeftTimerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LeftTimerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Base style shared by the digit boxes and separators: 14 sp black centered text with 3 dp
     * padding.
     */
    private TextView createTextView()
    {
        TextView label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        label.setPadding(timePadding, timePadding, timePadding, timePadding);
        return label;
    }

    private void init()
    {
        timePadding = ResourceUtil.dip2px(getContext(), 3);
        timeBgResId = R.drawable.time_bg;

        mHourLay = new LinearLayout(getContext());
        mHourLay.setGravity(Gravity.CENTER);

        // Index 0 of each group is the digit box that refreshTime writes into; the hour and minute
        // groups add a ':' separator after it.
        TextView time = createTextView();
        time.setBackgroundResource(timeBgResId);
        time.setMinEms(3);
        time.setTextColor(Color.WHITE);
        mHourLay.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TextView sep = createTextView();
        sep.setText(":");
        mHourLay.addView(sep, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mHourLay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mMinuteLay = new LinearLayout(getContext());
        mMinuteLay.setGravity(Gravity.CENTER);
        time = createTextView();
        time.setBackgroundResource(timeBgResId);
        time.setMinEms(3);
        time.setTextColor(Color.WHITE);
        mMinuteLay.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        sep = createTextView();
        sep.setText(":");
        mMinuteLay.addView(sep, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mMinuteLay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The seconds group has no separator and is never hidden.
        mSecondLay = new LinearLayout(getContext());
        mSecondLay.setGravity(Gravity.CENTER);
        time = createTextView();
        time.setTextColor(Color.WHITE);
        time.setMinEms(3);
        time.setBackgroundResource(timeBgResId);
        mSecondLay.addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSecondLay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHandler = new Handler();
    }

    private void refreshTime()
    {
        // 3725 seconds gives 1 hour, 2 minutes and 5 seconds. A zero field under a positive larger
        // unit is borrowed as 60: 120 seconds becomes 1 minute and 60 seconds, and 3600 becomes 0
        // hours, 59 minutes and 60 seconds.
        mHours = (int) (mLeftSeconds / 3600);
        mMinutes = (int) ((mLeftSeconds - mHours * 3600) / 60);
        if (mHours > 0 && mMinutes == 0)
        {
            mMinutes = 60;
            mHours--;
        }
        mSeconds = (int) (mLeftSeconds - mHours * 3600 - mMinutes * 60);
        if (mMinutes > 0 && mSeconds == 0)
        {
            mMinutes--;
            mSeconds = 60;
        }

        // Hidden groups collapse with GONE, so 120 seconds shows only 01 : 60.
        if (mHours > 0)
        {
            mHourLay.setVisibility(View.VISIBLE);
            TextView text = (TextView) mHourLay.getChildAt(0);
            text.setText(String.format("%02d", mHours));
        }
        else
        {
            mHourLay.setVisibility(View.GONE);
        }
        if (mMinutes > 0)
        {
            mMinuteLay.setVisibility(View.VISIBLE);
            TextView text = (TextView) mMinuteLay.getChildAt(0);
            text.setText(String.format("%02d", mMinutes));
        }
        else
        {
            mMinuteLay.setVisibility(View.GONE);
        }

        TextView text = (TextView) mSecondLay.getChildAt(0);
        text.setText(String.format("%02d", mSeconds));
    }

    /**
     * Decrements once a second. On reaching 0 or less it calls the listener and stops without
     * refreshing, so the last value shown is 01.
     */
    final Runnable timerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            mLeftSeconds--;
            if (mLeftSeconds <= 0)
            {
                if (mOnTimerEndListener != null)
                {
                    mOnTimerEndListener.onTimerEnd();
                }
            }
            else
            {
                refreshTime();
                mHandler.postDelayed(timerRunnable, 1000);
            }
        }
    };

    private synchronized void startTimer()
    {
        // Clearing pending ticks first keeps repeated setLeftTime calls from running more than one
        // tick chain.
        stopTimer();
        // The first decrement comes a full second after the starting value is shown.
        mHandler.postDelayed(timerRunnable, 1000);
    }

    private synchronized void stopTimer()
    {
        mHandler.removeCallbacks(timerRunnable);
    }

    /**
     * 设置倒计时
     */
    public void setLeftTime(long leftSeconds)
    {
        // A zero or negative total still shows once as 00, and the first tick a second later calls
        // the end listener.
        this.mLeftSeconds = leftSeconds;
        refreshTime();
        startTimer();
    }

    public void setOnTimerEndListener(OnTimerEndListener listener)
    {
        mOnTimerEndListener = listener;
    }
}

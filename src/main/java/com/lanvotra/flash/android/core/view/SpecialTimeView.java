/*
 * Shows a countdown as text. setTime hands a value to a TimeCounter, whose change callback formats
 * the day, hour, minute and second parts into the label, or shows the end text once all four are
 * zero.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanvotra.flash.android.core.common.TimeCounter;

/**
 * 特殊时间显示view
 */
public class SpecialTimeView extends TextView {
    private TimeCounter mTimeCounter;

    public SpecialTimeView(Context context) {
        super(context);
        init();
    }

    public SpecialTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpecialTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the counter and its listener exist before setTime is used.
     */
    private void init() {
        mTimeCounter = new TimeCounter();
        mTimeCounter.setOnTimeChangedListener(new TimeCounter.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int day, int hour, int minute, int second) {
                // ORing the parts gives zero only when all four are zero, given non-negative
                // values.
                if ((day | hour | minute | second) == 0) {
                    SpecialTimeView.this.setText("结束了");
                } else {
                    // Zero leading fields are dropped and seconds always show. For example,
                    // (1,2,3,4) gives "剩01天02:03:04", (0,1,0,5) gives "剩01:00:05" and (0,0,5,7)
                    // gives "剩05:07".
                    String text = "剩" + (day > 0 ? String.format("%02d天", day) : "")
                            + (day > 0 || hour > 0 ? String.format("%02d:", hour) : "")
                            + (day > 0 || hour > 0 || minute > 0 ? String.format("%02d:", minute) : "")
                            + String.format("%02d", second);

                    SpecialTimeView.this.setText(text);
                }
            }
        });
    }

    /**
     * TimeCounter decides how the value is read and when the callback fires.
     */
    public void setTime(long time) {
        mTimeCounter.setTime(time);
    }
}

package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the android-viewbadger library (not served by Maven Central): a small red badge on
 * a corner of a target view. The badge keeps its text and text size as a TextView would, and is
 * drawn in the target's overlay, so the target's layout stays as it is. Empty text shows a dot,
 * other text a round label that widens with it. Hidden until show().
 */
public class BadgeView extends TextView {

    /** The top-right corner, inside the target's bounds; the only corner offered. */
    public static final int POSITION_TOP_RIGHT = 2;

    private static final int BADGE_COLOR = Color.RED;

    private final View mTarget;
    private boolean mShown;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Drawable mBadgeDrawable = new Drawable() {
        @Override
        public void draw(Canvas canvas) {
            String text = getText().toString();
            float right = mTarget.getWidth();
            if (text.isEmpty()) {
                float radius = dp(4);
                canvas.drawCircle(right - radius, radius, radius, mBadgePaint);
                return;
            }
            TextPaint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float height = metrics.descent - metrics.ascent + dp(2);
            float width = Math.max(height, textPaint.measureText(text) + dp(8));
            RectF badge = new RectF(right - width, 0, right, height);
            canvas.drawRoundRect(badge, height / 2, height / 2, mBadgePaint);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, badge.centerX(), badge.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public BadgeView(Context context, View target) {
        super(context);
        mTarget = target;
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        mBadgePaint.setColor(BADGE_COLOR);
    }

    /**
     * POSITION_TOP_RIGHT is the only corner, and the badge is always drawn there.
     */
    public void setBadgePosition(int layoutPosition) {
    }

    public void show() {
        if (!mShown) {
            mTarget.getOverlay().add(mBadgeDrawable);
            mShown = true;
        }
        mBadgeDrawable.setBounds(0, 0, mTarget.getWidth(), mTarget.getHeight());
        mTarget.invalidate();
    }

    public void hide() {
        mTarget.getOverlay().remove(mBadgeDrawable);
        mShown = false;
        mTarget.invalidate();
    }

    private float dp(int value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

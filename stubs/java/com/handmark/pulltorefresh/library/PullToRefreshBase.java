package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for the Android-PullToRefresh library (not served by Maven Central): a LinearLayout
 * holding one refreshable view made by the subclass. When the subclass says its view is at the
 * start (or end) and the finger pulls further that way, the view follows the finger at half speed;
 * a release past the threshold calls the OnRefreshListener, and the view springs back either way.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * The look of the pull feedback; this stand-in moves the view itself in every style.
     */
    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    // The view follows the finger at 1 / FRICTION of its distance.
    private static final float FRICTION = 2.0f;
    private static final int REFRESH_THRESHOLD_DP = 60;

    protected T mRefreshableView;
    private Mode mMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private int mTouchSlop;
    private float mInitialMotion;
    private boolean mIsBeingDragged;
    private boolean mPullFromStart;
    private float mOffset;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        init(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        init(context, null, mode);
    }

    private void init(Context context, AttributeSet attrs, Mode mode) {
        mMode = mode;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotion = motionOf(ev);
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep it while pulls are allowed.
                mInitialMotion = motionOf(ev);
                mIsBeingDragged = false;
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev);
                } else {
                    float offset = (motionOf(ev) - mInitialMotion) / FRICTION;
                    // A pull never moves the view past its resting place the other way.
                    setOffset(mPullFromStart ? Math.max(0, offset) : Math.min(0, offset));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.abs(mOffset) >= REFRESH_THRESHOLD_DP * getResources().getDisplayMetrics().density;
                    springBack();
                    if (refresh && mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void checkStartDrag(MotionEvent ev) {
        float diff = motionOf(ev) - mInitialMotion;
        if (Math.abs(diff) <= mTouchSlop)
            return;
        if (diff > 0 && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart()) {
            mPullFromStart = true;
        } else if (diff < 0 && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
            mPullFromStart = false;
        } else {
            return;
        }
        // The pull is measured from here, so the view does not jump by the slop.
        mIsBeingDragged = true;
        mInitialMotion = motionOf(ev);
    }

    private float motionOf(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? ev.getX() : ev.getY();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            mRefreshableView.setTranslationX(offset);
        } else {
            mRefreshableView.setTranslationY(offset);
        }
    }

    private void springBack() {
        mOffset = 0;
        if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
            mRefreshableView.animate().translationX(0).setDuration(200).start();
        } else {
            mRefreshableView.animate().translationY(0).setDuration(200).start();
        }
    }
}

/*
 * A two-page vertical container. setSnapPages adds both pages' root views, onMeasure sizes each
 * child to the layout, and onLayout stacks them one height apart. onInterceptTouchEvent and
 * onTouchEvent share mDownY, mLastY and mIsDragging. Through canDrag and the pages' isAtTop and
 * isAtBottom, they decide when a vertical drag moves this layout instead of the page content. On
 * release, snapToPage starts a Scroller that computeScroll advances frame by frame; mCurrentPage
 * changes only at that point.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上下两页的布局：第一页滑到底部后继续上拉进入第二页，第二页在顶部时下拉回到第一页
 *
 * Both pages are as tall as this layout and stacked; the layout scrolls by one page height to
 * show the second. A drag taken over here follows the finger and, once released, snaps to the
 * other page when pulled more than a fifth of the height, or back otherwise.
 */
public class SnapPageLayout extends ViewGroup {

    /**
     * A page of the layout: its view, and whether its content is scrolled to its top or bottom.
     */
    public interface SnapPage {
        View getRootView();

        boolean isAtTop();

        boolean isAtBottom();
    }

    /**
     * Length of the settle animation in milliseconds.
     */
    private static final int SNAP_DURATION = 400;

    private SnapPage mTopPage;
    private SnapPage mBottomPage;
    private Scroller mScroller;
    /**
     * Minimum movement in pixels before a vertical move counts as a drag.
     */
    private int mTouchSlop;
    /**
     * 0 for the first page and 1 for the second; the resting scroll offset is mCurrentPage times
     * the height.
     */
    private int mCurrentPage = 0;
    /**
     * Y of the last down event; canDrag measures a pull from this point.
     */
    private float mDownY;
    /**
     * Y of the previous move while dragging, so each move scrolls by only the difference.
     */
    private float mLastY;
    private boolean mIsDragging = false;

    public SnapPageLayout(Context context) {
        super(context);
        init();
    }

    public SnapPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mScroller = new Scroller(getContext());
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Shows topPage first and bottomPage below it; earlier pages are removed.
     */
    public void setSnapPages(SnapPage topPage, SnapPage bottomPage) {
        mTopPage = topPage;
        mBottomPage = bottomPage;
        // Clears the pages of any earlier call, so the layout always holds exactly these two
        // children, top page first.
        removeAllViews();
        addView(topPage.getRootView());
        addView(bottomPage.getRootView());
        mCurrentPage = 0;
        // Returns to the first page without animation.
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            // EXACTLY at the layout's size makes each page fill the layout, whatever its own
            // layout params ask for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down. For example, with height 800 the second page spans 800
            // to 1600 and is shown by scrolling to 800.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // Keeps the shown page in place when the height changes.
        if (mScroller.isFinished()) {
            // While a snap is running the Scroller owns the offset, so it is left alone here.
            scrollTo(0, mCurrentPage * height);
        }
    }

    /**
     * A drag belongs to this layout when pulled up at the bottom of the first page, or down at
     * the top of the second.
     */
    private boolean canDrag(float dy) {
        if (mCurrentPage == 0) {
            // dy is the finger's movement from the down point, and negative means an upward pull.
            // For example, with a slop of 16, a move 20 pixels up gives dy -20, which qualifies
            // only while the top page is at its bottom.
            return dy < -mTouchSlop && mTopPage.isAtBottom();
        }
        return dy > mTouchSlop && mBottomPage.isAtTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no pages yet, or a snap still animating, the children get every touch.
        if (mTopPage == null || !mScroller.isFinished()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once this returns true, the rest of the gesture goes to onTouchEvent and the
                // child receives a cancel.
                if (canDrag(ev.getY() - mDownY)) {
                    mIsDragging = true;
                    // Recorded here so the first move in onTouchEvent scrolls from this point,
                    // with no jump.
                    mLastY = ev.getY();
                }
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reads as: no pages, or a snap in progress with no drag underway; a drag already taken
        // over goes on being handled.
        if (mTopPage == null || !mScroller.isFinished() && !mIsDragging) {
            return false;
        }
        int height = getHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: keep it and decide on the moves.
                mDownY = event.getY();
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging) {
                    if (!canDrag(event.getY() - mDownY)) {
                        // Below the slop or at the wrong edge: the gesture is kept, but nothing
                        // moves yet.
                        return true;
                    }
                    mIsDragging = true;
                    mLastY = event.getY();
                }
                // For example, a finger moving up 30 pixels raises scrollY by 30, toward the
                // second page.
                int scrollY = getScrollY() + (int) (mLastY - event.getY());
                mLastY = event.getY();
                // Follows the finger between the two pages only.
                scrollTo(0, Math.max(0, Math.min(height, scrollY)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    mIsDragging = false;
                    // Distance from the resting page; positive means toward the second page.
                    int moved = getScrollY() - mCurrentPage * height;
                    // For example, with height 800 the threshold is 160. A drag from page 0 to
                    // scrollY 200 gives moved 200 and page 1; a drag to 150 snaps back to page 0.
                    if (Math.abs(moved) > height / 5) {
                        mCurrentPage = moved > 0 ? 1 : 0;
                    }
                    // Always animates, either to the new page or back to the one it rested on.
                    snapToPage(mCurrentPage);
                }
                return true;
        }
        // Reached only for other actions, such as extra pointers going down or up.
        return super.onTouchEvent(event);
    }

    private void snapToPage(int page) {
        // Distance from the current offset to the page's offset, which startScroll covers over
        // SNAP_DURATION.
        int dy = page * getHeight() - getScrollY();
        mScroller.startScroll(0, getScrollY(), 0, dy, SNAP_DURATION);
        // Triggers a draw, whose computeScroll call starts moving the layout.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps requesting frames until the Scroller reports that it has finished.
            postInvalidate();
        }
    }
}

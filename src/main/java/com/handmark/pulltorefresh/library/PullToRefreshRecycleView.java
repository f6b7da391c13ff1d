/*
 * Adapts the pull-to-refresh base to a vertical RecyclerView. The base's isReadyForPullStart and
 * isReadyForPullEnd are answered by checking whether the first or the last adapter item is fully
 * on screen. Both checks map laid-out child views to adapter positions, and a missing or empty
 * adapter counts as ready at both ends. A scroll listener installed in createRefreshableView also
 * calls the last-item-visible listener when a downward scroll reaches the final adapter position
 * under a LinearLayoutManager.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class PullToRefreshRecycleView extends PullToRefreshBase<RecyclerView> {
    private PullToRefreshBase.OnLastItemVisibleListener mOnLastItemVisibleListener;

    public PullToRefreshRecycleView(Context context) {
        super(context);
    }

    public PullToRefreshRecycleView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecycleView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Returns the adapter position of the top-most laid-out child, or -1 when there are no
     * children.
     */
    private int getFirstVisiblePosition() {
        View firstVisibleChild = this.mRefreshableView.getChildAt(0);
        return firstVisibleChild != null ? this.mRefreshableView.getChildPosition(firstVisibleChild) : -1;
    }

    /**
     * With no children the index is -1, getChildAt returns null and the method gives -1.
     */
    private int getLastVisiblePosition() {
        int lastItemPosition = this.mRefreshableView.getChildCount() - 1;
        View lastVisibleChild = this.mRefreshableView.getChildAt(lastItemPosition);
        if (lastVisibleChild != null) {
            return this.mRefreshableView.getChildPosition(lastVisibleChild);
        } else {
            return -1;
        }
    }

    /**
     * The view is ready only when the first child is adapter position 0 and its top is not above
     * the RecyclerView's top.
     */
    private boolean isFirstItemVisible() {
        final RecyclerView.Adapter adapter = this.getRefreshableView().getAdapter();
        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            if (this.getFirstVisiblePosition() == 0) {
                if (this.mRefreshableView.getChildAt(0).getTop() >= this.mRefreshableView.getTop()) {
                    return true;
                }
            }
            return false;
        }
    }

    private boolean isLastItemVisible() {
        RecyclerView.Adapter adapter = this.getRefreshableView().getAdapter();
        if (null == adapter || adapter.getItemCount() == 0) {
            return true;
        } else {
            int lastVisiblePosition = this.getLastVisiblePosition();
            // Example: with 20 items, a last visible position of 19 passes this check, and the
            // answer then depends on that child's bottom edge.
            if (lastVisiblePosition >= this.mRefreshableView.getAdapter().getItemCount() - 1) {
                final int lastItemPosition = this.mRefreshableView.getChildCount() - 1;
                final int lastItemNewBottom = this.mRefreshableView.getChildAt(lastItemPosition).getBottom();
                final int refreshBottom = this.mRefreshableView.getBottom();
                // The result is true only when the last item's bottom does not pass the
                // RecyclerView's bottom, that is, when it is fully shown.
                return lastItemNewBottom <= refreshBottom;
            }
        }
        return false;
    }

    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) are checked, and nothing is done unless a
                // listener is set.
                if (mOnLastItemVisibleListener != null && dy > 0) {
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        // Example: with 20 items this fires when the last child is position 19. It
                        // can fire again on each further downward scroll event while that remains
                        // true.
                        if ((getLastVisiblePosition() + 1) == recyclerView.getAdapter().getItemCount()) {
                            mOnLastItemVisibleListener.onLastItemVisible();
                        }
                    }
                }
            }
        });
        return recyclerView;
    }

    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return this.isLastItemVisible();
    }

    @Override
    protected boolean isReadyForPullStart() {
        return this.isFirstItemVisible();
    }

    /**
     * The field is read on every scroll event; passing null turns the callback off.
     */
    public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener listener) {
        this.mOnLastItemVisibleListener = listener;
    }

}

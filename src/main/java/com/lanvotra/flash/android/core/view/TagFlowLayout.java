/*
 * Lays out tag views produced by an Adapter in one of two ways: flowing left to right and wrapping
 * to a new row when a child would pass the right padding, or, when a column count is set, giving
 * every child an equal width. setAdapter builds the children through drawLayout and runs it again
 * on each data change, which clears the selection. A tap goes through refreshClick, which tracks
 * one selected child in mCurrentItem, before the listener gets the position. onMeasure fixes child
 * sizes and the total height, and onLayout then places the children by measured width with the
 * same spacing.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public class TagFlowLayout extends ViewGroup {

    /**
     * A negative column count selects flow mode in onMeasure, and this is also the value used when
     * numColumns is absent.
     */
    private static final int DEF_COLS = -1;

    /**
     * init reads these by index, so positions 0, 1 and 2 must keep this order to match vertical
     * spacing, horizontal spacing and column count.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.verticalSpacing,
            android.R.attr.horizontalSpacing,
            android.R.attr.numColumns
    };

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * These spacing defaults are in dp until init converts them to pixels. After that they are the
     * pixel gaps between rows and between neighbouring children.
     */
    private int mVerticalSpace = 10;
    private int mHorizontalSpace = 10;
    /**
     * Holds the index of the selected child, or -1 when none is selected. It is reset whenever the
     * children are rebuilt.
     */
    private int mCurrentItem = -1;
    private Adapter mAdapter;
    /**
     * A negative value means flow mode. A positive value makes onMeasure split the width into that
     * many equal columns.
     */
    private int mCols = DEF_COLS;
    private OnItemTagClickListener mClickListener;

    /**
     * 重新绘制Layout
     */
    private void drawLayout() {
        // A null adapter returns before removeAllViews, so the children already shown stay in
        // place; an empty one clears them. The new children start with no selection.
        if (mAdapter == null) {
            return;
        }
        removeAllViews();
        mCurrentItem = -1;
        int tagCount = mAdapter.getCount();
        for (int i = 0; i < tagCount; i++) {
            // No view is offered for reuse, because every old child was just removed.
            View view = mAdapter.getView(i, null, null);
            // Copied into a final local so that each click handler reports its own index.
            final int position=i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so getCurrentItem already
                    // shows the tap, or -1 if the tap deselected the child.
                    refreshClick(position);
                    if (mClickListener!=null){
                        mClickListener.onTagClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Each 10 dp default becomes pixels, truncated by the int cast, for example 30 px at
        // density 3. It stays the fallback when the attribute is missing.
        mVerticalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mVerticalSpace, metrics);
        mHorizontalSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalSpace, metrics);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        mVerticalSpace = typedArray.getDimensionPixelOffset(0, mVerticalSpace);
        mHorizontalSpace = typedArray.getDimensionPixelOffset(1, mHorizontalSpace);
        // Without numColumns the view stays in flow mode.
        mCols = typedArray.getInt(2, DEF_COLS);
        typedArray.recycle();
    }

    /**
     * Toggles the selection. With nothing selected, the position is selected. Tapping the selected
     * child clears it, and tapping any other child moves the selection there. For example, with 2
     * selected, tapping 2 gives -1, and tapping 4 deselects 2 and selects 4.
     */
    private void refreshClick(int position){
        if (mCurrentItem == -1) {
            mCurrentItem = position;
            getChildAt(mCurrentItem).setSelected(true);
        } else {
            if (mCurrentItem == position) {
                getChildAt(mCurrentItem).setSelected(false);
                mCurrentItem = -1;
            } else {
                getChildAt(mCurrentItem).setSelected(false);
                mCurrentItem = position;
                getChildAt(mCurrentItem).setSelected(true);
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML inside this layout carry their layout_width and
        // layout_height, which onMeasure reads.
        return new LayoutParams(getContext(), attrs);
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // onLayout does not read mCols. In both modes it wraps by measured width, using the same
        // rule as the flow branch of onMeasure.
        int width = r - l;
        int rowHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();

        int curLeft = paddingLeft;
        int curTop = paddingTop;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // A child wraps when its right edge plus the right padding would pass the width.
                // The new row starts below the tallest child of the row before it.
                if (curLeft + childWidth + paddingRight > width) {
                    curTop += rowHeight + mVerticalSpace;
                    rowHeight = childHeight;
                    curLeft = paddingLeft;
                }
                rowHeight = Math.max(childHeight, rowHeight);
                child.layout(curLeft, curTop, curLeft + childWidth, curTop + childHeight);
                curLeft += childWidth + mHorizontalSpace;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an EXACTLY width spec this is the spec size, and it is the width that rows are
        // wrapped against.
        int sizeWidth = resolveSize(0, widthMeasureSpec);

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();


        int topLeft = paddingLeft;
        int topTop = paddingTop;
        int rowMaxHeight = 0;
        if (mCols < 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams childLayoutParams = child.getLayoutParams();
                // Each child gets the parent spec minus the padding, so a match_parent child is
                // limited to the padded width.
                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childLayoutParams.width);
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childLayoutParams.height);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                int childMeasureHeight = child.getMeasuredHeight();
                int childMeasureWidth = child.getMeasuredWidth();
                // Example: width 300, no padding, 10 px spacing, and children 120, 120 and 80
                // wide. topLeft goes 0, 130, 260, and since 260 + 80 > 300 the third child starts
                // a second row.
                if (topLeft + childMeasureWidth + paddingRight > sizeWidth) {
                    topTop += mVerticalSpace + rowMaxHeight;
                    rowMaxHeight = childMeasureHeight;
                    topLeft = paddingLeft;
                }
                rowMaxHeight = Math.max(childMeasureHeight, rowMaxHeight);
                topLeft += childMeasureWidth + mHorizontalSpace;
            }

            // The height is the top of the last row plus its tallest child and the bottom padding.
            // With no children it is just the top and bottom padding.
            int sizeHeight = topTop + rowMaxHeight + paddingBottom + 0;
            int measureWidth = resolveSize(sizeWidth, widthMeasureSpec);
            int measureHeight = resolveSize(sizeHeight, heightMeasureSpec);
            setMeasuredDimension(measureWidth, measureHeight);
        } else {

            int childCount = getChildCount();

            // Example: width 320, padding 10 on each side, 3 columns and 10 px spacing give (320 -
            // 20 - 20) / 3 = 93 px per child, with the remainder dropped.
            int childWidth = (sizeWidth
                    - getPaddingLeft()
                    - getPaddingRight()
                    - ((mCols - 1) * mHorizontalSpace)) / mCols;
            // This is a ceiling division: 7 children in 3 columns give 2 + 1 = 3 rows.
            int rows = childCount / mCols + (childCount % mCols == 0 ? 0 : 1);

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LayoutParams childLayoutParams = child.getLayoutParams();
                // Overwrites the width in the child's own LayoutParams, so the column width stays
                // on the child after measuring.
                childLayoutParams.width = childWidth;

                int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, childLayoutParams.width);
                int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, childLayoutParams.height);
                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                // Every row is given the height of the tallest child overall, not the tallest in
                // its own row.
                rowMaxHeight = Math.max(child.getMeasuredHeight(), rowMaxHeight);
            }

            // With 3 rows the height is 3 row heights, plus 2 vertical gaps, plus the top and
            // bottom padding.
            int sizeHeight = rows * rowMaxHeight + (rows - 1) * mVerticalSpace + (paddingTop + paddingBottom);
            int measureWidth = resolveSize(sizeWidth, widthMeasureSpec);
            int measureHeight = resolveSize(sizeHeight, heightMeasureSpec);
            setMeasuredDimension(measureWidth, measureHeight);
        }

    }

    /**
     * Clears the selection without calling the click listener.
     */
    public void reset(){
        if (mCurrentItem>=0){
            getChildAt(mCurrentItem).setSelected(false);
            mCurrentItem=-1;
        }
    }

    /**
     * The selection is cleared first. A null adapter leaves the current children in place.
     * Otherwise every change or invalidation the adapter reports rebuilds all children through
     * drawLayout, which drops the selection again.
     */
    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
        mCurrentItem=-1;
        if (this.mAdapter != null) {
            drawLayout();
            this.mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    drawLayout();
                }

                @Override
                public void onInvalidated() {
                    super.onInvalidated();
                    drawLayout();
                }
            });
        }
    }

    public void setColumns(int columns) {
        // Takes effect on the next measure pass, since nothing here requests one.
        this.mCols = columns;
    }

    public void setCurrentItem(int index){
        // Negative indexes are ignored. Passing the index that is already selected goes through
        // refreshClick and so deselects it. The click listener is not called.
        if (index>=0){
            refreshClick(index);
        }
    }

    public void setOnItemTagClickListener(OnItemTagClickListener listener){
        this.mClickListener=listener;
    }


    public interface OnItemTagClickListener{
        void onTagClick(int position);
    }
}

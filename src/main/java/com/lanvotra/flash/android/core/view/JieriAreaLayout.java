/*
 * Arranges one to six adapter-made views in fixed tiled patterns, sizing each child as a fraction
 * of the view's width and height taken from two tables indexed by child count and position.
 * showModelData builds the adapter and syncs the children through changeView, which also runs on
 * every data change. onMeasure sizes children from mWidth and mHeight (device width by 200 dp by
 * default), while onLayout places them left to right using getWidth and getHeight, wrapping to a
 * lower row when the right edge nears the end. Taps report the child position to an
 * OnItemClickListener.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.adapter.JieriAreaAdapter;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class JieriAreaLayout extends ViewGroup
{
    /**
     * Row n-1 gives the width fractions for n children; only 1 to 6 children have a row, so the
     * adapter count must stay in that range.
     */
    private static final float[][] WIDTH_AREA_MODEL = {
            { 1.0f },
            { 0.5f, 0.5f },
            { 0.42f, 0.58f, 0.58f },
            { 0.42f, 0.58f, 0.29f, 0.29f },
            { 0.42f, 0.29f, 0.29f, 0.29f, 0.29f },
            { 0.333f, 0.333f, 0.333f, 0.333f, 0.333f, 0.333f }
    };

    /**
     * Height fractions matching WIDTH_AREA_MODEL cell for cell; 0.5 marks a half-height tile
     * stacked with another.
     */
    private static final float[][] HEIGHT_AREA_MODEL = {
            { 1.0f },
            { 1.0f, 1.0f },
            { 1.0f, 0.5f, 0.5f },
            { 1.0f, 0.5f, 0.5f, 0.5f },
            { 1.0f, 0.5f, 0.5f, 0.5f, 0.5f },
            { 0.5f, 0.5f, 0.5f, 0.5f, 0.5f, 0.5f }
    };

    private List<MetaData> mList;

    private OnItemClickListener mClickListener;

    private JieriAreaAdapter mAdapter;

    private int mWidth;

    private int mHeight;

    private int mOneDip;

    public JieriAreaLayout(Context context)
    {
        super(context);
        init();
    }

    public JieriAreaLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public JieriAreaLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the rect starting at (pl, pt), sized by the table fractions of the laid-out width
     * and height.
     */
    private Rect caculateChildBounds(int childnum, int childIndex, int pl, int pt)
    {
        int width = getWidth();
        int height = getHeight();
        Rect r = new Rect();

        float scaleWidth = WIDTH_AREA_MODEL[childnum - 1][childIndex];
        float scaleHeight = HEIGHT_AREA_MODEL[childnum - 1][childIndex];

        r.left = pl;
        r.top = pt;
        r.right = (int) (width * scaleWidth) + pl;
        r.bottom = pt + (int) (height * scaleHeight);

        return r;
    }

    private void changeView()
    {
        int size = mAdapter.getCount();

        if (size > 0)
        {
            int childNum = getChildCount();
            if (childNum > size)
            {
                // Trims surplus children from the end so the remaining ones can be reused by
                // index.
                removeViews(size, childNum - size);
            }

            for (int i = 0; i < size; i++)
            {
                // The existing child at i is passed as the convert view; addView runs only when
                // the adapter returns a different view.
                View child = mAdapter.getView(i, getChildAt(i), this);
                child.setOnClickListener(new onClickListener(i));
                if (child.getLayoutParams() == null)
                {
                    child.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }

                if (getChildAt(i) != child)
                {
                    addView(child);
                }
            }
        }
        else
        {
            removeAllViews();
        }
        invalidate();
    }

    private void init()
    {
        mOneDip = ResourceUtil.dip2px(getContext(), 1);
        mHeight = mOneDip * 200;
        mWidth = DeviceUtils.getDeviceWidth();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int childnum = getChildCount();

        int localWidth = mWidth;
        int localHeight = mHeight;

        // Holds the left edge of the first child that ends above the 10 dp bottom margin; after a
        // wrap, the next row starts at that x.
        int indexBottom = -1;
        int viewRight = 0;
        int viewTop = 0;

        for (int i = 0; i < childnum; i++)
        {
            View child = getChildAt(i);

            // With 3 children, 1000x400 px and a 2 px dip: child 0 is (0,0,420,400); child 1 is
            // (422,0,1002,200), ends above the margin so indexBottom becomes 422, and passes the
            // right margin, so child 2 wraps to (422,202,1002,402).
            Rect rect = caculateChildBounds(childnum, i, viewRight, viewTop);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);

            if (indexBottom == -1 && rect.bottom < localHeight - mOneDip * 10)
            {
                indexBottom = rect.left;
            }

            viewRight = rect.right + mOneDip;
            viewTop = rect.top;
            if (viewRight > localWidth - mOneDip * 10)
            {
                viewRight = indexBottom;
                viewTop = rect.bottom + mOneDip;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int childnum = getChildCount();

        int localWidth = mWidth;
        int localHeight = mHeight;

        for (int i = 0; i < childnum; i++)
        {
            View child = getChildAt(i);
            float scaleWidth = WIDTH_AREA_MODEL[childnum - 1][i];
            float scaleHeight = HEIGHT_AREA_MODEL[childnum - 1][i];

            // For example, 3 children in 1000x400 give child 0 a size of 420x400 and children 1
            // and 2 a size of 580x200, all EXACTLY.
            int childWidth = (int) (localWidth * scaleWidth);
            int childHeight = (int) (localHeight * scaleHeight);

            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.AT_MOST));
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mClickListener = listener;
    }

    /**
     * Only stores the size, so it takes effect at the next measure and layout pass; no layout is
     * requested here.
     */
    public void setViewSize(int width, int height)
    {
        mWidth = width;
        mHeight = height;
    }

    public void showModelData(List<MetaData> list)
    {
        if (list != null)
        {
            mList = list;

            mAdapter = new JieriAreaAdapter(getContext(), mList);
            changeView();
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged()
                {
                    changeView();
                }

                @Override
                public void onInvalidated()
                {
                    changeView();
                }
            });
        }
    }

    class onClickListener implements View.OnClickListener
    {
        int position;

        public onClickListener(int position)
        {
            this.position = position;
        }

        public void onClick(View v)
        {
            if (mClickListener != null)
            {
                mClickListener.onItemClick(position);
            }
        }
    }
}

/*
 * Lays out one horizontal row of item views made by an adapter built from a MetaData list, and
 * reports taps by item position to an OnItemClickListener. showModelData creates the adapter,
 * builds the row through createViews and registers an observer so any data change rebuilds it.
 * createViews picks between an evenly split row and a row of fixed fifth-screen cells, and both
 * paths attach the same position-carrying click listener.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.adapter.FuncBarAdapter;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.utils.DeviceUtils;

import java.util.List;

public class FuncBarLayout extends LinearLayout
{
    /**
     * Largest item count that still gets the evenly split layout; six or more items fall back to
     * fixed-width cells.
     */
    private static final int MAX_AVERAGE_NUM = 5;

    private OnItemClickListener mClickListener;

    private boolean isAverage;

    private FuncBarAdapter mAdapter;

    public FuncBarLayout(Context context)
    {
        super(context);
        init();
    }

    public FuncBarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public FuncBarLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Splits the device width evenly, so 4 items on a 1080 px screen get 270 px each. Every cell
     * takes the height of item 0, measured with unspecified specs by measure(0, 0), so the row has
     * one uniform height.
     */
    private void createAverageLayout()
    {
        int scrWidth = DeviceUtils.getDeviceWidth();
        int count = mAdapter.getCount();
        int width = scrWidth / count;
        View oneView = mAdapter.getView(0, null, this);
        oneView.measure(0, 0);
        int height = oneView.getMeasuredHeight();

        for (int i = 0; i < count; i++)
        {
            View view = mAdapter.getView(i, null, null);
            view.setOnClickListener(new onClickListener(i));
            addView(view, width, height);
        }
    }

    private void createNormalLayout()
    {
        // A fixed fifth of the screen, so five items fill it: 1080 px gives 216 px cells, and each
        // cell keeps its own measured height.
        int width = DeviceUtils.getDeviceWidth() / 5;
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View view = mAdapter.getView(i, null, null);
            view.setOnClickListener(new onClickListener(i));
            view.measure(0, 0);
            int height = view.getMeasuredHeight();
            addView(view, width, height);
        }
    }

    private void createViews()
    {
        int count = mAdapter.getCount();
        // Every rebuild drops the old children first, so a data change never leaves stale cells
        // behind.
        removeAllViews();
        if (count > 0)
        {
            // With the flag set but seven items, the normal fifth-width layout is used instead.
            if (isAverage && count <= MAX_AVERAGE_NUM)
            {
                createAverageLayout();
            }
            else
            {
                createNormalLayout();
            }
        }
    }

    private void init()
    {
        isAverage = false;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public Adapter getAdapter()
    {
        return mAdapter;
    }

    public void isAverageLayout()
    {
        isAverage = true;
    }

    public void setAverageLayout(boolean isAverage)
    {
        this.isAverage = isAverage;
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mClickListener = listener;
    }

    public void showModelData(List<MetaData> dataList)
    {
        if (dataList != null)
        {
            // Turns the average flag on at every call, so an earlier setAverageLayout(false) no
            // longer holds once data is shown.
            isAverageLayout();
            mAdapter = new FuncBarAdapter(getContext(), dataList);
            createViews();
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                public void onChanged()
                {
                    createViews();
                }

                public void onInvalidated()
                {
                    createViews();
                }
            });
        }
    }

    /**
     * Captures the position at creation so a tap reports the index the cell was built for.
     */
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

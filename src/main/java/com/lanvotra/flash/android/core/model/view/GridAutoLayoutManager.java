package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Vertical grid that sets its height to the sum of all rows, so a wrap_content list shows every
 * item.
 */
public class GridAutoLayoutManager extends GridLayoutManager {

    public GridAutoLayoutManager(Context context, int spanCount) {
        super(context, spanCount, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // 获取itemView的高度，进而设置RecyclerView的高度
        int totalHeight = 0;
        int itemCount = Math.min(getItemCount(), state.getItemCount());
        // Every item is fetched and measured in one span's width, and only a row's first cell adds
        // its height with its decoration insets. With 5 items and span 2, positions 0, 2 and 4
        // give three rows.
        for(int i = 0; i < itemCount; i++){
            View child = recycler.getViewForPosition(i);
            measureChild(child, getWidth() - getWidth() / getSpanCount(), 0);
            // 计算一行的高度
            if((i%getSpanCount())==0){
                totalHeight += getDecoratedMeasuredHeight(child);
            }
        }
        setMeasuredDimension(View.MeasureSpec.getSize(widthSpec), totalHeight);
    }
}

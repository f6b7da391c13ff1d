/*
 * Adds space pixels above every RecyclerView item but the first, so n items gain n-1 gaps, the
 * count JingXuanModelView.measureHeight adds into its height.
 */
package com.lanvotra.flash.android.core.model.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {

    int space;

    public LinearSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    @Deprecated
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        if(itemPosition>0){
            outRect.top = space;
        }
    }
}

/*
 * An ImageView sized as a square one fifth of the screen width, whatever its layout asks for.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class SquareImageOrderView extends ImageView {
    public SquareImageOrderView(Context context) {
        super(context);
    }

    public SquareImageOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageOrderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The parent's measure specs are ignored; for example, a 1080-pixel-wide screen gives a
        // 216 by 216 view.
        int width = (int) (dm.widthPixels * 0.2);
        setMeasuredDimension(width, width);
    }
}

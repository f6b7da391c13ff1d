/*
 * A TextView that applies one condensed sans-serif typeface in every constructor, created once and
 * shared by all instances.
 */
package com.lanvotra.library.android.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 使用统一字体(系统的sans-serif-condensed)显示的TextView, 用于价格等数字
 */
public class TFTextView extends TextView {
    /**
     * Static, so the first instance creates it and every later one reuses it.
     */
    private static Typeface mTypeface;

    public TFTextView(Context context) {
        super(context);
        init();
    }

    public TFTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TFTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (mTypeface == null) {
            mTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
        }
        // Keeps the style already set, such as bold from XML; with no typeface yet, NORMAL is
        // used.
        setTypeface(mTypeface, getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle());
    }
}

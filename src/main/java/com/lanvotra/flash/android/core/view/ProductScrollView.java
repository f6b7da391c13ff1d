/*
 * A ScrollView subclass with only the three standard constructors, adding no behaviour of its own;
 * its separate type lets layouts and code refer to it by name.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the product content page; SnapPageLayout reads its position through
 * ProductContentPage.
 */
public class ProductScrollView extends ScrollView {

    public ProductScrollView(Context context) {
        super(context);
    }

    public ProductScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

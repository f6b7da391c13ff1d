/*
 * Resizes a view to the full device width and scales its height to keep the viewWidth:viewHeight
 * aspect ratio.
 */
package com.lanvotra.flash.android.core.utils;

import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.library.android.utils.DeviceUtils;

/**
 * remeasure view utils
 */
public class MeasureUtils {

    public static void remeasureSize(View view, int viewWidth, int viewHeight) {
        int deviceWidth = DeviceUtils.getDeviceWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = deviceWidth;
        // Example: a 1080-wide device with a 750x300 design gives 1.44 * 300 = 432. viewWidth must
        // be nonzero.
        lp.height = (int)(1.f * deviceWidth / viewWidth * viewHeight);
        view.setLayoutParams(lp);
    }
}

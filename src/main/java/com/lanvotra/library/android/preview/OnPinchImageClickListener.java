/*
 * Callbacks for a tap and a long press on a preview image, given its position and view.
 */
package com.lanvotra.library.android.preview;

import android.view.View;

/**
 * 预览图片的点击与长按
 */
public interface OnPinchImageClickListener {

    void onItemClick(int position, View view);

    void onItemLongClick(int position, View view);
}

/*
 * Shows one banner page per drawable resource id: createView builds a single ImageView and keeps
 * it, and UpdateUI then sets the resource on that same view, so createView has to run first.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Banner page showing a drawable resource, cropped to fill the page without distortion.
 */
public class DrawableImageViewHolder implements Holder<Integer> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Integer data) {
        imageView.setImageResource(data);
    }
}

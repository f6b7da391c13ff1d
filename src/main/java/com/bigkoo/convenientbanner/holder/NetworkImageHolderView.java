/*
 * Shows one banner page per image url: createView makes and keeps one ImageView, and UpdateUI
 * passes the url and that view to ImageUtils.display to load the image into it.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanvotra.library.android.utils.ImageUtils;

/**
 * Banner page showing the image at a url, stretched to the page.
 */
public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    /**
     * Called before UpdateUI; each holder instance owns only the view it returns here.
     */
    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // An empty url loads nothing, so the banner's background shows through.
        ImageUtils.display(context, data, imageView);
    }
}

/*
 * Builds a banner page with a play icon over a product image, both centred in a RelativeLayout,
 * and fills it from an ImageInfo. createView must run first, because UpdateUI writes to the
 * imageView and playImageView fields that it creates. Each bind resizes the image to the item's
 * width and height and then loads its URL, or shows the default picture if there is none. The play
 * icon is shown only when the item is a VideoInfo.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvotra.flash.android.R;
import com.lanvotra.flash.android.core.bean.ImageInfo;
import com.lanvotra.flash.android.core.bean.VideoInfo;
import com.lanvotra.flash.android.core.utils.MeasureUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

public class ProductImageViewHolder implements Holder<ImageInfo> {
    RelativeLayout relativeLayout=null;
    ImageView imageView=null;
    ImageView playImageView=null;


    @Override
    public void UpdateUI(Context context, int position, ImageInfo info) {
        MeasureUtils.remeasureSize(imageView, info.getWidth(), info.getHeight());
        String url = info.getImageUrl();
        if(Formater.isNotEmpty(url)){
            ImageUtils.display(context, url, imageView);
        }else{
            imageView.setImageResource(R.drawable.default_picture);
        }
        // Both branches set the visibility, so the icon depends only on the current item and never
        // carries over from an earlier bind.
        if (info instanceof VideoInfo){
            playImageView.setVisibility(View.VISIBLE);
        }else{
            playImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createView(Context context) {
        RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        relaParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout=new RelativeLayout(context);
        imageView =new ImageView(context);
        // FIT_XY stretches the bitmap to the view's bounds, so the image takes the size set in
        // UpdateUI whatever its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(imageView,relaParams);

        playImageView=new ImageView(context);
        playImageView.setImageResource(R.drawable.play_big);
        RelativeLayout.LayoutParams relaPlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        relaPlayParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The icon is added after imageView, so RelativeLayout draws it on top of the picture.
        relativeLayout.addView(playImageView,relaPlayParams);
        // The icon stays hidden until UpdateUI sees a VideoInfo.
        playImageView.setVisibility(View.GONE);
        return relativeLayout;
    }
}

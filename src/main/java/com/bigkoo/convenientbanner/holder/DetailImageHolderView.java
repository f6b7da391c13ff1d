/*
 * Binds an ImageInfo to a zoomable PinchImageView for one banner page and passes taps and long
 * presses, with that page's position, to the listener. createView must run before UpdateUI,
 * because UpdateUI uses the imageView field that createView sets. The default picture is shown
 * first and is replaced only when the item has a non-empty URL.
 */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

import com.lanvotra.flash.android.R;
import com.lanvotra.flash.android.core.bean.ImageInfo;
import com.lanvotra.library.android.preview.OnPinchImageClickListener;
import com.lanvotra.library.android.preview.PinchImageView;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

/** 产品图片查看（自定义查看功能）
 */
public class DetailImageHolderView implements Holder<ImageInfo> {

    PinchImageView imageView;
    private OnPinchImageClickListener mClickListener;

    public DetailImageHolderView(OnPinchImageClickListener listener){
        mClickListener = listener;
    }

    @Override
    public void UpdateUI(Context context, final int position, ImageInfo data) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener != null){
                    mClickListener.onItemClick(position, v);
                }
            }
        });

        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mClickListener != null){
                    mClickListener.onItemLongClick(position, v);
                }
                // Returning true consumes the long press, so the same touch does not also deliver
                // a normal click.
                return true;
            }
        });

        // Resetting to the placeholder on every bind means an earlier image never stays visible
        // while the new one loads or when the URL is empty.
        imageView.setImageResource(R.drawable.default_picture);
        String url = data.getImageUrl();
        if(Formater.isNotEmpty(url)){
            ImageUtils.display(context, url, imageView);
        }
    }

    @Override
    public View createView(Context context) {
        imageView = new PinchImageView(context);
        return imageView;
    }
}

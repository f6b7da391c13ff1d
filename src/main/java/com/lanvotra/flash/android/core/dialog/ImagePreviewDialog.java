/*
 * A full-screen black dialog that pages through a list of ImageInfo in an ImageViewPager. The
 * constructor inflates dialog_image_preview and stretches the window. show(images, position)
 * rebuilds the pages on each call, moves to the position and then shows the dialog. Each page's
 * holder gets a listener that dismisses on click and ignores long clicks.
 */
package com.lanvotra.flash.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.DetailImageHolderView;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.bean.ImageInfo;
import com.lanvotra.flash.android.core.view.ImageViewPager;
import com.lanvotra.library.android.preview.OnPinchImageClickListener;

import java.util.List;

/**
 * 图片预览：全屏黑底，左右滑动查看，图片可缩放，点击图片关闭
 */
public class ImagePreviewDialog extends Dialog {
    private ImageViewPager mImagePager;

    public ImagePreviewDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_preview, null);
        setContentView(view);
        // Makes the window fill the screen in both directions instead of wrapping the inflated
        // content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mImagePager = (ImageViewPager) view.findViewById(R.id.preview_pager);
    }

    /**
     * Opens the dialog on the image at position of images.
     */
    @SuppressWarnings("unchecked")
    public void show(List<ImageInfo> images, int position) {
        // A fresh creator on every call, so each holder made for these images carries a listener
        // bound to this dialog.
        mImagePager.setPages(new CBViewHolderCreator<DetailImageHolderView>() {
            @Override
            public DetailImageHolderView createHolder() {
                return new DetailImageHolderView(new OnPinchImageClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        dismiss();
                    }

                    @Override
                    public void onItemLongClick(int position, View view) {
                    }
                });
            }
        }, images);
        // Set before show() so the dialog opens on the requested page rather than on the first.
        mImagePager.setcurrentitem(position);
        show();
    }
}

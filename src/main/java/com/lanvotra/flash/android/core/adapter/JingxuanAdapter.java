/*
 * Shows each AdMeta entry as a full-width image, with a height that follows the entry's own
 * width-to-height ratio. The ImageView is built in code instead of being inflated. The screen
 * width is read once in the constructor, and every bind scales to it.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class JingxuanAdapter extends ParentAdapter<JingxuanAdapter.ViewHolder> {
    private List<MetaData> mList;
    /**
     * Fallback size used when an entry reports a width or height of 0, giving a 640:200 ratio.
     */
    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 200;

    private int mWindowWidth;

    public JingxuanAdapter(Context context, List<MetaData> list) {
        super(context);
        this.mList = list;

        // Read once here and reused by every bind.
        mWindowWidth = DeviceUtils.getDeviceWidth();
    }

    @Override public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        AdMeta meta = (AdMeta) mList.get(position);
        int width = meta.getWidth();
        int height = meta.getHeight();
        if (width == 0 || height == 0) {
            width = DEF_WIDTH;
            height = DEF_HEIGHT;
        }

        // 按屏幕宽度等比缩放
        float rate = mWindowWidth * 1.0f / width;
        int imgheight = (int) (height * rate);

        ViewGroup.LayoutParams layoutParams = holder.itemImage.getLayoutParams();
        layoutParams.width = mWindowWidth;
        layoutParams.height = imgheight;
        holder.itemImage.setLayoutParams(layoutParams);

        String url = meta.getImageUrl();
        if (url != null && !url.equals("")) {
            ImageUtils.display(getContext(), url, holder.itemImage);
        }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches the bitmap to exactly the view bounds, so the height computed on bind
        // sets the displayed ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // These wrap-content params are only a starting point; onBindViewHolder overwrites their
        // width and height with exact pixels.
        AbsListView.LayoutParams params =
                new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        return new ViewHolder(imageView);
    }

    class ViewHolder extends ParentHolder {
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView;
        }
    }
}

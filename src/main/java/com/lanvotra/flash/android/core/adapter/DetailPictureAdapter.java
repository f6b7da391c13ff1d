/*
 * Backs a ListView-style list of detail pictures from string maps, each holding an image URL and
 * the source image's pixel width and height. getView reuses a recycled row through the ViewHolder
 * tag and loads the URL through ImageUtils, or falls back to the default picture. It then sizes
 * the image to the full device width, with a height that keeps the source aspect ratio.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.ImageUtils;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Description 详情页面外层适配器
 */
public class DetailPictureAdapter extends BaseAdapter {
    // 图片列表
    private List<HashMap<String, String>> mPicList = null;

    // 填充者
    private LayoutInflater inflater = null;

    // 环境
    private Context mContext = null;

    /**
     * 详情图片列表适配器
     * @param list datas
     * @param context Context
     */
    public DetailPictureAdapter(List<HashMap<String, String>> list, Context context) {
        mPicList = list;
        mContext = context;

        // The inflater is fetched once here and reused by every getView call, so the context
        // passed in must be non-null.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 获取条数
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return mPicList.size();
    }

    /**
     * Returns the position itself rather than the map, so getItem gives callers an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // 视图加载
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // The 200dp height set during inflation is only a first size; the block after the data
            // is filled replaces both dimensions on every call, including this first one.
            convertView = inflater.inflate(R.layout.detail_picture_item, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.detail_item_picture);
            ViewGroup.LayoutParams layoutParams = holder.mImage.getLayoutParams();
            layoutParams.width = DeviceUtils.getDeviceWidth();
            layoutParams.height = ResourceUtil.dip2px(mContext, 200.0F);
            holder.mImage.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder that was stored as its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // 填充数据
        HashMap<String, String> pic = mPicList.get(position);
        // 图片
        String imgUrl = pic.get("image_url");
        if(imgUrl != null && !imgUrl.equals("")){
            ImageUtils.display(mContext, imgUrl, holder.mImage);
        } else {
            holder.mImage.setImageResource(R.drawable.default_picture);
        }

        // 按原图宽高比缩放到屏幕宽度
        ViewGroup.LayoutParams layoutParams = holder.mImage.getLayoutParams();
        // Both keys must hold integer strings and image_width must be non-zero; otherwise parseInt
        // or the division below throws.
        int imageW = Integer.parseInt(pic.get("image_width"));
        int imageH = Integer.parseInt(pic.get("image_height"));
        layoutParams.width = DeviceUtils.getDeviceWidth();
        // Multiplying before dividing keeps integer precision: a 750x500 source on a
        // 1080-pixel-wide screen gives 500*1080/750 = 720, whereas 500/750 alone would truncate to
        // 0.
        layoutParams.height = imageH * DeviceUtils.getDeviceWidth() / imageW;
        holder.mImage.setLayoutParams(layoutParams);

        return convertView;
    }

    // 优化（ViewHolder）
    class ViewHolder {
        // 图片
        private ImageView mImage = null;
    }
}

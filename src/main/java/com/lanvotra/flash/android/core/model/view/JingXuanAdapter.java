/*
 * Adapts a list of ad items into bare ImageViews for a RecyclerView. onCreateViewHolder builds a
 * stretched image view. onBindViewHolder sizes it from the item's width and height and loads its
 * picture. Each holder forwards taps, by adapter position, to the listener set through
 * setOnItemClickListener.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.utils.MeasureUtils;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class JingXuanAdapter extends RecyclerView.Adapter<JingXuanAdapter.JXViewHolder> {

    /**
     * Fallback size for items that report a zero width or height; JingXuanModelView uses the same
     * 640 by 200 when it measures the list height.
     */
    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 200;

    private List<MetaData> mDatas;
    private Context mContext;


    private OnItemClickListener mItemClickListener;

    public JingXuanAdapter(Context context,List<MetaData> list){
        mContext = context;
        mDatas = list;
    }

    @Override
    public int getItemCount() {

        // A null list counts as empty.
        return mDatas==null?0:mDatas.size();
    }


    /**
     * Each element must be an AdMeta. A null or empty image URL skips loading and shows the
     * placeholder, but still sizes the view.
     */
    @Override
    public void onBindViewHolder(JXViewHolder holder, int position) {

        AdMeta meta = (AdMeta)mDatas.get(position);

        int w = meta.getWidth();
        int h = meta.getHeight();
        if(w==0||h==0){
            w = DEF_WIDTH;
            h = DEF_HEIGHT;
        }

        MeasureUtils.remeasureSize(holder.itemImage,w,h);

        String url = meta.getImageUrl();
        if(url!=null&&!url.equals("")){
            ImageUtils.display(mContext,url,holder.itemImage);
        }else{
            holder.itemImage.setImageResource(R.drawable.default_picture);
        }

    }

    @Override
    public JXViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the picture to whatever size remeasureSize gives the view, ignoring the
        // picture's own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(lp);

        return new JXViewHolder(imageView);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mItemClickListener = listener;
    }

    class JXViewHolder extends RecyclerView.ViewHolder{

        ImageView itemImage;

        public JXViewHolder(View itemView) {
            super(itemView);

            // The cast holds because onCreateViewHolder creates only ImageViews as item views.
            itemImage = (ImageView)itemView;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after the holders
                    // exist is still used; with none set, taps do nothing.
                    if(mItemClickListener!=null){
                        mItemClickListener.onItemClick(getPosition());
                    }
                }
            });
        }
    }
}

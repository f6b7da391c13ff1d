/*
 * Shows one image for each MetaData entry, each cast to AdMeta, in the same item_jieri_layout that
 * GridModelAdapter uses for its image rows. onCreateViewHolder inflates that layout, and
 * onBindViewHolder loads the entry's image URL into it.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class JieriAreaAdapter extends ParentAdapter<JieriAreaAdapter.ViewHolder> {
    private List<MetaData> mList;

    public JieriAreaAdapter(Context context, List<MetaData> list) {
        super(context);

        this.mList = list;
    }

    @Override public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        // Every entry must be an AdMeta; any other subtype throws ClassCastException here.
        AdMeta meta = (AdMeta) mList.get(position);
        String image = meta.getImageUrl();
        // With a null or empty URL nothing is loaded, and the view keeps whatever it showed
        // before.
        if(image != null && !image.equals("")){
            ImageUtils.display(getContext(), image, holder.itemImage);
        }
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.item_jieri_layout, parent, false));
    }

    class ViewHolder extends ParentHolder {
        ImageView itemImage;

        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}

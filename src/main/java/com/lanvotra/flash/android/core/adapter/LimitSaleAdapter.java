/*
 * RecyclerView adapter for LimitProductMeta entries in a limited-time sale list. Each row shows an
 * image or the default picture, the title, the tip, the price and list price to two decimals, the
 * sold count, and a GrabProgressView progress. Clicks on a whole row go to the listener set
 * through setOnItemClickListener, which is read when the click happens.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.LimitProductMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.view.GrabProgressView;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class LimitSaleAdapter extends RecyclerView.Adapter<LimitSaleAdapter.SaleViewHolder> {
    private LayoutInflater mInflater;
    private List<MetaData> mDatas;
    private Context mContext;
    /**
     * This is the convenientbanner library's OnItemClickListener, not the app's own listener type
     * used by GridModelAdapter, so callers must pass that type.
     */
    private OnItemClickListener mItemClickListener;

    public LimitSaleAdapter(Context context, List<MetaData> list) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDatas = list;
    }

    @Override public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override public void onBindViewHolder(SaleViewHolder holder, int position) {
        // Every entry must be a LimitProductMeta; any other MetaData subtype throws
        // ClassCastException here.
        LimitProductMeta meta = (LimitProductMeta) mDatas.get(position);
        //图片
        String imgurl = meta.getImageUrl();
        if (Formater.isNotEmpty(imgurl)) {
            ImageUtils.display(mContext, imgurl, holder.itemImage);
        } else {
            holder.itemImage.setImageResource(R.drawable.default_picture);
        }

        //名称
        String title = meta.getTitle();
        holder.itemName.setText(title);

        //属性
        String attr = meta.getTip();
        if (Formater.isNotEmpty(attr)) {
            // An empty tip sets empty text, so a recycled row never keeps the previous tip.
            holder.itemAttr.setText(attr);
        } else {
            holder.itemAttr.setText("");
        }

        //立即抢
        holder.itemPrice.setText(String.format("%.2f", Double.valueOf(meta.getPrice())));

        //原价
        holder.itemListPrice.setText(String.format("%.2f", Double.valueOf(meta.getListPrice())));

        //抢的数量
        holder.itemVolume.setText(String.format("已抢%d件", meta.getSoldNum()));

        // The progress value goes to GrabProgressView unchanged.
        holder.itemGrabPro.setProgress(meta.getProgress());
    }

    @Override public SaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SaleViewHolder(mInflater.inflate(R.layout.item_limit_started_lay, parent, false));
    }

    class SaleViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView itemName;
        TextView itemAttr;
        TextView itemPrice;
        TextView itemListPrice;
        TextView itemBuy;
        TextView itemVolume;
        GrabProgressView itemGrabPro;

        public SaleViewHolder(View itemView) {
            super(itemView);
            // One listener is attached per holder when it is created, and it reads the position
            // and the adapter's current listener at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(getPosition());
                    }
                }
            });
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemAttr = (TextView) itemView.findViewById(R.id.item_attr);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemListPrice = (TextView) itemView.findViewById(R.id.item_list_price);
            itemBuy = (TextView) itemView.findViewById(R.id.buy);
            itemVolume = (TextView) itemView.findViewById(R.id.item_volume);
            itemGrabPro = (GrabProgressView) itemView.findViewById(R.id.grab_progress);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}

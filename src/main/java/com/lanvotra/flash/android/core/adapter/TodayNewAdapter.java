/*
 * Fills the home page's today-new grid in a RecyclerView from a list of MetaData, reading each
 * entry as a ProductMeta. Binding loads the image with Glide, sets the title, and shows the price
 * and list price with a ￥ prefix only when they are positive. Item taps report the adapter
 * position to the banner library's OnItemClickListener, which is registered through
 * setOnItemClickListener.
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
import com.bumptech.glide.Glide;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;

import java.util.List;

/**
 * 首页/今日上新项绑定数据
 *
 */
public class TodayNewAdapter extends RecyclerView.Adapter<TodayNewAdapter.TodayViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<MetaData> mList;
    private OnItemClickListener mItemClickListener;

    public TodayNewAdapter(Context context, List<MetaData> list) {
        this.mContext = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mList = list;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }

    @Override
    public void onBindViewHolder(TodayViewHolder holder, int position) {
        // Every element must be a ProductMeta, since any other MetaData subtype throws
        // ClassCastException here.
        ProductMeta productMeta = (ProductMeta)mList.get(position);
        String imageUrl = productMeta.getImageUrl();
        // No URL means no load; the placeholder replaces the image a recycled holder last showed.
        if(imageUrl!=null && !imageUrl.equals("")){
            Glide.with(mContext).load(imageUrl).into(holder.itemImage);
        }else{
            holder.itemImage.setImageResource(R.drawable.default_picture);
        }
        holder.itemName.setText(productMeta.getTitle());

        double price = productMeta.getPrice();
        // Both branches set visibility because holders are recycled, and a hidden price would
        // otherwise carry over. For 12.5 the text is ￥12.50, while zero or less hides the price
        // with INVISIBLE, which keeps its space.
        if(price>0) {
            holder.itemPrice.setVisibility(View.VISIBLE);
            holder.itemPrice.setText(String.format("￥%.2f", price));
        }else {
            holder.itemPrice.setVisibility(View.INVISIBLE);
        }

        double listPrice = productMeta.getListPrice();
        // The list price goes into the cashback view. When it is zero or less the view is GONE, so
        // unlike the price its space collapses.
        if(listPrice>0) {
            holder.itemCashback.setVisibility(View.VISIBLE);
            holder.itemCashback.setText(String.format("￥%.2f", listPrice));
        }else{
            holder.itemCashback.setVisibility(View.GONE);
        }

    }

    @Override
    public TodayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodayViewHolder(mInflater.inflate(R.layout.today_grid_item_lay, parent, false));
    }

    class TodayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView itemImage;
        TextView itemName;
        TextView itemPrice;
        TextView itemCashback;
        /**
         * Holds the same root view passed to super, which is the view that gets the click
         * listener.
         */
        View itemView = null;

        public TodayViewHolder(View view){
            super(view);
            itemView = view;
            itemView.setOnClickListener(this);
            itemImage = (ImageView)view.findViewById(R.id.item_image);
            itemName = (TextView)view.findViewById(R.id.item_name);
            itemPrice = (TextView)view.findViewById(R.id.item_price);
            itemCashback = (TextView)view.findViewById(R.id.item_cashback);
        }

        @Override
        public void onClick(View v) {
            // Without a listener, taps are ignored.
            if(mItemClickListener!=null){
                mItemClickListener.onItemClick(getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }
}

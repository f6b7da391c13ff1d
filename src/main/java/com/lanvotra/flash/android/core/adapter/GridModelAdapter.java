/*
 * Drives the home grid RecyclerView from string maps, with two row kinds chosen by each map's
 * deal_type. Rows whose deal_type is "event" become image-only ImageHodler rows sized width by
 * height. All other rows become GridModelHolder product cells with a square image, name, price and
 * cashback text. Both holders call refreshData on every bind to reapply the constructor sizes, and
 * both pass clicks to the one listener set through setOnItemClickListener.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.listener.OnItemClickListener;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;

//首页九宫格
public class GridModelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //banner尺寸
    private int width;
    /**
     * Width sizes both row kinds, while height is used only by ImageHodler rows; product images
     * are width by width.
     */
    private int height;

    //数据集
    private List<HashMap<String, String>> mList;
    private LayoutInflater mInflater;
    //应用上下文
    private Context mContext;
    //列表点击接口
    private OnItemClickListener mItemClickListener;
    /**
     * The ordinals of these constants serve as the RecyclerView view-type codes: ITEM is 0 and
     * IMAGE is 1.
     */
    enum ItemType {
        ITEM, IMAGE
    }

    public GridModelAdapter(Context context, List<HashMap<String, String>> list, int w, int h) {
        this.mContext = context;
        this.mList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        width = w;
        height = h;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only a deal_type of exactly "event" selects IMAGE; every other value selects ITEM.
        return Formater.string(mList.get(position).get("deal_type")).equals("event")
                ? ItemType.IMAGE.ordinal() : ItemType.ITEM.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder builds the holder class from the same view type, so this instanceof
        // check follows getItemViewType for the position.
        if(holder instanceof ImageHodler) {
            ImageHodler _holder = (ImageHodler) holder;
            _holder.refreshData();

            //图片
            String imgurl = mList.get(position).get("image_url");
            if (imgurl != null && !imgurl.equals("")) {
                ImageUtils.display(mContext, imgurl, _holder.itemImage);
            } else {
                _holder.itemImage.setImageResource(R.drawable.default_picture);
            }
        }else{
            GridModelHolder _holder = (GridModelHolder) holder;
            _holder.refreshData();

            //商品数据
            HashMap<String, String> product = mList.get(position);
            //图片
            String imgurl = product.get("image_url");
            // The event badge is hidden on every product bind, so a recycled cell never shows it.
            _holder.itemEventImage.setVisibility(View.GONE);
            if (imgurl != null && !imgurl.equals("")) {
                ImageUtils.display(mContext, imgurl, _holder.itemImage);
            } else {
                _holder.itemImage.setImageResource(R.drawable.default_picture);
            }

            //名称
            _holder.itemName.setText(product.get("name"));


            //原价
            String price = product.get("price");
            // Only a missing price or the exact string "0.0" hides the price line; any other
            // string, such as "0" or "0.00", is shown after the currency sign.
            if (price != null && !price.equals("0.0")) {
                _holder.itemPrice.setVisibility(View.VISIBLE);
                _holder.itemPrice.setText("￥" + price);
            } else {
                _holder.itemPrice.setVisibility(View.GONE);
            }

            //返利
            if (!Formater.string(product.get("extra_cashback_amount")).equals("")) {
                _holder.itemCashback.setText(product.get("extra_cashback_amount"));
                _holder.itemCashback.setVisibility(View.VISIBLE);
            } else {
                String cashbackAmount = product.get("cashback_amount");
                // The parsed number picks the label: a negative value shows the raw string, zero
                // shows the fixed no-cashback label, and a positive value is shown with two
                // decimals, so "3.5" becomes "返3.50".
                float cashback_price = Formater.parseFloat(cashbackAmount);
                if (cashback_price < 0) {
                    _holder.itemCashback.setText(cashbackAmount);
                    _holder.itemCashback.setVisibility(View.VISIBLE);
                } else if (cashback_price == 0) {
                    _holder.itemCashback.setText("无返利");
                    _holder.itemCashback.setVisibility(View.VISIBLE);
                } else {
                    _holder.itemCashback.setText(String.format("返%.2f", cashback_price));
                    _holder.itemCashback.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == ItemType.IMAGE.ordinal()
                ? new ImageHodler(mInflater.inflate(R.layout.item_jieri_layout, parent, false))
                : new GridModelHolder(mInflater.inflate(R.layout.today_grid_item_lay, parent, false));
    }

    //九宫格内容体
    class GridModelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        //图片
        ImageView itemImage;
        //名称
        TextView itemName;
        //原价
        TextView itemPrice;
        //返利
        TextView itemCashback;
        //节日图标
        ImageView itemEventImage;

        /**
         * The click listener covers the whole cell, not just the image.
         */
        public GridModelHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            itemImage = (ImageView) view.findViewById(R.id.item_image);
            itemName = (TextView) view.findViewById(R.id.item_name);
            itemPrice = (TextView) view.findViewById(R.id.item_price);
            itemCashback = (TextView) view.findViewById(R.id.item_cashback);
            itemEventImage = (ImageView) view.findViewById(R.id.item_event_view);
        }
        //回调Item点击
        @Override public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read when the click happens rather than captured at bind time,
                // so it follows the holder after recycling.
                mItemClickListener.onItemClick(getPosition());
            }
        }

        /**
         * Sets the image to width by width on every bind, so product images stay square whatever
         * the layout declares.
         */
        public void refreshData() {
            ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            itemImage.setLayoutParams(layoutParams);
        }
    }

    //中间广告位
    class ImageHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView itemImage;

        public ImageHodler(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
        }
        //回调Item点击
        @Override public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(getPosition());
            }
        }

        /**
         * Unlike the product cell, this row uses the separate height, which gives the image row
         * its own aspect ratio.
         */
        public void refreshData() {
            ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
            itemImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holders read the listener only when clicked, so setting it after rows exist still takes
     * effect.
     */
    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }
}

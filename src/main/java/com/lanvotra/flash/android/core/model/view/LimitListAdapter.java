/*
 * Turns a list of ManJianMeta items into rows built from the model_limit_list_item_lay layout.
 * Each row holds an image, an optional promo badge, a discount tip, a name and a time text.
 * onBindViewHolder sizes the image from the item's width and height and fills every text. Each
 * holder forwards taps, by adapter position, to the listener set through setOnItemClickListener.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.ManJianMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.utils.MeasureUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class LimitListAdapter extends RecyclerView.Adapter<LimitListAdapter.LimitHolder> {

    /**
     * Fallback image size for items reporting a zero width or height;
     * LimitListModelView.measureView uses the same 640 by 302 when it adds up the row heights.
     */
    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 302;

    private Context mContext;
    private List<MetaData> mList;

    private LayoutInflater mInflater;
    private OnItemClickListener mClickListener;

    public LimitListAdapter(Context context,List<MetaData> list) {

        mContext = context;
        mList = list;

        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList==null?0:mList.size();
    }


    /**
     * Elements must be ManJianMeta. The promo layout is hidden when the promo is empty. An empty
     * image, discount, name or time shows the placeholder or an empty text.
     */
    @Override
    public void onBindViewHolder(LimitHolder holder, int position) {

        ManJianMeta meta = (ManJianMeta)  mList.get(position);

        int w = meta.getWidth();
        int h = meta.getHeight();

        if(w==0||h==0){
            w = DEF_WIDTH;
            h = DEF_HEIGHT;
        }

        MeasureUtils.remeasureSize(holder.itemImage,w,h);

        String icon = meta.getImageUrl();
        if(Formater.isNotEmpty(icon)){
            ImageUtils.display(mContext,icon,holder.itemImage);
        }else {
            holder.itemImage.setImageResource(R.drawable.default_picture);
        }

        String promo = meta.getEventPromo();
        // Both branches are needed because holders are recycled: an item without a promo must hide
        // the badge a previous item may have shown.
        if(Formater.isNotEmpty(promo)){
            holder.manjianLay.setVisibility(View.VISIBLE);
            holder.manjianText.setText(promo);
        }else {
            holder.manjianLay.setVisibility(View.GONE);
        }

        String discount = meta.getEventPromoTip();
        if(Formater.isNotEmpty(discount)){
            holder.discount.setText(discount);
        }else {
            // Setting an empty string, rather than leaving the view alone, stops a recycled holder
            // from showing the previous item's text; name and time follow the same rule.
            holder.discount.setText("");
        }

        String name = meta.getName();
        if(Formater.isNotEmpty(name)){
            holder.name.setText(name);
        }else {
            holder.name.setText("");
        }

        String time = meta.getText();
        if(Formater.isNotEmpty(time)){
            holder.time.setText(time);
        }else {
            holder.time.setText("");
        }
    }


    @Override
    public LimitHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = mInflater.inflate(R.layout.model_limit_list_item_lay,parent,false);

        return new LimitHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mClickListener = listener;
    }

    class LimitHolder extends RecyclerView.ViewHolder{

        ImageView itemImage;
        View manjianLay;
        TextView manjianText;
        TextView discount;
        TextView name;
        TextView time;

        public LimitHolder(View itemView) {
            super(itemView);

            // The listener field is read at click time, so one set after the holders are created
            // still takes effect; with no listener set, taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mClickListener!=null){
                        mClickListener.onItemClick(getPosition());
                    }
                }
            });

            // These ids must exist in model_limit_list_item_lay, since onBindViewHolder uses each
            // view without a null check.
            itemImage =(ImageView) itemView.findViewById(R.id.item_image);
            manjianLay =  itemView.findViewById(R.id.manjian_layout);
            manjianText = (TextView)  itemView.findViewById(R.id.manjian);
            discount = (TextView)  itemView.findViewById(R.id.discount);
            name = (TextView)  itemView.findViewById(R.id.name);
            time = (TextView)  itemView.findViewById(R.id.left_time);
        }
    }




}

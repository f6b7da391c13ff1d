/*
 * Shows keyword chips in a RecyclerView from a list of string maps, using each entry's name as the
 * text and its color as the chip background. A tap on an item reports only its position to the
 * OnItemClickListener set through setOnItemClickListener, so the caller looks the entry up in its
 * own list.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.listener.OnItemClickListener;
import com.lanvotra.library.android.utils.Formater;

import java.util.HashMap;
import java.util.List;

/**
 * 特卖 关键词数据适配器
 *
 */
public class TemaiKeywordsAdapter extends RecyclerView.Adapter<TemaiKeywordsAdapter.KeywordsHolder> {
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mList;
    private OnItemClickListener mItemClickListener;

    public TemaiKeywordsAdapter(Context context, List<HashMap<String, String>> list) {
        this.mList = list;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs against it.
        return mList==null?0:mList.size();
    }

    @Override
    public void onBindViewHolder(KeywordsHolder holder, int position) {

        holder.itemName.setText(mList.get(position).get("name"));
        String color = mList.get(position).get("color");
        // A missing or empty color falls back to one fixed default, and any other value is passed
        // to Formater.parseColor unchanged.
        if(color==null || color.equals("")){
            holder.keywordsLay.setBackgroundColor(Formater.parseColor("#F878B0"));
        }else{
            holder.keywordsLay.setBackgroundColor(Formater.parseColor(color));
        }

    }

    @Override
    public KeywordsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KeywordsHolder(mInflater.inflate(R.layout.temai_keywords_item_lay, parent, false));
    }

    /**
     * As an inner class, the holder reads mItemClickListener at click time, so a listener set
     * after holders exist still receives clicks.
     */
    class KeywordsHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView itemName;
        View keywordsLay;

        public KeywordsHolder(View view){
            super(view);
            view.setOnClickListener(this);
            itemName = (TextView)view.findViewById(R.id.item_name);
            keywordsLay = view.findViewById(R.id.keywords_lay);
        }

        @Override
        public void onClick(View v) {
            if(mItemClickListener!=null){
                mItemClickListener.onItemClick(getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }
}

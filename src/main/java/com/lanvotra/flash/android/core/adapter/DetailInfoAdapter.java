/*
 * Binds a list of string maps to rows that each show a name and a value: getCount gives the list
 * size, onCreateViewHolder inflates detail_info_item into an InfoHolder, and onBindViewHolder
 * copies the row map's two fields into its text views.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.HashMap;
import java.util.List;

/**
 * 详情参数列表适配器: 每行一个参数, 读取"name"和"value"
 */
public class DetailInfoAdapter extends ParentAdapter<DetailInfoAdapter.InfoHolder> {
    // 参数列表
    private List<HashMap<String, String>> mInfoList = null;

    public DetailInfoAdapter(List<HashMap<String, String>> list, Context context) {
        super(context);
        // The list is kept by reference, and it must not be null because getCount reads its size.
        mInfoList = list;
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public InfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoHolder(getLayoutInflater().inflate(R.layout.detail_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(InfoHolder holder, int position) {
        HashMap<String, String> info = mInfoList.get(position);
        // A missing key gives null, which setText shows as empty.
        holder.mName.setText(info.get("name"));
        holder.mValue.setText(info.get("value"));
    }

    class InfoHolder extends ParentHolder {
        // 参数名
        TextView mName;
        // 参数值
        TextView mValue;

        public InfoHolder(View view) {
            super(view);
            mName = (TextView) view.findViewById(R.id.item_name);
            mValue = (TextView) view.findViewById(R.id.item_value);
        }
    }
}

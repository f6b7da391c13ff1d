/*
 * Supplies text tags for a flow layout. Each string in the list becomes one inflated item whose
 * item_name view shows it, with holder creation and binding following ParentAdapter's holder
 * pattern.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.List;

/**
 * 文本标签Flow数据适配器
 *
 */
public class TextTagFlowAdapter extends ParentAdapter<TextTagFlowAdapter.TextHolder> {
    private List<String> mTagList;

    public TextTagFlowAdapter(Context context, List<String> list) {
        super(context);
        mTagList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero tags instead of failing.
        return mTagList == null ? 0 : mTagList.size();
    }

    @Override
    public void onBindViewHolder(TextHolder holder, int position) {
        String tag = mTagList.get(position);
        holder.itemName.setText(tag);
    }

    @Override
    public TextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the item's layout parameters be resolved
        // without adding the item yet.
        return new TextHolder(getLayoutInflater().inflate(R.layout.text_tag_flow_item_lay, parent, false));
    }

    class TextHolder extends ParentHolder {
        TextView itemName;

        public TextHolder(View view) {
            super(view);
            itemName = (TextView) view.findViewById(R.id.item_name);
        }
    }
}

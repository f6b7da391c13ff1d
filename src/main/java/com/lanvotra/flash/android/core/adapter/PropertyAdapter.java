/*
 * Shows each product property as a row holding its name and a three-column TagFlowLayout of option
 * tags, built on ParentAdapter and PropertyHolder. The selected tag index is stored in each
 * PDProperty. Binding restores that index into the flow layout, and a tag click writes the
 * layout's current item back to the property, so the choice survives row recycling.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.bean.PDProperty;
import com.lanvotra.flash.android.core.view.TagFlowLayout;

import java.util.List;

public class PropertyAdapter extends ParentAdapter<PropertyHolder> {

    private List<PDProperty> mProperties;

    public PropertyAdapter(Context context, List<PDProperty> datas) {
        super(context);
        mProperties = datas;
    }

    @Override
    public int getCount() {
        // A null list is counted as empty.
        return mProperties == null ? 0 : mProperties.size();
    }

    @Override
    public void onBindViewHolder(final PropertyHolder holder, final int gpos) {
        PDProperty property = mProperties.get(gpos);

        holder.itemName.setText(property.getPropertyName());
        holder.mFlowLayout.setColumns(3);
        // A new tag adapter is built on every bind because a recycled row may now show a different
        // property.
        TextTagFlowAdapter flowAdapter = new TextTagFlowAdapter(getContext(), property.getSelectList());
        holder.mFlowLayout.setAdapter(flowAdapter);
        holder.mFlowLayout.setCurrentItem(property.getSelectedPosition());

        /**
         * 属性标签处理
         */
        holder.mFlowLayout.setOnItemTagClickListener(new TagFlowLayout.OnItemTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The selection is read from the layout and not taken from the clicked position; a
                // negative value is stored unchanged, and only a non-negative one is used as an
                // index into the option list.
                int currentPosition = holder.mFlowLayout.getCurrentItem();
                mProperties.get(gpos).setSelectedPosition(currentPosition);

                if (currentPosition >= 0) {
                    String tag = mProperties.get(gpos).getSelectList().get(currentPosition);
                }
            }
        });
    }

    @Override
    public PropertyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PropertyHolder(getLayoutInflater().inflate(R.layout.choose_property_item_lay, parent, false));
    }
}

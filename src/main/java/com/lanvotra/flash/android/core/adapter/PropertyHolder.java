/*
 * Finds a property row's name text and tag flow layout once, when the row is inflated, so
 * PropertyAdapter can bind the row without repeating the lookups.
 */
package com.lanvotra.flash.android.core.adapter;

import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.view.TagFlowLayout;

class PropertyHolder extends ParentHolder {
    TextView itemName;
    TagFlowLayout mFlowLayout;

    public PropertyHolder(View view) {
        super(view);
        itemName = (TextView) view.findViewById(R.id.item_name);
        mFlowLayout = (TagFlowLayout) view.findViewById(R.id.tag_layout);
    }
}

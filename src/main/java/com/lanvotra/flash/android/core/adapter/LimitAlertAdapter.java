/*
 * Adapter over string maps for limit-alert rows, built on ParentAdapter. onCreateViewHolder
 * inflates item_limit_alert_lay, and LimitHolder looks up the row's image and text views once,
 * when the holder is created. The count comes from the list size.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.HashMap;
import java.util.List;

public class LimitAlertAdapter extends ParentAdapter<LimitAlertAdapter.LimitHolder> {
    private List<HashMap<String, String>> mList;

    public LimitAlertAdapter(Context context, List<HashMap<String, String>> list) {
        super(context);
        mList = list;
    }

    @Override public int getCount() {
        // A null list counts as empty, so no rows are created.
        return mList == null ? 0 : mList.size();
    }

    @Override public void onBindViewHolder(LimitHolder holder, int position) {

    }

    @Override public LimitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LimitHolder(getLayoutInflater().inflate(R.layout.item_limit_alert_lay, parent, false));
    }

    /**
     * Being static, this holder keeps no reference to the adapter, unlike the inner holders in the
     * other adapters here.
     */
    static class LimitHolder extends ParentHolder {
        ImageView itemImage;
        TextView itemName;
        TextView itemAttr;
        TextView itemPrice;
        TextView itemListPrice;
        TextView itemCancelAlert;
        TextView itemVolume;

        /**
         * Each view is found once here, so later binds can use the fields without repeating
         * findViewById.
         */
        public LimitHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            itemName = (TextView) itemView.findViewById(R.id.item_name);
            itemAttr = (TextView) itemView.findViewById(R.id.item_attr);
            itemPrice = (TextView) itemView.findViewById(R.id.item_price);
            itemListPrice = (TextView) itemView.findViewById(R.id.item_list_price);
            itemCancelAlert = (TextView) itemView.findViewById(R.id.cancel_alert);
            itemVolume = (TextView) itemView.findViewById(R.id.item_volume);
        }
    }
}

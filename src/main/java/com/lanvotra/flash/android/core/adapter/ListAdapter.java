/*
 * Home list adapter that hands both creating and binding of rows to the ModelFactory singleton.
 * getItemViewType returns the index of each HomeModelDataStruct's model type. The factory receives
 * that same number in createViewHolder and the data struct in bindData, so its type-to-holder
 * mapping must match these indices.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.model.ModelFactory;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<HomeModelDataStruct> mDataStructs;

    public ListAdapter(Context context, List<HomeModelDataStruct> data) {
        mContext = context;
        mDataStructs = data;
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so getItemViewType and onBindViewHolder are never called.
        return mDataStructs == null ? 0 : mDataStructs.size();
    }

    @Override public int getItemViewType(int position) {
        return mDataStructs.get(position).getModelType().getIndex();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The factory receives the whole data struct and picks how to fill the holder created for
        // its type.
        ModelFactory.getFactory().bindData(holder, mDataStructs.get(position));
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ModelFactory.getFactory().createViewHolder(mContext, parent, viewType);
    }
}

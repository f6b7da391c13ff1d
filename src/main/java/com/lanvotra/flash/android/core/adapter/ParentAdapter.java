/*
 * Base class for list adapters that split row handling into onCreateViewHolder and
 * onBindViewHolder. When no recycled view is given, getView creates a holder, uses the holder's
 * view as the row, and stores the holder in the tag under R.id.holder_id. Later calls read the
 * holder back from that tag and bind it. Subclasses supply getCount and the two abstract methods,
 * and T must extend ParentHolder or the cast in getView throws ClassCastException.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvotra.flash.android.core.R;

public abstract class ParentAdapter<T> extends BaseAdapter{

    private Context mContext = null;
    private LayoutInflater mInflater;

    public ParentAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public Context getContext() {
        return mContext;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * Returns 0 for every position, so onCreateViewHolder receives view type 0 unless a subclass
     * overrides this method.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T holder = null;
        if (convertView == null) {
            holder = onCreateViewHolder(parent, getItemViewType(position));
            convertView = ((ParentHolder) holder).getView();
            // Storing the holder under a key leaves the view's plain tag free for other uses.
            convertView.setTag(R.id.holder_id,holder);
        } else {
            holder = (T) convertView.getTag(R.id.holder_id);
        }
        onBindViewHolder(holder, position);
        return convertView;
    }

    public abstract T onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(T holder, int position);

}

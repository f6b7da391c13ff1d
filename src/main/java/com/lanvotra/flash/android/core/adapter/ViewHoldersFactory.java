/*
 * Lets an adapter return a row whose view already exists as a RecyclerView holder.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holders of RecyclerView rows whose view is built already (headers and footers).
 */
public class ViewHoldersFactory {

    /**
     * Wraps the given view in a holder; there is nothing to bind on it.
     */
    public static RecyclerView.ViewHolder createViewHolder(Context context, View itemView) {
        // An empty anonymous subclass is enough, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }
}

/*
 * Wraps the root view of a row so that ParentAdapter can return it as the list row.
 */
package com.lanvotra.flash.android.core.adapter;

import android.view.View;

public abstract class ParentHolder {

    private View itemView;

    public ParentHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getView(){
        return itemView;
    }
}

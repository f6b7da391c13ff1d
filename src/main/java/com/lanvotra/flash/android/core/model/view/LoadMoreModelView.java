/*
 * Inflates the list_footer layout as a module view and binds nothing. initViews and bindDataStruct
 * have empty bodies, so the footer looks the same whatever data struct is passed.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;

public class LoadMoreModelView extends ModelView {
    public LoadMoreModelView(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.list_footer,parent,false);
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

    }
}

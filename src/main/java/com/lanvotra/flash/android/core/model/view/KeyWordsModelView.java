/*
 * A module type with no content: createView returns null, and initViews and bindDataStruct have
 * empty bodies, so binding data changes nothing.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;

public class KeyWordsModelView extends ModelView {
    public KeyWordsModelView(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    @Override
    public void initViews(View view) {

    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

    }
}

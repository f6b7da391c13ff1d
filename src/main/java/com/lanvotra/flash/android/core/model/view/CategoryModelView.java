/*
 * Category module view whose hooks do nothing: createView returns null, and initViews and
 * bindDataStruct are empty, so binding data to it shows nothing.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;

/**
 * 首页分类
 */
public class CategoryModelView extends ModelView {

	public CategoryModelView(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return null;
	}

	@Override
	public void initViews(View modelView) {
	}

	@Override
	public void bindDataStruct(HomeModelDataStruct model) {

	}

}

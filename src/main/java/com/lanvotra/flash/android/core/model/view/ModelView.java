/*
 * Base for home-page section views: subclasses inflate a layout in createView, look up widgets in
 * initViews and fill them in bindDataStruct, while the click callbacks do nothing unless
 * overridden.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;

public abstract class ModelView implements OnItemClickListener, View.OnClickListener {
	private LayoutInflater mInflater;
	private View mRootView;
	private Context mContext;

	public ModelView(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public abstract View createView(LayoutInflater inflater,
			ViewGroup parentView);

	public View createView(ViewGroup parentView) {
		mRootView = createView(mInflater, parentView);
		return mRootView;
	}

	public abstract void bindDataStruct(HomeModelDataStruct dataStruct);

	public abstract void initViews(View rootView);

	public Context getContext() {
		return mContext;
	}

	/**
	 * Falls back to a blank View, stored as the root, when createView(ViewGroup) has not run, so
	 * callers never get null.
	 */
	public View getModelView() {
		if (null == mRootView)
			mRootView = new View(getContext());
		return mRootView;
	}

	/**
	 * Only meaningful after createView(ViewGroup), which sets the root passed on here.
	 */
	public void initViews() {
		initViews(mRootView);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(int position) {

	}
}

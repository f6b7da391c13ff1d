/*
 * Function bar module built on a FuncBarLayout created in code. initViews styles the bar and
 * registers this view for item clicks. bindDataStruct keeps the module and shows or hides the bar,
 * and onItemClick opens the tapped entry's app URL.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.view.FuncBarLayout;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class FunctionBarModelView extends ModelView {

	private FuncBarLayout mBarLayout;
	private HomeModelDataStruct mDataStruct;

	public FunctionBarModelView(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return new FuncBarLayout(getContext());
	}

	@Override
	public void initViews(View modelView) {
		// 5 dp converted to pixels for the device density and used on all four sides.
		int padding = ResourceUtil.dip2px(getContext(), 5);
		mBarLayout = (FuncBarLayout) modelView;
		mBarLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
		mBarLayout.setPadding(padding, padding, padding, padding);
		mBarLayout.setOnItemClickListener(this);
	}

	@Override
	public void bindDataStruct(HomeModelDataStruct model) {
		// Kept for onItemClick; before the first bind, its null check ignores clicks.
		this.mDataStruct = model;
		List<MetaData> dataList = model.getData();
		if (dataList != null && !dataList.isEmpty()) {
			mBarLayout.setVisibility(View.VISIBLE);
			mBarLayout.showModelData(dataList);
		} else {
			mBarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(int position) {
		if(mDataStruct == null || mDataStruct.getData().isEmpty()) return;
		// The position indexes the bound data list, and each entry there is cast to AdMeta. An
		// entry with an empty app URL does nothing.
		AdMeta meta = (AdMeta) mDataStruct.getData().get(position);
		String linkUrl = meta.getAppUrl();
		if (Formater.isNotEmpty(linkUrl)) {
			IntentDispatcher.startActivity(getContext(), linkUrl);
		}
	}
}

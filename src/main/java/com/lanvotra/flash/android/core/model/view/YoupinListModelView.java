/*
 * Shows a section's products as a vertical list with an optional title and a more button.
 * initViews wires the more button and sets up the RecyclerView with a FullyLinearLayoutManager and
 * 1 dp spacing. bindDataStruct then hides the section for a null or empty list, or builds a fresh
 * LimitSaleAdapter over it. The more button opens the section's app URL, and tapping an item opens
 * a detail page for its item id.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.adapter.LimitSaleAdapter;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.LimitProductMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class YoupinListModelView extends ModelView {
	private HomeModelDataStruct mDataStruct;
	private RecyclerView mRecyclerView;
	private TextView mTitleText;
	private TextView mMoreBtn;
	private LimitSaleAdapter mAdapter;
	private int mSpace;
	private View mModelSeperatorView;

	public YoupinListModelView(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parentView) {
		return inflater.inflate(R.layout.model_list_layout, parentView, false);
	}

	@Override
	public void initViews(View rootView) {
		// dip2px turns 1 dp into pixels for the gap between rows.
		mSpace = ResourceUtil.dip2px(getContext(), 1);
		mModelSeperatorView = rootView.findViewById(R.id.model_seperator);
		mTitleText = (TextView) rootView.findViewById(R.id.topic_title);
		mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
		mMoreBtn = (TextView) rootView.findViewById(R.id.more_btn);
		mMoreBtn.setOnClickListener(this);
		FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(
				getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(mSpace));
	}

	@Override
	public void bindDataStruct(HomeModelDataStruct dataStruct) {
		this.mDataStruct = dataStruct;
		List<MetaData> list = dataStruct.getData();
		if (null != list && !list.isEmpty()) {
			getModelView().setVisibility(View.VISIBLE);
			String title = this.mDataStruct.getListName();
			// The title and its separator are shown or hidden together.
			if (Formater.isNotEmpty(title)) {
				mTitleText.setVisibility(View.VISIBLE);
				mModelSeperatorView.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
			} else {
				mTitleText.setVisibility(View.GONE);
				mModelSeperatorView.setVisibility(View.GONE);
			}

			String appUrl = this.mDataStruct.getAppUrl();
			// The more button shows only when the section has an app url, which onClick opens.
			if (Formater.isNotEmpty(appUrl)) {
				mMoreBtn.setVisibility(View.VISIBLE);
			} else {
				mMoreBtn.setVisibility(View.GONE);
			}
			// A new adapter is built on every bind, with this view as its item listener, so taps
			// reach onItemClick.
			mAdapter = new LimitSaleAdapter(getContext(), list);
			mAdapter.setOnItemClickListener(this);
			mRecyclerView.setAdapter(mAdapter);
		} else {
			getModelView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// The more button is the only view registered with this listener in initViews, and it is
		// visible only when the app URL is not empty.
		if (v.getId() == R.id.more_btn) {
			IntentDispatcher.startActivity(getContext(), mDataStruct.getAppUrl());
		}
	}

	@Override
	public void onItemClick(int index) {
		if (null != mDataStruct && !mDataStruct.getData().isEmpty()) {
			// Every entry is cast to LimitProductMeta. The detail page is reached through
			// StringConstants.SCHEME, the host_detail string and a parameter such as item_id=42
			// for item id 42.
			LimitProductMeta productMeta = (LimitProductMeta) mDataStruct
					.getData().get(index);
			String itemId = productMeta.getItemId();
			IntentDispatcher.startActivity(getContext(),
					StringConstants.SCHEME, getContext().getString(R.string.host_detail), "item_id="+itemId);
		}
	}
}

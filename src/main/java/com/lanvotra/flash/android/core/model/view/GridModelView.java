/*
 * Product grid module: a titled section with an optional "more" button above a two-column
 * RecyclerView. initViews wires the views, the GridAutoLayoutManager and the ItemSpace gaps.
 * bindDataStruct hides the whole module for empty data. Otherwise it sets the title and button,
 * computes the column width and installs a new GridProductAdapter. Cell taps and the more button
 * both open screens using the module kept by the last bind.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class GridModelView extends ModelView {

	private static final int SPAN_COUNT = 2;
	private RecyclerView mRecyclerView;
	private GridProductAdapter mAdapter;
	private HomeModelDataStruct mDataStruct;
	private TextView mTitleText;
	private TextView mMoreBtn;
	/**
	 * Gap in pixels, 1 dp. The item decorations use it, and it is subtracted from the device width
	 * when sizing columns.
	 */
	private int mSpace = 0;
	private int mItemWidth;
	private View mModelSeperator;

	public GridModelView(Context context) {
		super(context);
		mSpace = ResourceUtil.dip2px(context, 1);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(R.layout.model_list_layout, parent, false);
	}

	@Override
	public void initViews(View modelView) {
		mModelSeperator = modelView.findViewById(R.id.model_seperator);
		mTitleText = (TextView) modelView.findViewById(R.id.topic_title);
		mRecyclerView = (RecyclerView) modelView.findViewById(R.id.recyclerview);
		mMoreBtn = (TextView) modelView.findViewById(R.id.more_btn);
		mMoreBtn.setOnClickListener(this);
		// This manager sets the RecyclerView's height to the sum of its rows, so every product
		// shows inside the outer list.
		GridAutoLayoutManager layoutManager = new GridAutoLayoutManager(getContext(), SPAN_COUNT);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new ItemSpace());
	}

	@Override
	public void bindDataStruct(HomeModelDataStruct model) {
		this.mDataStruct = model;
		List<MetaData> dataList = model.getData();
		if (dataList != null && !dataList.isEmpty()) {
			getModelView().setVisibility(View.VISIBLE);
			String title = model.getListName();
			if (Formater.isNotEmpty(title)) {
				mTitleText.setVisibility(View.VISIBLE);
				mModelSeperator.setVisibility(View.VISIBLE);
				mTitleText.setText(title);
			} else {
				mTitleText.setVisibility(View.GONE);
				mModelSeperator.setVisibility(View.GONE);
			}
			String appUrl = model.getAppUrl();
			// The "more" button shows only when the module has an app URL, which onClick opens.
			if (Formater.isNotEmpty(appUrl)) {
				mMoreBtn.setVisibility(View.VISIBLE);
			} else {
				mMoreBtn.setVisibility(View.GONE);
			}
			// Must run before the adapter is built, because the adapter takes mItemWidth as its
			// square image size.
			measureHeight(mRecyclerView, dataList.size());
			// Every bind creates a fresh adapter that replaces the previous one on the
			// RecyclerView.
			mAdapter = new GridProductAdapter(getContext(), dataList);
			mAdapter.setItemImageWidth(mItemWidth);
			mAdapter.setOnItemClickListener(this);
			mRecyclerView.setAdapter(mAdapter);
		} else {
			getModelView().setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(int position) {
		if(mDataStruct == null || mDataStruct.getData().isEmpty()) return;
		ProductMeta meta = (ProductMeta) mDataStruct.getData().get(position);
		String itemId = meta.getItemId();
		// Opens the detail screen addressed by the app scheme and the host_detail string, with the
		// product id as the query, for example item_id=123.
		IntentDispatcher.startActivity(getContext(), StringConstants.SCHEME, getContext().getString(R.string.host_detail), "item_id=" + itemId);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.more_btn) {
			// Uses the module from the last bind; the button is visible only when that module's
			// app URL is non-empty.
			IntentDispatcher.startActivity(getContext(), mDataStruct.getAppUrl());
		}
	}

	private void measureHeight(RecyclerView recyclerView, int count) {
		int dWidth = DeviceUtils.getDeviceWidth();
		// Column width is the device width minus one gap, split over the two spans. For example, a
		// 1080 px screen with a 3 px gap gives (1080 - 3) / 2 = 538 px after integer division.
		mItemWidth = (dWidth - 1 * mSpace) / SPAN_COUNT;
	}

	class ItemSpace extends RecyclerView .ItemDecoration {
		@Override
		@Deprecated
		public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
			// Every cell gets a top gap. Odd positions, the right column, also get a left gap,
			// which forms the single gap between the two columns. The last cell gets a bottom gap.
			outRect.top = mSpace;
			if (itemPosition % 2 != 0) {
				outRect.left = mSpace;
			}
			// In a 5-item grid, position 4 is the last, so it also gets the bottom gap.
			if (itemPosition == parent.getAdapter().getItemCount() - 1) {
				outRect.bottom = mSpace;
			}
		}
	}
}

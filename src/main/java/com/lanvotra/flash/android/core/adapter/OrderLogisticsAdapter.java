/*
 * Fills order logistics rows from a list of string maps: onCreateViewHolder inflates
 * order_logistics_item into a LogisticsHolder that finds its two text views once, and
 * onBindViewHolder sets them from the map at the row's position.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单物流信息适配器: 每行读取"item_time"和"item_info", 列表按引用保存
 */
public class OrderLogisticsAdapter extends ParentAdapter<OrderLogisticsAdapter.LogisticsHolder> {

	private ArrayList<HashMap<String, String>> mLogisticsData = null;

	public OrderLogisticsAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		super(context);
		mLogisticsData = dataList;
	}

	@Override
	public int getCount() {
		// The list must not be null; its size is the row count.
		return mLogisticsData.size();
	}

	@Override
	public LogisticsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new LogisticsHolder(getLayoutInflater().inflate(R.layout.order_logistics_item, parent, false));
	}

	@Override
	public void onBindViewHolder(LogisticsHolder holder, int position) {
		HashMap<String, String> map = mLogisticsData.get(position);
		// A map without one of the keys leaves that text empty, since get returns null.
		holder.mItemTime.setText(map.get("item_time"));
		holder.mItemInfo.setText(map.get("item_info"));
	}

	/**
	 * 存放列表项控件句柄
	 */
	class LogisticsHolder extends ParentHolder {
		/**
		 * Found once in the constructor and reused on each bind.
		 */
		TextView mItemTime;
		TextView mItemInfo;

		public LogisticsHolder(View view) {
			super(view);
			mItemTime = (TextView) view.findViewById(R.id.item_time);
			mItemInfo = (TextView) view.findViewById(R.id.item_info);
		}
	}
}

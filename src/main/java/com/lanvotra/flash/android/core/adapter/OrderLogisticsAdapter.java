package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单物流信息适配器
 */
public class OrderLogisticsAdapter extends BaseAdapter{
	
	private ArrayList<HashMap<String, String>> mLogisticsData = null; 
	private LayoutInflater inflater = null;

	/**
	 * Rows are maps read by item_time and item_info; the list is held by reference.
	 */
	public OrderLogisticsAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		mLogisticsData = dataList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mLogisticsData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_logistics_item, parent, false);
			
			holder.mItemTime = (TextView)convertView.findViewById(R.id.item_time);
			holder.mItemInfo = (TextView)convertView.findViewById(R.id.item_info);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		HashMap<String,String> map = mLogisticsData.get(position);
		holder.mItemTime.setText(map.get("item_time"));
		holder.mItemInfo.setText(map.get("item_info"));
		
		return convertView;
	}
	
	/**
	 * 存放列表项控件句柄
	 */
	class ViewHolder {
		public TextView mItemTime;
		public TextView mItemInfo;
	}
}

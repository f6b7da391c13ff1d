/*
 * Binds a list of OrderBean objects to order rows. Each row shows the order's status, time, total
 * price and two button labels, and holds a nested CustomListView whose rows come from a new
 * OrderChildAdapter built on that order's goods list. Rows are recycled through a ViewHolder kept
 * in the view tag, so the findViewById lookups run only when a row is first inflated.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.bean.OrderBean;
import com.lanvotra.flash.android.core.view.CustomListView;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表适配器
 *
 */
public class OrderAdapter extends BaseAdapter{

	/**
	 * The caller's list is kept by reference and not copied, and getCount and getView read it
	 * directly.
	 */
	private ArrayList<OrderBean> mDataList = null;
	/**
	 * This field is static, so every OrderAdapter shares it and each constructor call replaces it
	 * with an inflater from that adapter's context.
	 */
	private static LayoutInflater inflater = null;
	private Context mContext = null;

	public OrderAdapter(ArrayList<OrderBean> dataList, Context context){
		mDataList = dataList;
		mContext = context;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as a boxed Integer, not the OrderBean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row is available for reuse, so a new row is inflated and its
		// child views are cached in a holder stored with setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_item_lay, null);
			
			holder.detailView = (CustomListView) convertView.findViewById(R.id.order_item_listview);
			
			holder.mHeadStatus = (TextView)convertView.findViewById(R.id.item_head_status);
			holder.mHeadTime = (TextView)convertView.findViewById(R.id.item_head_time);
			holder.mFootPrice = (TextView)convertView.findViewById(R.id.item_foot_allprice);
			holder.mFootConfirm = (TextView)convertView.findViewById(R.id.item_foot_btn_confirm);
			holder.mFootOperation = (TextView)convertView.findViewById(R.id.item_foot_btn_operation);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		OrderBean orderData = mDataList.get(position);
		
		holder.mHeadStatus.setText(orderData.getStatus());
		holder.mHeadTime.setText(orderData.getTime());
		holder.mFootPrice.setText(orderData.getAllPrice());
		holder.mFootOperation.setText(orderData.getOperationBtn());
		holder.mFootConfirm.setText(orderData.getConfirmBtn());
		// Both listeners are set again on every bind, replacing those from the row's earlier item,
		// and neither reads the order data.
		holder.mFootOperation.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("取消");
			}
		});
		holder.mFootConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("确认收货");
			}
		});
		ArrayList<HashMap<String, String>> childList = orderData.getGoodsList();
		
		// A new child adapter is built on every bind, so a recycled row's nested list switches to
		// the goods of the order now at this position; an empty goods list gives a nested list
		// with no rows.
		OrderChildAdapter childAdapter = new OrderChildAdapter(mContext, childList);
		holder.detailView.setAdapter(childAdapter);
		
		return convertView;
	}
	
	/**
	 * Caches the row's nested list and text views so that rebinding a recycled row skips the view
	 * lookups.
	 */
	class ViewHolder{
		public CustomListView detailView ;
		//头部信息
		private TextView mHeadStatus ;
		private TextView mHeadTime ;
		private TextView mFootPrice ;
		private TextView mFootOperation ;
		private TextView mFootConfirm ;
	}

}

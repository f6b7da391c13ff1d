/*
 * Fills the nested goods list of one order row, where each entry is a string map read by the keys
 * image_url, item_name, item_price, item_info and item_count. getView recycles rows through a
 * ViewHolder kept in the view tag. It loads the image through ImageUtils, or sets a placeholder
 * drawable when there is no URL, and it sets every text field on each bind. A tap on any row opens
 * a screen through IntentDispatcher, using the app scheme and the order-detail host string, and
 * passes nothing from the tapped item.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单列表适配器,order_item_listview各个子项
 *
 */
public class OrderChildAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference; getCount calls size on it directly, so the list must not be null when the
	 * list view asks for the count.
	 */
	private ArrayList<HashMap<String, String>> mOrderData = null; 
	private LayoutInflater inflater = null;
	private Context mContext = null;
	
	public OrderChildAdapter(Context context, ArrayList<HashMap<String, String>> orderData){
		mContext = context;
		mOrderData = orderData;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mOrderData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map stored at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// The holder is built only when a new row is inflated; a reused row gets its holder back
		// from getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_child_item_lay, null);
			
			holder.mItemView = (ImageView) convertView.findViewById(R.id.child_item_image);
			holder.mItemName = (TextView)convertView.findViewById(R.id.child_item_name);
			holder.mItemprice = (TextView)convertView.findViewById(R.id.child_item_price);
			holder.mItemInfo = (TextView)convertView.findViewById(R.id.child_item_info);
			holder.mItemCount = (TextView)convertView.findViewById(R.id.child_item_count);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A key that is missing from the map gives null from get, and the checks below treat that
		// the same as an empty string.
		HashMap<String,String> map = mOrderData.get(position);
		String imageUrl = map.get("image_url");
		String itemName = map.get("item_name");
		String itemPrice = map.get("item_price");
		String itemInfo = map.get("item_info");
		String itemCount = map.get("item_count");
		
		// Null or empty fields show the placeholder or an empty text, so a recycled row keeps
		// nothing of its earlier item.
		if(imageUrl!=null && !imageUrl.equals("")){
			ImageUtils.display(mContext, imageUrl, holder.mItemView);
		} else {
			holder.mItemView.setImageResource(R.drawable.default_picture);
		}
		if(itemName!=null && !itemName.equals("")){
			holder.mItemName.setText(itemName);
		} else {
			holder.mItemName.setText("");
		}
		if(itemPrice!=null && !itemPrice.equals("")){
			holder.mItemprice.setText(itemPrice);
		} else {
			holder.mItemprice.setText("");
		}
		if(itemInfo!=null && !itemInfo.equals("")){
			holder.mItemInfo.setText(itemInfo);
		} else {
			holder.mItemInfo.setText("");
		}
		if(itemCount!=null && !itemCount.equals("")){
			holder.mItemCount.setText(itemCount);
		} else {
			holder.mItemCount.setText("");
		}
		
		// The listener uses only mContext, so every row opens the same destination with an empty
		// last argument, whatever item it shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentDispatcher.startActivity(mContext, StringConstants.SCHEME, mContext.getString(R.string.host_order_list_detail), "");
			}
		});
		
		return convertView;
	}
	
	/**
	 * 存放列表项控件句柄
	 */
	class ViewHolder {
		public ImageView mItemView;
		public TextView mItemName;
		public TextView mItemprice;
		public TextView mItemInfo;
		public TextView mItemCount;
	}
}

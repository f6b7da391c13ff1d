/*
 * Shows the goods of one order as detail rows, reading each row's image, name, price, info and
 * count from a string map with the same keys the order child rows use. Rows are recycled through a
 * ViewHolder kept in the view tag, and empty fields are reset on each bind. Each row also has a
 * button whose listener, set again on every bind, shows a refund toast and does not read the row's
 * data.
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
import com.lanvotra.library.android.utils.ImageUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailAdapter extends BaseAdapter{
	
	/**
	 * Kept by reference from the constructor; getCount and getView index into it directly.
	 */
	private ArrayList<HashMap<String, String>> mInfoData = null; 
	private LayoutInflater inflater = null;
	private Context mContext = null;

	public OrderDetailAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
		mContext = context;
		mInfoData = dataList;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mInfoData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row's map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A new row is inflated only when no row is available for reuse; the holder then keeps all
		// six child views.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.order_detail_info_item, null);
			
			holder.mItemView = (ImageView) convertView.findViewById(R.id.item_image);
			holder.mItemName = (TextView)convertView.findViewById(R.id.item_name);
			holder.mItemprice = (TextView)convertView.findViewById(R.id.item_price);
			holder.mItemInfo = (TextView)convertView.findViewById(R.id.item_info);
			holder.mItemCount = (TextView)convertView.findViewById(R.id.item_count);
			holder.mItemBtn = (TextView)convertView.findViewById(R.id.item_btn);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The position is always below getCount, so get stays within the list's bounds.
		HashMap<String,String> map = mInfoData.get(position);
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
		
		// A new listener is attached on every bind, so a recycled row never keeps a listener from
		// an earlier item.
		holder.mItemBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.showToast("申请退款");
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
		public TextView mItemBtn;
	}
}

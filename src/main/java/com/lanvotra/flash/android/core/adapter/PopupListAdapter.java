/*
 * Lists promotions by name in a popup list and recycles rows through a ViewHolder kept in the view
 * tag. A tap on a row is passed, as the row's position, to the listener registered through
 * setOnPopupItemClickListener.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.bean.PromoInfo;
import com.lanvotra.library.android.utils.Formater;

import java.util.List;

public class PopupListAdapter extends BaseAdapter{

	private List<PromoInfo> mInfo;
	private LayoutInflater inflater;
	/**
	 * Must be set before any row is tapped, because the click handler calls it without checking
	 * for null.
	 */
	private OnPopupItemClickListener mListener;

	public PopupListAdapter(Context context, List<PromoInfo> list){
		this.mInfo = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mInfo.size();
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
			// Inflating against the parent with false applies the parent's layout params but does
			// not attach the row, because the list view attaches the row itself.
			convertView = inflater.inflate(R.layout.popup_list_view_item, parent, false);
			
			holder = new ViewHolder();
			holder.promoName = (TextView)convertView.findViewById(R.id.item_promo_name);
			
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder)convertView.getTag();
		}
		
		String promoName = mInfo.get(position).getPromoName();
		// An empty name clears the text a recycled row showed before.
		if(Formater.isNotEmpty(mInfo.get(position).getPromoName())){
			holder.promoName.setText(promoName);
		} else {
			holder.promoName.setText("");
		}
		
		// A new listener is set on each bind, so a recycled row reports the position it shows now
		// and not the position it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				mListener.OnPopupItemClick(position);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		private TextView promoName;
	}
	
	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 列表项点击监听器
	 */
	public interface OnPopupItemClickListener {
		/**
		 * The return type is Void, so implementations must return null.
		 */
		public Void OnPopupItemClick(int position);
	}
}

/*
 * Binds shopping-bag rows, each held as a string map and shown with an image, name, price, a count
 * with plus and minus buttons, a check toggle and a delete button. Rows are recycled through a
 * ViewHolder kept in the view tag. Every listener is set again on each bind, so it acts on the map
 * and position of the row shown now. Check taps call the OnCheckBtnClickListener and confirmed
 * deletes call the OnDeleteBtnClickListener; the adapter itself neither removes rows nor refreshes
 * the list.
 */
package com.lanvotra.flash.android.core.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.dialog.ConfirmDialog;
import com.lanvotra.flash.android.core.listener.OnCheckBtnClickListener;
import com.lanvotra.flash.android.core.listener.OnDeleteBtnClickListener;
import com.lanvotra.library.android.utils.ImageUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoppingBagAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> mData = null;
	private Context mContext = null;
	private LayoutInflater inflater = null;

	/**
	 * Set through setOnCheckBtnClickListener and called without a null check, so it must be set
	 * before any check toggle is tapped, including the toggles that the plus and minus buttons
	 * trigger.
	 */
	private OnCheckBtnClickListener mListener;
	/**
	 * Set through setOnDeleteBtnClickListener; it is called only when the user confirms the delete
	 * dialog.
	 */
	private OnDeleteBtnClickListener mDeleteBtnClickListener;

	/**
	 * Rows are maps read by goods_name, goods_count, goods_price and image_url; the list is held
	 * by reference, and the plus/minus and check buttons write goods_count and checked back.
	 */
	public ShoppingBagAdapter(Context context,
			ArrayList<HashMap<String, String>> data) {
		mData = data;
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A holder is created only for a newly inflated row; a reused row gets its holder back
		// from getTag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_bag_goods_item,
					null);

			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image);
			holder.checkBtnLayout = (RelativeLayout) convertView
					.findViewById(R.id.item_btn_check_lay);
			holder.checkBtn = (ImageView) convertView
					.findViewById(R.id.item_btn_check);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_goods_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.item_goods_price);
			holder.count = (TextView) convertView
					.findViewById(R.id.item_goods_count);
			holder.plusBtn = (TextView) convertView
					.findViewById(R.id.item_btn_plus);
			holder.subBtn = (TextView) convertView
					.findViewById(R.id.item_btn_sub);
			holder.deleteBtn = (ImageView) convertView
					.findViewById(R.id.item_btn_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The map is declared final so that the click listeners below can update this row's entry
		// directly.
		final HashMap<String, String> map = mData.get(position);

		String goodsName = map.get("goods_name");
		String goodsCount = map.get("goods_count");
		String goodsPrice = map.get("goods_price");
		String imageUrl = map.get("image_url");

		if (imageUrl != null && !imageUrl.equals("")) {
			ImageUtils.display(mContext, imageUrl, holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.default_picture);
		}

		if (goodsName != null) {
			holder.name.setText(goodsName);
		}

		if (goodsCount != null) {
			holder.count.setText(goodsCount);
		}

		if (goodsPrice != null) {
			holder.price.setText(goodsPrice);
		}

		holder.plusBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The count is read from the shown text and written back to the map, so a rebind
				// and the caller see it; text that is not an integer throws NumberFormatException.
				int count = Integer.parseInt(holder.count.getText().toString()) + 1;

				// A checked row's amount leaves the caller's total and joins it again at the new count.
				boolean checked = (Boolean) holder.checkBtnLayout.getTag();
				// performClick runs the check listener, so a checked row fires OnCheckClick twice:
				// once as unchecked at the old count and once as checked again at the new count.
				// For example, going from 2 to 3 reports the row off at 2 and then on at 3.
				if (checked) holder.checkBtnLayout.performClick();
				holder.count.setText(count+"");
				map.put("goods_count", count+"");
				if (checked) holder.checkBtnLayout.performClick();
			}

		});

		holder.subBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int count = Integer.parseInt(holder.count.getText().toString()) - 1;

				// The count stops at 1: from "1" the new value 0 fails this test, only a toast is
				// shown, and the map keeps "1".
				if (count > 0) {
					boolean checked = (Boolean) holder.checkBtnLayout.getTag();
					if (checked) holder.checkBtnLayout.performClick();
					holder.count.setText(count+"");
					map.put("goods_count", count+"");
					if (checked) holder.checkBtnLayout.performClick();
				} else {
					ToastUtils.showToast("再删就没有啦");
				}
			}
		});

		// The check state lives as a Boolean in the layout's tag and is kept in the item data
		// under checked, so a reused view shows the state of the row it is bound to.
		boolean checked = "true".equals(map.get("checked"));
		// The tag is set on each bind before any listener reads it; a map with no checked entry
		// reads as unchecked.
		holder.checkBtnLayout.setTag(checked);
		holder.checkBtn.setImageResource(checked ? R.drawable.settings_radio_on : R.drawable.settings_radio_off);
		holder.checkBtnLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(!(Boolean) holder.checkBtnLayout.getTag()){
					holder.checkBtn.setImageResource(R.drawable.settings_radio_on);
					holder.checkBtnLayout.setTag(true);
				} else {
					holder.checkBtn.setImageResource(R.drawable.settings_radio_off);
					holder.checkBtnLayout.setTag(false);
				}
				// Boolean.toString stores "true" or "false", which matches the "true".equals test
				// used at bind time.
				map.put("checked", holder.checkBtnLayout.getTag().toString());
				// Called after the map is updated, so the listener sees the new checked value
				// along with the current goods_count.
				mListener.OnCheckClick(position, v);
			}
		});

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				ConfirmDialog.Builder builder = new ConfirmDialog.Builder(mContext);
				builder.setMessage("确认删除？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which){
						// Only the position and the delete button's view are passed on; removing
						// the row's map and refreshing the list are left to the listener.
						mDeleteBtnClickListener.OnDeleteClick(position, v);
					}
				});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});

				// The dialog is built and shown on each tap, and the negative button only
				// dismisses it.
				ConfirmDialog dialog = builder.create();
				dialog.show();
			}
		});

		return convertView;
	}

	/**
	 * 存放列表项控件句柄
	 */
	class ViewHolder {
		private ImageView checkBtn;
		private RelativeLayout checkBtnLayout;
		private ImageView imageView;
		private TextView name;
		private TextView count;
		private TextView price;
		private TextView plusBtn;
		private TextView subBtn;
		private ImageView deleteBtn;
	}

	public void selectAll(){
		int size = mData.size();
		for(int i=0;i<size;i++){

		}
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setOnCheckBtnClickListener(OnCheckBtnClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * 删除监听器
	 * @param listener
	 */
	public void setOnDeleteBtnClickListener(OnDeleteBtnClickListener listener){
		this.mDeleteBtnClickListener = listener;
	}
}

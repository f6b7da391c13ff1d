/*
 * Adapter for the two-column product grid. Each holder inflates one cell layout, and binding fills
 * it from the ProductMeta at that position with a square image, a title and two prices. Cell taps
 * go to a listener as a position. The image side comes from setItemImageWidth, which has to be
 * called before binding.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.List;

public class GridProductAdapter extends RecyclerView.Adapter<GridProductAdapter.GridHolder> {

	private OnItemClickListener mItemClickListener;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MetaData> mDataList;
	private int mImageSize;

	public GridProductAdapter(Context context, List<MetaData> dataList) {
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Keeps the caller's list reference, so getItemCount reads its size live; a null list
		// gives zero items.
		mDataList = dataList;
	}

	@Override
	public int getItemCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new GridHolder(mInflater.inflate(R.layout.item_product_grid_lay,
				parent, false));
	}

	@Override
	public void onBindViewHolder(GridHolder holder, int position) {
		// Every entry must be a ProductMeta, otherwise the cast throws.
		ProductMeta productMeta = (ProductMeta) mDataList.get(position);
		// Width and height are both set to mImageSize, which stays 0 until setItemImageWidth is
		// called.
		holder.itemImage.getLayoutParams().width = mImageSize;
		holder.itemImage.getLayoutParams().height = mImageSize;
		String imageUrl = productMeta.getImageUrl();
		if (Formater.isNotEmpty(imageUrl)) {
			ImageUtils.display(mContext, imageUrl, holder.itemImage);
		}
		holder.itemName.setText(productMeta.getTitle());
		// Both prices show two decimals: 12.5 gives 12.50, and ￥12.50 for the list price.
		holder.itemPrice.setText(String.format("%.2f", productMeta.getPrice()));
		holder.itemListPrice.setText(String.format("￥%.2f", productMeta.getListPrice()));
	}

	public void setItemImageWidth(int size) {
		mImageSize = size;
	}

	/**
	 * 设置Item点击监听
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mItemClickListener = listener;
	}

	class GridHolder extends RecyclerView.ViewHolder {

		ImageView itemImage;
		TextView itemName;
		TextView itemPrice;
		TextView itemListPrice;
		TextView itemDiscount;

		public GridHolder(View itemView) {
			super(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are dropped while no listener is set.
					if (mItemClickListener != null)
						mItemClickListener.onItemClick(getPosition());
				}
			});
			itemImage = (ImageView) itemView.findViewById(R.id.item_image);
			itemName = (TextView) itemView.findViewById(R.id.item_name);
			itemPrice = (TextView) itemView.findViewById(R.id.item_price);
			itemListPrice = (TextView) itemView.findViewById(R.id.item_listPrice);
			itemDiscount = (TextView) itemView.findViewById(R.id.item_discount);
		}
	}
}

/*
 * Shows a section's ads as an auto-turning image banner sized to the device width. initViews must
 * run before bindDataStruct, which hides the section for a null or empty list; otherwise it sizes
 * the banner from the first ad, loads every ad's image URL and starts turning. A tapped ad opens
 * its app URL through IntentDispatcher.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.NetworkImageHolderView;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.ArrayList;
import java.util.List;

public class ScrollAdsModelView extends ModelView {
	private HomeModelDataStruct mDataStruct;
	private ConvenientBanner convenientBanner;
	/**
	 * Fallback size, used when the first ad reports a zero width or height.
	 */
	private static final int DEF_WIDTH = 640;
	private static final int DEF_HEIGHT = 302;

	public ScrollAdsModelView(Context context) {
		super(context);
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup parentView) {
		return inflater.inflate(R.layout.model_ads_layout, parentView, false);
	}

	@Override
	public void initViews(View rootView) {
		convenientBanner = (ConvenientBanner) rootView
				.findViewById(R.id.convenientBanner);
		convenientBanner.setPageIndicator(new int[] {
				R.drawable.ic_page_indicator,
				R.drawable.ic_page_indicator_focused });
		convenientBanner.setOnItemClickListener(this);
	}

	@Override
	public void bindDataStruct(HomeModelDataStruct dataStruct) {
		this.mDataStruct = dataStruct;
		List<MetaData> list = dataStruct.getData();
		if (null != list && !list.isEmpty()) {
			getModelView().setVisibility(View.VISIBLE);
			// Every entry is cast to AdMeta, and only the first one decides the banner's size.
			AdMeta adMeta = (AdMeta) list.get(0);
			measureView(adMeta);
			List<String> imageUrls = new ArrayList<>();
			for (MetaData metaData : list) {
				imageUrls.add(((AdMeta) metaData).getImageUrl());
			}
			if (imageUrls.size() <= 1) {
				convenientBanner.setCanLoop(false);
			} else {
				convenientBanner.setCanLoop(true);
			}
			convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

				@Override
				public NetworkImageHolderView createHolder() {
					return new NetworkImageHolderView();
				}
			}, imageUrls);

			// startTurning runs only when the banner is not already turning, so binding again does
			// not start it a second time.
			if (!convenientBanner.isTurning()) {
				convenientBanner.startTurning(4000);
			}
		} else {
			getModelView().setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps the ad's aspect ratio at full device width: a 640x302 ad on a 1080 px screen gives
	 * zoomX 1.6875 and a height of (int) 509.625, which is 509.
	 */
	private void measureView(AdMeta adMeta) {
		int width = adMeta.getWidth();
		int height = adMeta.getHeight();
		if (0 == width || 0 == height) {
			width = DEF_WIDTH;
			height = DEF_HEIGHT;
		}
		int target_width = DeviceUtils.getDeviceWidth();
		float zoomX = target_width * 1.0f / width;
		int target_height = (int) (height * zoomX);
		ViewGroup.LayoutParams params = convenientBanner.getLayoutParams();
		params.width = target_width;
		params.height = target_height;
		convenientBanner.setLayoutParams(params);
	}

	@Override
	public void onItemClick(int position) {
		// position indexes the list bound last, because the banner pages were built from it in the
		// same order.
		if (null != mDataStruct && !mDataStruct.getData().isEmpty()) {
			String url = ((AdMeta) mDataStruct.getData().get(position))
					.getAppUrl();
			if (Formater.isNotEmpty(url))
				IntentDispatcher.startActivity(getContext(), url);
		}
	}
}

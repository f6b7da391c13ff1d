/*
 * A RelativeLayout that inflates a banner layout and shows a looping carousel of network images.
 * Data arrives either through showAds, which fetches JSON and parses its "info" array into string
 * maps, or through showAdsData with ready maps. Both paths set a placeholder background and the
 * initial visibility, then set pages, start auto-turning every 4000 ms and install a click
 * handler. mAdsData holds the current maps and is indexed by banner position on click. hiddenAds
 * either keeps the banner with a default image and reports -1 to the listener, or hides the whole
 * inflated root.
 */
package com.lanvotra.flash.android.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.NetworkImageHolderView;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.common.CommonTask;
import com.lanvotra.flash.android.core.dialog.AdsDetailDialog;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.Formater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPageScroll extends RelativeLayout {

	private ConvenientBanner mConvenientBanner;
	private View adsRoot;
	/**
	 * Zero means no default image; it selects the hiddenAds branch and the placeholder drawable.
	 */
	private  int mDefaultImageResId = 0;
	private List<HashMap<String, String>> mAdsData = null;
	/**
	 * When true, a failed request in showAds leaves the view as it is instead of hiding it.
	 */
	private boolean mIsHomeFragement = false;
	/**
	 * Decides whether both show methods open or hide the view before any data is applied.
	 */
	private boolean mVisibleFirst = false;

	/**
	 * Receives a banner position, or -1 from hiddenAds when there are no ads but a default image
	 * is set.
	 */
	public interface OnPageClickListener {
		public void onItemClick(int position);
	}

	private OnPageClickListener mItemClickListener;

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.mItemClickListener = listener;
	}

	public boolean getIsHomeFragement() {
		return mIsHomeFragement;
	}

	public void setIsHomeFragement(boolean isHomeFragement) {
		this.mIsHomeFragement = isHomeFragement;
	}

	public void setVisibleFirst(boolean isVisible){
		this.mVisibleFirst = isVisible;
	}

	public AdPageScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AdPageScroll(Context context) {
		super(context);
		init(context);
	}

	public AdPageScroll(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@SuppressLint("InflateParams")
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		adsRoot = inflater.inflate(
				R.layout.app_ads_layout, null);
		mConvenientBanner = (ConvenientBanner) adsRoot.findViewById(R.id.convenientBanner);
		mConvenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
		removeAllViews();
		addView(adsRoot);
	}

	/**
	 * Relies on the banner already having layout params from the inflated layout.
	 */
	public void setHeight(int height) {
		mConvenientBanner.getLayoutParams().height = height;
		mConvenientBanner.requestLayout();
	}

	public void setEmptyImage(int defaultImage) {
		this.mDefaultImageResId = defaultImage;

	}

	public void onPause() {
		mConvenientBanner.stopTurning();
	}

	public void onResume() {

		mConvenientBanner.startTurning(4000);
	}

	/**
	 * With a default image the banner stays visible showing it and the listener is told -1;
	 * without one the whole root is set to GONE.
	 */
	private void hiddenAds() {
		if(mDefaultImageResId != 0){
			mConvenientBanner.setBackgroundResource(mDefaultImageResId);
			if(mItemClickListener != null){
				mItemClickListener.onItemClick(-1);
			}
		}else {
			adsRoot.setVisibility(View.GONE);

		}
	}

	private void openAds(){
		adsRoot.setVisibility(View.VISIBLE);

	}


	/**
	 * Returns null when "info" is absent or not an array, when it is empty, or when any element is
	 * not an object; missing fields become empty strings through optString.
	 */
	private ArrayList<HashMap<String, String>> parseAds(
			JSONObject jsonResponse) {
		ArrayList<HashMap<String, String>> ads = null;
		try {
			JSONArray jsonArray = jsonResponse.getJSONArray("info");
			if (jsonArray == null || jsonArray.length() == 0) {
				return null;
			}

			ads = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				HashMap<String, String> tempMap = new HashMap<String, String>();
				tempMap.put("image_url", jsonObject.optString("image_url"));
				tempMap.put("url", jsonObject.optString("url"));
				tempMap.put("name", jsonObject.optString("name"));
				tempMap.put("result_id", jsonObject.optString("result_id"));
				tempMap.put("url_popup", jsonObject.optString("url_popup"));
				tempMap.put("check_login", jsonObject.optString("check_login"));
				ads.add(tempMap);
			}
		} catch (JSONException e) {
			return null;
		}
		return ads;
	}

	private void showAdsData(JSONObject jsonResponse) {
		mAdsData = parseAds(jsonResponse);
		if (mAdsData != null && !mAdsData.isEmpty()) {
			openAds();
			List<String> networkImages = new ArrayList<String>();
			for (HashMap<String, String> ad : mAdsData) {
				networkImages.add(ad.get("image_url"));
			}
			// Looping is disabled for a single image, so one ad stays still while three ads cycle.
			if(networkImages.size() <= 1)
				mConvenientBanner.setCanLoop(false);
			else mConvenientBanner.setCanLoop(true);
			mConvenientBanner.setPages(
					new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, networkImages);
			onResume();
			mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					HashMap<String, String> map = mAdsData.get(position);
					String isPopWeb = Formater.string(map.get("url_popup"));
					String url = Formater.string(map.get("url"));
					String check_login = map.get("check_login");
					// A login-required ad opens login and returns early, so the external listener
					// is not called.
					if("y".equals(check_login)){
						if(!AccountManager.isLogin()){
							CommonTask.jumpToLogin(getContext());
							return;
						}
					}
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(position);
					}
					// A popup ad opens the dialog with its URL; otherwise a non-empty URL has a
					// fixed site prefix removed, is logged with type "banner_" plus its result_id,
					// and is dispatched as a Uri.
					if ("y".equals(isPopWeb)) {
						AdsDetailDialog dialog = new AdsDetailDialog(getContext(), url);
						dialog.show();

					} else if (url != null && !url.equals("")) {
						String schema = url.replaceAll("http://www.shop.example", "");
						String type = "banner_" + map.get("result_id");
						HashMap<String, String> params = new HashMap<String, String>();
						params.put("type", type);
						CommonTask.sendLog(ApiUtils.getApiHead() + "/api/log?", params);
						IntentDispatcher.startActivity(getContext(), Uri.parse(schema));
						
					}
				}
			});
		} else {
			hiddenAds();
		}
	}


	/**
	 * The request is asynchronous, so the placeholder and initial visibility apply until the
	 * callback runs.
	 */
	public void showAds(String api) {

		if(mDefaultImageResId != 0){
			mConvenientBanner.setBackgroundResource(mDefaultImageResId);
		}else {
			mConvenientBanner.setBackgroundResource(R.drawable.default_picture);
		}
		mConvenientBanner.setCanLoop(true);
		if(mVisibleFirst){
			openAds();
		} else {
			hiddenAds();
		}
		
		
		String url = Formater.string(api);
		HttpUtils.get(getContext(), url, new JsonCallback() {

			@Override
			public void onFailure(int errorCode) {
				// Failures hide the ads only outside the home fragment.
				if (!getIsHomeFragement()) {
					hiddenAds();
				}
			}

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				if (response == null) {
					hiddenAds();
					return;
				}
				showAdsData(response);
			}

		});
	}
	
	
	/**
	 * Stores the given list reference itself, and its click handler only forwards the position to
	 * the listener, skipping the login, popup and navigation handling of the JSON path.
	 */
	public void showAdsData(List<HashMap<String, String>> adsData){
		

		
		if(mDefaultImageResId != 0){
			mConvenientBanner.setBackgroundResource(mDefaultImageResId);
		}else {
			mConvenientBanner.setBackgroundResource(R.drawable.default_picture);
		}
		mConvenientBanner.setCanLoop(true);
		if(mVisibleFirst){
			openAds();
		} else {
			hiddenAds();
		}
		
		mAdsData = adsData;
		if (mAdsData != null && !mAdsData.isEmpty()) {
			openAds();
			List<String> networkImages = new ArrayList<String>();
			for (HashMap<String, String> ad : mAdsData) {
				networkImages.add(ad.get("image_url"));
			}

			if(networkImages.size() <= 1)
				mConvenientBanner.setCanLoop(false);
			else mConvenientBanner.setCanLoop(true);
			mConvenientBanner.setPages(
					new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, networkImages);
			onResume();

			mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(position);
					}
				}
			});
		} else {
			hiddenAds();
		}
		
	}
}

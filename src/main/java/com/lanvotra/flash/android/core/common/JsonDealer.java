/*
 * Turns server JSON into the app's beans: product detail media, promotions, browse filters, grab
 * events and home-page modules with their item lists. The list parsers share one shape: a null or
 * empty array gives null, otherwise one bean per element, and each element must be a JSON object
 * because optJSONObject returns null for anything else and the field reads would then throw.
 * Missing fields take the org.json opt defaults: empty string, 0, or NaN for doubles.
 * getModelDataStructs builds each module and hands its collections to getCollectionsStructs, which
 * picks a parser by show type.
 */
package com.lanvotra.flash.android.core.common;

import com.lanvotra.flash.android.core.bean.Browse;
import com.lanvotra.flash.android.core.bean.ImageInfo;
import com.lanvotra.flash.android.core.bean.ProductDetailStruct;
import com.lanvotra.flash.android.core.bean.Promos;
import com.lanvotra.flash.android.core.bean.VideoInfo;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.flash.android.core.datastruct.GrabEventMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.LimitProductMeta;
import com.lanvotra.flash.android.core.datastruct.ManJianMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;
import com.lanvotra.flash.android.core.model.ModelType;
import com.lanvotra.library.android.utils.Formater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDealer {
	public static VideoInfo getVideoInfo(JSONObject object) {
		// Both the cover image and the video URL are made absolute; a missing video_length gives
		// NaN.
		VideoInfo videoInfo = new VideoInfo(ImageFormat.imageUrlFormat(object.optString("image_url")));
		videoInfo.setWidth(object.optInt("video_width"));
		videoInfo.setHeight(object.optInt("video_height"));
		videoInfo.setVideoLength(object.optDouble("video_length"));
		videoInfo.setVideoUrl(ImageFormat.imageUrlFormat(object.optString("video_url")));
		return videoInfo;
	}
	
	public static ImageInfo getImageInfo(JSONObject object) {
		// Relative image_url values get the API head; missing sizes become 0.
		ImageInfo imageInfo = new ImageInfo(ImageFormat.imageUrlFormat(object.optString("image_url")));
		imageInfo.setWidth(object.optInt("image_width"));
		imageInfo.setHeight(object.optInt("image_height"));
		return imageInfo;
	}
	
	public static ProductDetailStruct getDetail(JSONObject jo) {
		// Without an "info" object the result is null; with one, the image and video lists are set
		// only when their arrays are present, so either may stay unset.
		JSONObject object = jo.optJSONObject("info");
		
		ProductDetailStruct pds = null;
		if(object != null) {
			pds = new ProductDetailStruct();
			
			JSONArray imageUrls = object.optJSONArray("image_urls");
			if(imageUrls != null) {
				List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
				for(int i = 0; i < imageUrls.length(); i++) {
					imageInfos.add(getImageInfo(imageUrls.optJSONObject(i)));
				}
				pds.setImageInfos(imageInfos);
			}
			
			JSONArray videoUrls = object.optJSONArray("video_urls");
			if(videoUrls != null) {
				List <VideoInfo> videoInfos = new ArrayList<VideoInfo>();
				for(int i = 0; i < videoUrls.length(); i++) {
					// Each video element goes through getVideoInfo, so its URLs are made absolute
					// too.
					videoInfos.add(getVideoInfo(videoUrls.optJSONObject(i)));
				}
				pds.setVideoInfos(videoInfos);
			}
		}
		
		return pds;
	}
	
	public static List<Promos> getPromos(JSONArray array) {
		List<Promos> list = null;
		// Null and empty arrays both give null, never an empty list, so callers must check for
		// null.
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<Promos>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			Promos promos = new Promos();
			// Only promo_id and promo_name are read from each element.
			promos.setPromoId(object.optString("promo_id"));
			promos.setPromoName(object.optString("promo_name"));
			list.add(promos);
		}
		return list;
	}
	
	public static List<Browse> getBrowses(JSONArray array) {
		List<Browse> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<Browse>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			Browse browse = new Browse();
			
			browse.setBrowseId(object.optString("browse_id"));
			// The stored value comes from browse_label.
			browse.setBrowseValue(object.optString("browse_label"));
			list.add(browse);
		}
		return list;
	}
	
	public static List<GrabEventMeta> getGrabEventMetas(JSONArray array) {
		List<GrabEventMeta> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<GrabEventMeta>();
		for(int i = 0; i < array.length(); i++) {
			GrabEventMeta grabEventMeta = new GrabEventMeta();
			JSONObject object = array.optJSONObject(i);
			grabEventMeta.setEventId(object.optString("event_id"));
			grabEventMeta.setTimeStatus(object.optString("time_status"));
			grabEventMeta.setTimeStatusText(object.optString("time_status_text"));
			// Seconds until the event ends, read as a long; a missing field gives 0.
			grabEventMeta.setEndDiffNowSecond(object.optLong("end_diff_now_second"));
			grabEventMeta.setStartDate(object.optString("start_date"));
			grabEventMeta.setDefaultEventId(object.optInt("default"));
			list.add(grabEventMeta);
		}
		return list;
	}
	
	public static List<MetaData> getCollectionsStructs(ModelType modelType, JSONArray array) {
		List<MetaData> list = null; 
		// Chooses a parser by comparing getIndex values: SCROLL_ADS, FUNCTION_BAR, JIERI_AREA and
		// JINGXUAN share the ad parser, HORI_SCROLL and TEMAI_GRID the product parser, LIMIT_LIST
		// the ManJian parser and YOUPIN_LIST the limit-product parser. A type whose index matches
		// none of these gives null, so that module survives in getModelDataStructs only if it has
		// an app URL.
		if(modelType.getIndex() == ModelType.CATEGORY.getIndex()) {
			list = getCategoryMetas(array);
		} else if(modelType.getIndex() == ModelType.SCROLL_ADS.getIndex()) {
			list = getAdMetas(array);
		} else if(modelType.getIndex() == ModelType.FUNCTION_BAR.getIndex()) {
			list = getAdMetas(array);
		} else if(modelType.getIndex() == ModelType.JIERI_AREA.getIndex()) {
			list = getAdMetas(array);
		} else if(modelType.getIndex() == ModelType.JINGXUAN.getIndex()) {
			list = getAdMetas(array);
		} else if(modelType.getIndex() == ModelType.HORI_SCROLL.getIndex()) {
			list = getProductMetas(array);
		} else if(modelType.getIndex() == ModelType.LIMIT_LIST.getIndex()) {
			list = getManJianMetas(array);
		} else if(modelType.getIndex() == ModelType.TEMAI_GRID.getIndex()) {
			list = getProductMetas(array);
		} else if(modelType.getIndex() == ModelType.YOUPIN_LIST.getIndex()) {
			list = getLimitProductMetas(array);
		}

		return list;
	}
	

	/**
	 * Scans modules in order and copies the first non-empty page_api_url into a new module of type
	 * NEXT_PAGE; returns null when no module has one or the list is empty.
	 */
	public static HomeModelDataStruct getNextPageDataStruct(List<HomeModelDataStruct> list) {
		HomeModelDataStruct ms = null;
		
		for(HomeModelDataStruct module : list) {
			String url = module.getPageApiUrl();
			if(Formater.isNotEmpty(url)) {
				ms = new HomeModelDataStruct();
				ms.setPageApiUrl(url);
				ms.setModelType(ModelType.NEXT_PAGE);
				break;
			}
		}
		return ms;
	}
	
	public static List<HomeModelDataStruct> getModelDataStructs(JSONArray array) {
		List<HomeModelDataStruct> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<HomeModelDataStruct>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			HomeModelDataStruct ms = new HomeModelDataStruct();

			// These fields are read with optString, so absent ones become empty strings rather
			// than null, which the isEmpty check below relies on.
			ms.setAppUrl(object.optString("app_url"));
			ms.setDataUrl(object.optString("data_url"));
			ms.setListName(object.optString("list_name"));
			ms.setListValue(object.optString("list_value"));
			ms.setPageApiUrl(object.optString("page_api_url"));
			// A missing show_type reads as 0 before ModelType.getModelType maps it.
			ms.setModelType(ModelType.getModelType(object.optInt("show_type")));

			// A missing collections array reaches the parser as null, which it returns as null.
			List<MetaData> metas = getCollectionsStructs(ms.getModelType(), object.optJSONArray("collections"));
			// && binds tighter than ||, so a module is kept when it has items or a non-empty
			// app_url; e.g. no collections but app_url set keeps it with null data, while neither
			// drops it.
			if(metas != null && !metas.isEmpty() || !Formater.isEmpty(ms.getAppUrl())) {
				ms.setData(metas);
				list.add(ms);
			}
		}
		return list;
	}
	
	public static List<MetaData> getAdMetas(JSONArray array) {
		List<MetaData> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<MetaData>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			AdMeta am = new AdMeta();
			
			am.setAppUrl(object.optString("app_url"));
			// Image and name come from the list_result_* fields; the image URL is stored as sent,
			// without imageUrlFormat.
			am.setImageUrl(object.optString("list_result_image_url"));
			am.setWidth(object.optInt("width"));
			am.setHeight(object.optInt("height"));
			am.setName(object.optString("list_result_name"));
			list.add(am);
		}
		return list;
	}
	
	public static List<MetaData> getCategoryMetas(JSONArray array) {
		List<MetaData> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<MetaData>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			CategoryMeta cm = new CategoryMeta();
			
			cm.setAppUrl(object.optString("app_url"));
			cm.setImageUrl(object.optString("list_result_image_url"));
			cm.setName(object.optString("list_result_name"));
			// Both browse_id and root_browse_id are kept alongside the display value.
			cm.setValue(object.optString("list_result_value"));
			cm.setBrowseId(object.optString("browse_id"));
			cm.setRootBrowseId(object.optString("root_browse_id"));
			
			list.add(cm);
		}
		return list;
	}
	
	public static List<MetaData> getProductMetas(JSONArray array) {
		List<MetaData> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<MetaData>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			ProductMeta am = new ProductMeta();
			
			am.setAppUrl(object.optString("app_url"));
			// Stored as sent, without imageUrlFormat, unlike the detail and ManJian images.
			am.setImageUrl(object.optString("image_url"));
			am.setItemId(object.optString("item_id"));
			am.setPrice(object.optDouble("price"));
			am.setListPrice(object.optDouble("list_price"));
			am.setTitle(object.optString("title_short"));
			
			list.add(am);
		}
		return list;
	}
	
	public static List<MetaData> getManJianMetas(JSONArray array) {
		List<MetaData> list = null;
		if(array == null || array.length() == 0) {
			return null;	
		}

		list = new ArrayList<MetaData>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			ManJianMeta am = new ManJianMeta();
			
			am.setAppUrl(object.optString("app_url"));
			am.setEventPromo(object.optString("event_promo"));
			am.setEventPromoTip(object.optString("event_promo_tip"));
			
			// Size and image come from the nested event_image_url object, which must be present: a
			// missing one leaves imgUrl null and the next read throws. Its image URL is made
			// absolute with imageUrlFormat.
			JSONObject imgUrl = object.optJSONObject("event_image_url");
			am.setHeight(imgUrl.optInt("image_height"));
			am.setWidth(imgUrl.optInt("image_width"));
			am.setText(object.optString("expire_text"));
			am.setImageUrl(ImageFormat.imageUrlFormat(imgUrl.optString("image_url")));
			am.setName(object.optString("event_name"));
			
			list.add(am);
		}
		return list;
	}
	
	public static List<MetaData> getLimitProductMetas(JSONArray array) {
		List<MetaData> list = null;
		if(array == null || array.length() == 0) {
			return null;
		}

		list = new ArrayList<MetaData>();
		for(int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			LimitProductMeta am = new LimitProductMeta();
			
			// Missing doubles (discount, list_price, price) become NaN and missing ints (progress,
			// sold_num) become 0.
			am.setDiscount(object.optDouble("discount"));
			am.setImageUrl(object.optString("image_url"));
			am.setItemId(object.optString("item_id"));
			am.setListPrice(object.optDouble("list_price"));
			am.setPrice(object.optDouble("price"));
			am.setProgress(object.optInt("progress"));
			am.setSoldNum(object.optInt("sold_num"));
			am.setTip(object.optString("tip"));
			// Unlike getProductMetas, this reads title rather than title_short and sets no
			// app_url.
			am.setTitle(object.optString("title"));
			
			list.add(am);
		}
		return list;
	}
}

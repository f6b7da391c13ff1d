/*
 * Acts on a tap on an item described by a string map, choosing among login redirect, popup dialog,
 * in-app link, sku page or festival page, and returns whether the tap was handled as a link.
 */
package com.lanvotra.flash.android.core.common;

import android.content.Context;
import android.net.Uri;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.dialog.AdsDetailDialog;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.HashMap;

public class ModelClickHelper {
	
	public static boolean onItemClick(Context context, HashMap<String, String> itemMap, boolean isSkuClick) {
		boolean isLinkClick = true;
		// A login-gated tap while logged out only opens the login screen and returns true; nothing
		// is logged.
		if(Formater.string(itemMap.get("check_login")).equals("y")) {
			if(!AccountManager.isLogin()) {
				CommonTask.jumpToLogin(context);
				return true;
			} 
		}  

		String url_popup = Formater.string(itemMap.get("url_popup"));
		String url = Formater.string(itemMap.get("url"));
		if(url_popup.equals("y")) {
			// The popup branch skips both link dispatch and logging and returns true.
			new AdsDetailDialog(context, url).show();		
		} else {
			if(url.startsWith(StringConstants.SCHEME)) {
				IntentDispatcher.startActivity(context, Uri.parse(url));
			} else if(isSkuClick){
				String spid = Formater.string(itemMap.get("spid"));
				String sku = Formater.string(itemMap.get("sku"));
				String store_id = Formater.string(itemMap.get("store_id"));
				String adid = Formater.string(itemMap.get("ad_id"));
				// The four values go into the URI unencoded.
				StringBuffer sb = new StringBuffer().append("bbbao://sku/?spid=" + spid).append("&sku=" + sku).append("&store_id=" + store_id).append("&adid=" + adid);
				IntentDispatcher.startActivity(context, Uri.parse(String.valueOf(sb)));
			} else if(Formater.string(itemMap.get("sku")).equals("")) {
					if(!url.equals("")) {
						String title = Formater.string(itemMap.get("name"));
						String encodedUrl = CoderUtils.encode(url);
						IntentDispatcher.startActivity(context, Uri.parse(new StringBuffer().append("bbbao://festival/?title="+title+"&url="+encodedUrl).toString()));	
					} else {
						isLinkClick = false;
				}
			} else {
				// A sku item tapped outside a sku click returns false.
				isLinkClick = false;
			}
			
			// Logged for every non-popup tap that has a result_id, even when false is returned;
			// e.g. result_id 7 sends type=banner_7.
			if(!Formater.string(itemMap.get("result_id")).equals("")) {
				String type = new StringBuffer().append("banner_").append(itemMap.get("result_id")).toString();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("type", type);
				CommonTask.sendLog(ApiUtils.getApiHead() + "/api/log?", map);
			}
		}
		return isLinkClick;
	}	
}

/*
 * Prefixes the API head to any URL not starting with "http"; other URLs pass through unchanged.
 */
package com.lanvotra.flash.android.core.common;

import com.lanvotra.flash.android.core.utils.ApiUtils;

public class ImageFormat {
	public static String imageUrlFormat(String url) {
		return url.startsWith("http") ? url : new StringBuffer().append(ApiUtils.getApiHead()).append(url).toString();
	}
}

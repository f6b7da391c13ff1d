/*
 * String helpers that split a URL at its first '?' into base and query, and parse the query into a
 * map or RequestParams.
 */
package com.lanvotra.library.android.utils;

import com.loopj.android.http.RequestParams;

import java.util.HashMap;

public class UrlUtils {
	/**
	 * 检查URL是否含有http
	 */
	public static String checkHttpComlete(String url) {
		if (url.startsWith("http")) {
			return url;
		}
		return "http:" + url;
	}

	/**
	 * @function : 获取URL基地址
	 */
	public static String getBaseUrl(String url) {
		int end = url.indexOf('?');
		if (end == -1) {
			end = url.length();
		} else {
			// The '?' is kept in the base: "a/b?x=1" gives "a/b?".
			end = end + 1;
		}
		return url.substring(0, end);
	}

	/**
	 * @fucntion : 获取字符串url中的参数
	 * @param url
	 * @return RequestParams
	 */
	public static RequestParams getParams(String url) {
		HashMap<String, String> urlParams = getUrlParams(url);
		RequestParams params = null;
		// Returns null, not an empty RequestParams, when the URL has no usable parameters.
		if (urlParams != null && !urlParams.isEmpty()) {
			params = new RequestParams(urlParams);
		}
		return params;
	}

	public static String getUrlStringParams(String url) {
		int start = url.indexOf('?');
		if (start == -1) {
			start = url.length();
		} else {
			start = start + 1;
		}
		if (start <= 0) {
			return "";
		}
		return url.substring(start, url.length());
	}

	/**
	 * @function : 获取URL中所有的参数
	 * @param url
	 * @return HashMap<String, String>
	 */
	public static HashMap<String, String> getUrlParams(String url) {
		int start = url.indexOf('?');
		if (start == -1)
			return null;
		url = url.substring(start + 1, url.length());
		if (url.equals(""))
			return null;
		String[] params = url.split("&");
		if (params == null || params.length == 0)
			return null;
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		for (int i = 0; i < params.length; i++) {
			String param = params[i];
			if (param == null || param.length() == 0)
				continue;
			String key_value[] = param.split("=");

			if (key_value != null && key_value.length > 1) {
				// The value is everything after the first '=', so "a=b=c" maps a to "b=c". Entries
				// without a value, such as "a" or "a=", are skipped, a later duplicate key
				// overwrites an earlier one, and nothing is URL-decoded.
				paramsMap.put(key_value[0], param.substring(key_value[0].length() + 1));

			}

		}
		return paramsMap;
	}

}

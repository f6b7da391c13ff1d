/*
 * Wraps a WebView: the constructor switches on JavaScript, DOM storage, file access and app cache.
 * loadUrl picks the user agent and syncs cookies before each load. Navigation, reload and closing
 * are passed through to the WebView or the hosting Activity. The BrowserChromeClient and
 * BrowserWebClient take this object so they can reach the PageStateListener stored here.
 */
package com.lanvotra.flash.android.core.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.library.android.CookieHelper;

@SuppressLint("SetJavaScriptEnabled")
public class WebClient
{
	private Context mContext;

	private static final String DEFAULT_UA = StringConstants.DEFAULT_AGENT;

	private PageStateListener mListener;

	private WebView mWebView;

	public WebClient(Context context, WebView webView) {
		this.mContext = context;
		this.mWebView = webView;

		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true); // 开启DomStorage缓存
		mWebView.getSettings().setJavaScriptEnabled(true);// 设置支持自定义JavaScript
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	/**
	 * URLs that IntentUtils.isInternalWebUrl accepts get DEFAULT_UA; any other URL gets null,
	 * which makes WebSettings fall back to the WebView's built-in user agent.
	 */
	public void checkAgent(String url) {
		if (IntentUtils.isInternalWebUrl(url)) {
			setAgent(DEFAULT_UA);
		} else {
			setAgent(null);
		}
	}

	public PageStateListener getPageStateListener() {
		return mListener;
	}

	/*
	 * 添加携带的cookie
	 */
	public void insertCookie(String url) {
		// Cookies are synced only for URLs that IntentUtils.isInternalWebUrl accepts; all other
		// URLs load without this step.
		if (IntentUtils.isInternalWebUrl(url)) {
			System.out.println(url);
			CookieHelper.synCookies(mContext, url);
		}
	}

	/**
	 * Sets the agent and cookies first, so the very first request for the URL already carries
	 * them.
	 */
	public void loadUrl(String url) {
		checkAgent(url);
		insertCookie(url);
		mWebView.loadUrl(url);
	}

	public void onBack() {
		mWebView.goBack();
	}

	/**
	 * Closes the screen only when the context is an Activity; for any other context nothing
	 * happens.
	 */
	public void onClose() {
		if (mContext instanceof Activity) {
			((Activity) mContext).finish();
		}
	}

	public void onRefresh() {
		mWebView.reload();
	}

	public void setAgent(String ua) {
		mWebView.getSettings().setUserAgentString(ua);
	}

	public void setPageStateListener(PageStateListener listener) {
		mListener = listener;
	}

	public void setWebChromeClient(BrowserChromeClient client) {
		mWebView.setWebChromeClient(client);
	}

	public void setWebViewClient(BrowserWebClient client) {
		mWebView.setWebViewClient(client);
	}
}

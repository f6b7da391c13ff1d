/*
 * Passes WebView progress and title events on to the PageStateListener held by the owning
 * WebClient.
 */
package com.lanvotra.flash.android.core.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class BrowserChromeClient extends WebChromeClient
{

	private WebClient mBrowser;

	public BrowserChromeClient(WebClient browser) {
		mBrowser = browser;
	}

	/**
	 * A title starting with "http" becomes "", so a page whose title is just its address shows a
	 * blank title.
	 */
	private String titleFilter(String title) {
		if (title.startsWith("http")) title = "";
		return title;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The listener is looked up on every event, so it can be set after this client is
		// attached; when it is null the event is dropped.
		if (mBrowser.getPageStateListener() != null) {
			mBrowser.getPageStateListener().onProgressChanged(newProgress);
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {

		if (mBrowser.getPageStateListener() != null) {
			mBrowser.getPageStateListener().onReciveTitle(titleFilter(title));
		}

	}
}

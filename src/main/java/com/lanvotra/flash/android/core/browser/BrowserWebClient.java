/*
 * Handles WebView page events for a WebClient: form resubmissions are always resent, any SSL error
 * cancels the load, and URL loading uses the default WebViewClient behaviour.
 */
package com.lanvotra.flash.android.core.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BrowserWebClient extends WebViewClient
{

	private WebClient mBrowser;

	public BrowserWebClient(WebClient browser) {
		this.mBrowser = browser;
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend, Message resend) {
		// Resends the form data every time, so no confirmation is shown before a POST is repeated.
		resend.sendToTarget();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Any certificate problem aborts the request instead of continuing with the page.
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

}

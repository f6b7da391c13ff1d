/*
 * Callback through which BrowserChromeClient reports load progress and page titles.
 */
package com.lanvotra.flash.android.core.browser;

public interface PageStateListener
{
	public void onProgressChanged(int newProgress);

	public void onReciveTitle(String title);
}

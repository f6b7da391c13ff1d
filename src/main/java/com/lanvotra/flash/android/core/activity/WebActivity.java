/*
 * Shows a single web page. The URL comes from the intent params, or else from a "url" extra, and
 * is URL-decoded before loading. WebClient wraps the WebView together with the browser clients,
 * and it reports load progress and page titles back through the PageStateListener callbacks below.
 * The toolbar back icon and the hardware back key both step back through web history before
 * closing. The menu icon opens WebMenuPopupWindow over the same client.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.browser.BrowserChromeClient;
import com.lanvotra.flash.android.core.browser.BrowserWebClient;
import com.lanvotra.flash.android.core.browser.PageStateListener;
import com.lanvotra.flash.android.core.browser.WebClient;
import com.lanvotra.flash.android.core.dialog.WebMenuPopupWindow;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.Map;

public class WebActivity extends BaseActivity
	implements View.OnClickListener, PageStateListener {

	private WebView mWebView;
	private WebClient mWebClient;

	// title
	private ImageView mBackImg;
	private TextView mTitleText;

	private ProgressBar mProgressBar;
	private ImageView mMenuImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		initViews();
		mWebClient = new WebClient(this, mWebView);
		// The listener is attached before any load, so progress and title from the first page
		// reach this activity.
		mWebClient.setPageStateListener(this);
		mWebClient.setWebViewClient(new BrowserWebClient(mWebClient));
		mWebClient.setWebChromeClient(new BrowserChromeClient(mWebClient));

		// get arguments
		String url = "";
		Map<String, String> params = IntentUtils.getIntentParams(getIntent());
		if (params != null && !params.isEmpty()) {
			// The intent params win; the extra is read only when the params are null or empty.
			url = params.get("url");
		} else if (getIntent().hasExtra("url")) {
			url = getIntent().getStringExtra("url");
		}

		// url decode
		url = CoderUtils.decode(url);

		if (Formater.isNotEmpty(url)) {
			mWebClient.loadUrl(url);
		} else {
			// The activity closes and a toast explains that the link was unusable.
			finish();
			ToastUtils.showToast("网页链接错误");
		}

	}

	/**
	 * init the views
	 */
	private void initViews(){
		mBackImg = (ImageView) findViewById(R.id.back);
		mTitleText = (TextView) findViewById(R.id.title);

		mWebView = (WebView) findViewById(R.id.webview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);

		mMenuImg = (ImageView) findViewById(R.id.menu_icon);

		mBackImg.setOnClickListener(this);
		mMenuImg.setOnClickListener(this);
	}

	/**
	 * go back in the web history, or close the page
	 */
	public void onBackClick() {
		// Web history is used up first; the activity closes only when there is nothing left to go
		// back to.
		if(mWebClient.canGoBack()){
			mWebClient.onBack();
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only on ACTION_DOWN; all other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					onBackClick();
					return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			onBackClick();
		} else if (id == R.id.menu_icon) {
			// The popup is shifted 50dp to the left of the menu icon.
			int width = ResourceUtil.dip2px(this, 50.0F);
			new WebMenuPopupWindow(this, mWebClient).showAsDropDown(mMenuImg, -width, 0);
		}
	}

	@Override
	public void onProgressChanged(int progress) {
		// The bar is hidden once progress reaches 100, and otherwise shows the current value.
		if (progress >= 100) {
			mProgressBar.setVisibility(View.GONE);
		} else {
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(progress);
		}
	}

	@Override
	public void onReciveTitle(String title) {
		mTitleText.setText(title);
	}
}

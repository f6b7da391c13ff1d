/*
 * Opens a link as a web page inside a dialog: the constructor inflates the layout, sizes the
 * window, builds a WebClient over the WebView, starts loading the url, and wires the close view to
 * dismiss.
 */
package com.lanvotra.flash.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.browser.BrowserWebClient;
import com.lanvotra.flash.android.core.browser.WebClient;
import com.lanvotra.library.android.utils.DeviceUtils;

/**
 * 广告详情弹窗：在对话框内的网页中打开广告链接，右上角关闭
 */
public class AdsDetailDialog extends Dialog {

    /**
     * The page starts loading here; show() opens the dialog at 9/10 of the screen width and 7/10
     * of its height.
     */
    public AdsDetailDialog(Context context, String url) {
        super(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ads_detail, null);
        setContentView(view);
        // The size comes from the device size with integer math, e.g. a 1080 x 1920 screen gives
        // 972 x 1344.
        getWindow().setLayout(DeviceUtils.getDeviceWidth() * 9 / 10, DeviceUtils.getDeviceHeight() * 7 / 10);

        WebView webView = (WebView) view.findViewById(R.id.ads_webview);
        WebClient webClient = new WebClient(context, webView);
        // Links open inside the dialog's page, not in another app.
        webClient.setWebViewClient(new BrowserWebClient(webClient));
        // Loading begins as soon as the dialog is built, before show is called.
        webClient.loadUrl(url);

        view.findViewById(R.id.ads_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

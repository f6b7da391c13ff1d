/*
 * A small popup menu with refresh and close items that hands each choice to a WebClient after
 * closing itself.
 */
package com.lanvotra.flash.android.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.browser.WebClient;

/**
 * 网页菜单：刷新、关闭
 */
public class WebMenuPopupWindow extends PopupWindow {

    /**
     * Each item closes the menu, then refreshes the page or closes it through webClient. A tap
     * outside or back closes the menu only.
     */
    public WebMenuPopupWindow(Context context, final WebClient webClient) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_web_menu, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the back key goes to the popup and closes it instead of acting on the page
        // beneath.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is needed for outside taps to close the popup; a transparent one
        // keeps the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        contentView.findViewById(R.id.web_menu_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes before webClient acts, so it is already gone whatever the
                // refresh does.
                dismiss();
                webClient.onRefresh();
            }
        });
        contentView.findViewById(R.id.web_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Same order as refresh: dismiss first, then hand the close to webClient.
                webClient.onClose();
            }
        });
    }
}

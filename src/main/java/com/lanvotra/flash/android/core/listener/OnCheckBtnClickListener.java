/*
 * Callback for a row's check button, given the row position and the tapped view.
 */
package com.lanvotra.flash.android.core.listener;

import android.view.View;

/**
 * 列表项选中按钮点击监听
 */
public interface OnCheckBtnClickListener {
	void OnCheckClick(int position, View v);
}

/*
 * Callback with the position and view of the row whose delete button was used.
 */
package com.lanvotra.flash.android.core.listener;

import android.view.View;

/**
 * 列表项删除按钮点击监听（确认删除之后）
 */
public interface OnDeleteBtnClickListener {
	void OnDeleteClick(int position, View v);
}

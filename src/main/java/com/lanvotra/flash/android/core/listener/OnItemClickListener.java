/*
 * Callback for a list item tap, given only its position.
 */
package com.lanvotra.flash.android.core.listener;

/**
 * 列表项点击监听
 */
public interface OnItemClickListener {
	void onItemClick(int position);
}

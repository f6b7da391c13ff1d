/*
 * A tab bar whose direct children are ViewGroup tab items, set up once inflation finishes. Each
 * child gets its index as a tag, a badge anchored to its first child, and a click listener.
 * Selecting a tab marks that first child as selected and clears the previous one. Badges show a
 * number, an empty dot, or are hidden. Because setup happens in onFinishInflate, the tabs must be
 * declared in the layout, and the badge methods work only afterwards.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.readystatesoftware.viewbadger.BadgeView;

public class BottomTableBar extends LinearLayout {

	public interface OnTabChangedListener {
		public void onTabChanged(View view, int tab);
	}

	private OnTabChangedListener mChangedListener;

	private int mCurrentTabIndex = 0;

	/**
	 * Holds one badge per child, indexed like the tags; it stays null until inflation finishes.
	 */
	private BadgeView[] badgeViews = null;

	public BottomTableBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BottomTableBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BottomTableBar(Context context) {
		super(context);
	}

	private BadgeView createBadge(View view) {
		BadgeView badgeView = new BadgeView(getContext(), view);
		badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
		badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		return badgeView;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = getChildCount();
		badgeViews = new BadgeView[childCount];
		for (int i = 0; i < childCount; i++) {
			// Each child must be a ViewGroup with at least one child, which carries both the badge
			// and the selected state.
			ViewGroup itemView = (ViewGroup) getChildAt(i);
			itemView.setTag(i);
			badgeViews[i] = createBadge(itemView.getChildAt(0));
			itemView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Clicking the current tab does nothing; otherwise the listener is notified
					// before the selection moves.
					if (index != mCurrentTabIndex) {
						if (mChangedListener != null)
							mChangedListener.onTabChanged(v, index);
						showTabIndex(index);
					}

				}
			});
		}
		// Selects the first tab at startup without notifying the listener.
		showTabIndex(0);
	}

	public void setOnTabChangedListener(OnTabChangedListener changedListener) {
		this.mChangedListener = changedListener;
	}

	/**
	 * A negative count shows a dot, zero clears and hides the badge, and a positive count such as
	 * 5 shows "5"; the index must be below the child count.
	 */
	public void showNumber(int index, int num) {
		if (num < 0) {
			showTabPoint(index);
		} else if (num == 0) {
			BadgeView badgeView = badgeViews[index];
			badgeView.setText("");
			badgeView.hide();
		} else {
			BadgeView badgeView = badgeViews[index];
			badgeView.setText(String.valueOf(num));
			badgeView.show();
		}
	}

	public void showTabIndex(int index) {

		// Clears the previous tab's selection before marking the new one, so a repeated index
		// leaves it selected.
		if (mCurrentTabIndex != index) {
			((ViewGroup) getChildAt(mCurrentTabIndex)).getChildAt(0).setSelected(
					false);
		}
		mCurrentTabIndex = index;
		((ViewGroup) getChildAt(mCurrentTabIndex)).getChildAt(0)
				.setSelected(true);
	}

	public void showTabPoint(int index) {
		BadgeView badgeView = badgeViews[index];
		badgeView.setText("");
		badgeView.show();
	}

}

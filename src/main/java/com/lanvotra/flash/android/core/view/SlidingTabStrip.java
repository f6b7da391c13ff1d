/*
 * A horizontally scrolling strip of text tabs, one per category, held in a single LinearLayout
 * child. setTabs rebuilds the tabs from the category names. setSelectedTextColor sets the selected
 * state on one tab, which drives its colour through a colour state list, and smooth-scrolls to
 * centre it. A tab's click runs that same selection and then calls the listener with the tab's
 * index.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

/**
 * 分类标签条：一行可横向滑动的分类名称，选中的分类高亮
 *
 * A tap on a category selects it and reports it to the listener; setTabs and
 * setSelectedTextColor only change what is shown.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    /**
     * The one child a HorizontalScrollView may hold; every tab is added to it.
     */
    private LinearLayout mTabsLayout;
    /**
     * 12dp converted to pixels once; each tab uses it on both sides and half of it above and
     * below.
     */
    private int mTabPadding;
    private OnTabChangedListener mTabChangedListener;

    public SlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mTabPadding = ResourceUtil.dip2px(getContext(), 12);
        mTabsLayout = new LinearLayout(getContext());
        mTabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mTabsLayout.setGravity(Gravity.CENTER_VERTICAL);
        // A wrap-content width lets the row grow wider than the strip so it can scroll, and the
        // full height lets the tabs centre vertically.
        addView(mTabsLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private TextView createTab(String name, final int position) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The text color follows the tab's selected state.
        tab.setTextColor(getResources().getColorStateList(R.color.category_selector));
        tab.setPadding(mTabPadding, mTabPadding / 2, mTabPadding, mTabPadding / 2);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects and centres the tapped tab before notifying, so the listener finds the
                // strip already updated.
                setSelectedTextColor(position);
                // Every tap reports, also on the tab selected already, so its category reloads.
                if (mTabChangedListener != null) {
                    mTabChangedListener.onTabChanged(position, true);
                }
            }
        });
        return tab;
    }

    /**
     * Shows one tab per category, by its name. No tab is selected until setSelectedTextColor,
     * and the listener is not called.
     */
    public void setTabs(List<CategoryMeta> categories) {
        mTabsLayout.removeAllViews();
        // categories must not be null; an empty list leaves the strip blank.
        for (int i = 0; i < categories.size(); i++) {
            // Each tab's listener captures its index in this list, which stays meaningful only
            // until the next setTabs.
            mTabsLayout.addView(createTab(categories.get(i).getName(), i),
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Marks the tab at position as selected (selected text colour) and scrolls it into view.
     */
    public void setSelectedTextColor(int position) {
        for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
            // Exactly one tab ends up selected; a position outside the range clears them all.
            mTabsLayout.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabsLayout.getChildAt(position);
        // getChildAt gives null out of range, so no scroll happens then. For example, a tab at
        // left 300 and 80 wide, in a strip 400 wide, scrolls to 300 - (400 - 80) / 2 = 140, which
        // puts its middle at the strip's centre. Targets past either end are clamped by the scroll
        // view.
        if (tab != null) {
            // Centres the tab when it is laid out; before the first layout its left is 0.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener listener) {
        // Holds a single listener; a new one replaces the old, and null stops the reports.
        mTabChangedListener = listener;
    }

    public interface OnTabChangedListener {
        /**
         * @param position the tab now selected
         * @param sameTab true when the change comes from a tap on this strip, so the listener
         *                loads that category
         */
        void onTabChanged(int position, boolean sameTab);
    }
}

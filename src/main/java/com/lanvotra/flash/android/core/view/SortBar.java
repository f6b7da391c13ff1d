/*
 * A horizontal bar of equal-width sort tabs. Each addSortType call appends a SortValue to
 * mSortValues and rebuilds every tab as a wrapper LinearLayout holding one SortItem. Tapping a
 * wrapper cycles a multi-value tab's direction, makes that tab current through showCurrentSort,
 * which resets the previous tab, and reports the chosen sort string to the listener. Sort states
 * are stored as the drawable ids below, so one int both names the state and picks the arrow icon.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序控件，支持多类型排序，支持初始状态升序和降序
 */
public class SortBar extends LinearLayout {
    private OnSortBarChangedListener mListener;

    private List<SortValue> mSortValues = new ArrayList<SortValue>();

    /**
     * These drawable ids double as the sort-state codes compared in SortValue, SortItem and the
     * click handler, so the code relies on them being distinct.
     */
    private int mSortDefault = R.drawable.sort_default;
    private int mSortUp = R.drawable.sort_up;
    private int mSortDown = R.drawable.sort_down;
    private int mSortEmpty = R.drawable.transparent;

    private int mSortIconPadding = ResourceUtil.dip2px(getContext(), 4);

    /**
     * Index into both mSortValues and the bar's children; the two share positions because relayout
     * adds one child per value in order.
     */
    private int mCurrentSortItemIndex = 0;

    public SortBar(Context context) {
        super(context);
    }

    public SortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 排序数据
     */
    class SortValue {
        // 默认排序状态
        int defaultSortState;

        // 排序按钮上显示的文字
        String lable;

        // 排序值
        String[] sortValues;

        // 排序状态
        int sortState;

        /**
         * create sort value with empty sort state
         */
        public SortValue(String lable, String[] sortValues) {
            this.lable = lable;
            this.sortValues = sortValues;
            this.sortState = mSortEmpty;
        }

        /**
         * Down picks the second value; every other state, including default and empty, picks the
         * first. For example, {"a","b"} in state down returns "b".
         */
        String getSortValue() {
            return sortState == mSortEmpty ? sortValues[0] :
                    (sortState == mSortUp ? sortValues[0] :
                            (sortState == mSortDown ? sortValues[1] : sortValues[0]));
        }

        boolean isMoreSortValue() {
            if (sortValues.length > 1) {
                return true;
            }

            return false;
        }

        // 本项排序 状态是否改变
        boolean isSortStateChanged() {
            return sortState != mSortEmpty;
        }
    }

    class SortItem extends TextView {
        SortValue sortValue;

        /**
         * 创建排序项
         */
        public SortItem(Context context, SortValue sortValue) {
            super(context);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            setTextColor(getResources().getColorStateList(R.color.category_selector));
            setGravity(Gravity.CENTER);
            // Not clickable, so taps reach the wrapper that carries the index tag and the click
            // listener.
            this.setClickable(false);
            this.sortValue = sortValue;
            this.setText(sortValue.lable);

            setCompoundDrawablePadding(mSortIconPadding);

            // Building an item resets a multi-value entry to the neutral default arrow, so each
            // relayout clears any chosen direction; single-value entries stay empty and get no
            // icon.
            if (sortValue.sortValues.length > 1) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSortDefault, 0);
                sortValue.sortState = mSortDefault;
            }
        }

        // 刷新自身的样式
        void refresh() {
            if (sortValue.sortState == mSortDefault) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSortDefault, 0);
            } else if (sortValue.sortState == mSortUp) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSortUp, 0);
            } else if (sortValue.sortState == mSortDown) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, mSortDown, 0);
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
    }

    /**
     * Returns the tab at index to its unchosen state, default or empty, and redraws its icon;
     * index must be an existing child.
     */
    private void refreshSortState(int index) {
        if (mSortValues.get(index).isMoreSortValue()) {
            mSortValues.get(index).sortState = mSortDefault;
        } else {
            mSortValues.get(index).sortState = mSortEmpty;
        }

        // 刷新显示
        ViewGroup group = (ViewGroup) getChildAt(index);
        ((SortItem) group.getChildAt(0)).refresh();
    }

    private void relayout() {
        removeAllViews();

        for (int i = 0; i < mSortValues.size(); i++) {
            final SortValue sortValue = mSortValues.get(i);

            LinearLayout split = new LinearLayout(getContext());
            split.setOrientation(LinearLayout.VERTICAL);
            split.setGravity(Gravity.CENTER);

            SortItem item = new SortItem(getContext(), sortValue);
            // The same params, WRAP_CONTENT with weight 1, size the item inside its wrapper and
            // the wrapper inside the bar, so the tabs share the space equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            split.addView(item, lp);
            split.setTag(Integer.valueOf(i));

            split.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (Integer) v.getTag();

                    SortValue sortValue = mSortValues.get(index);
                    // The first tap from default applies the entry's starting direction, and later
                    // taps toggle it. With originalSort 1 and {"a","b"}, taps give down "b", then
                    // up "a", then down "b".
                    if (sortValue.isMoreSortValue()) {
                        if (sortValue.sortState == mSortDefault) {
                            sortValue.sortState = sortValue.defaultSortState;
                        } else {
                            if (sortValue.sortState == mSortUp) {
                                sortValue.sortState = mSortDown;
                            } else {
                                sortValue.sortState = mSortUp;
                            }
                        }

                        // 刷新显示
                        ((SortItem) ((ViewGroup) getChildAt(index)).getChildAt(0)).refresh();
                    }

                    // 切换前记录是否换了排序项
                    boolean indexChanged = mCurrentSortItemIndex != index;

                    showCurrentSort(index);

                    // 回调处理
                    if (mListener != null) {
                        // The flag is false only when the already-current tab is single-value and
                        // is tapped again; every multi-value tap passes true.
                        mListener.onSortChanged(sortValue.getSortValue(),
                                indexChanged || sortValue.isSortStateChanged());
                    }
                }
            });

            addView(split, lp);
        }

        showCurrentSort(0);
    }

    public void addSortType(String lable, String[] sortValues, int originalSort) {
        SortValue sortValue = new SortValue(lable, sortValues);
        // originalSort 0 starts ascending (up), and any other value starts descending (down); a
        // single value has no direction.
        if (sortValues.length > 1) {
            if (originalSort == 0) {
                sortValue.defaultSortState = mSortUp;
            } else {
                sortValue.defaultSortState = mSortDown;
            }
        } else {
            sortValue.defaultSortState = mSortEmpty;
        }

        mSortValues.add(sortValue);

        relayout();
    }

    public interface OnSortBarChangedListener {
        void onSortChanged(String value, boolean isSame);
    }

    public void setOnSortBarChangedListener(OnSortBarChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * The selected flag drives the text colour state list set in SortItem. Both index and the
     * stored index must name existing children.
     */
    public void showCurrentSort(int index) {
        if (mCurrentSortItemIndex != index) {
            ((ViewGroup) getChildAt(mCurrentSortItemIndex)).getChildAt(0).setSelected(false);

            // 重置上一排序项
            refreshSortState(mCurrentSortItemIndex);
        }

        mCurrentSortItemIndex = index;
        ((ViewGroup) getChildAt(mCurrentSortItemIndex)).getChildAt(0).setSelected(true);
    }
}

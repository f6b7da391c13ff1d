/*
 * Shows one horizontally scrolling row of text tags, one TextView per string given to setTextList,
 * inside a LinearLayout created in init. mCurrentIndex holds the selected tag, and
 * setCurrentItemIndex moves the selected state between views and scrolls the chosen one into
 * place. A tap selects its tag, and the listener is told only when the selection changes.
 * setCurrentItemIndex reads the row's child at the given index, so the tags must be built before
 * it is called.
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

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class TextHorizontalScrolLView extends HorizontalScrollView {


    public TextHorizontalScrolLView(Context context) {
        super(context);
        init();
    }

    public TextHorizontalScrolLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextHorizontalScrolLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Means no tag is selected, and any index at or below it clears the selection.
     */
    private static final int INVAILD_INDEX = -1;

    private LinearLayout mRootLayout;
    private int mCurrentIndex = INVAILD_INDEX;

    private OnItemClickListener mItemClickListener;
    /**
     * 15 dp in pixels, used for the tag padding, the row padding and the margins around tags.
     */
    private int mItemPadding;

    private TextView createText(String title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        // A color state list, so the text color can follow the selected state that
        // setCurrentItemIndex sets.
        view.setTextColor(getResources().getColorStateList(R.color.category_selector));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setBackgroundResource(R.drawable.hot_tag_bg);
        view.setClickable(true);
        // Horizontal padding is the full value and vertical padding is half of it, rounded down by
        // integer division.
        view.setPadding(mItemPadding, mItemPadding/2, mItemPadding,mItemPadding/2);
        return view;
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mItemPadding = ResourceUtil.dip2px(getContext(), 15);
        mRootLayout = new LinearLayout(getContext());

        mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRootLayout.setPadding(0, mItemPadding, 0, mItemPadding);
        mRootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A HorizontalScrollView holds a single direct child, so all tags go into this row. The
        // params are FrameLayout ones because HorizontalScrollView extends FrameLayout.
        addView(mRootLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mCurrentIndex = INVAILD_INDEX;
    }

    private void resetScrollLocation(int index){
        View itemView = mRootLayout.getChildAt(index);
        // Subtracts half of DeviceUtils.getDeviceWidth() from the tag's left edge. With a left
        // edge of 900 and a width of 1080 the target scroll is 360, which puts the tag's left edge
        // 540 px into the visible area.
        int moveX = itemView.getLeft() - DeviceUtils.getDeviceWidth() / 2;
        smoothScrollTo(moveX, 0);
    }

    public void resetState(){
        if (mCurrentIndex>INVAILD_INDEX){
            mRootLayout.getChildAt(mCurrentIndex).setSelected(false);
        }
        mCurrentIndex=INVAILD_INDEX;
    }

    /**
     * This does not toggle: choosing the selected index again keeps it selected and scrolls to it
     * once more.
     */
    public void setCurrentItemIndex(int index) {
        if (index<=INVAILD_INDEX){
            resetState();
        }else if (mCurrentIndex == INVAILD_INDEX) {
            mCurrentIndex = index;
            mRootLayout.getChildAt(mCurrentIndex).setSelected(true);
            resetScrollLocation(mCurrentIndex);
        } else {
            if (mCurrentIndex != index && mCurrentIndex != INVAILD_INDEX) {
                mRootLayout.getChildAt(mCurrentIndex).setSelected(false);
            }
            mCurrentIndex = index;
            mRootLayout.getChildAt(mCurrentIndex).setSelected(true);
            resetScrollLocation(mCurrentIndex);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setTextList(List<String> list) {
        // The row is cleared before the empty check, so a null or empty list leaves no tags.
        // mCurrentIndex is kept only while it is within the new list.
        mRootLayout.removeAllViews();
        if (list == null || mCurrentIndex >= list.size()) {
            mCurrentIndex = INVAILD_INDEX;
        }
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TextView view = createText(list.get(i));
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the tag set when the view was created, so it matches
                    // the string's position in the list.
                    int index = (int) v.getTag();
                    // The listener is told only about a change of selection. A repeat tap just
                    // selects the same tag and scrolls to it again.
                    if (mCurrentIndex != index) {
                        setCurrentItemIndex(index);
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(index);
                        }
                    } else {
                        setCurrentItemIndex(index);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Only the first tag gets a left margin and every tag gets a right margin, so each end
            // and each gap between tags is mItemPadding wide.
            if (i == 0) {
                params.leftMargin = mItemPadding;
            }
            params.rightMargin = mItemPadding;
            mRootLayout.addView(view, params);
        }
        // This applies the kept selection to the new views.
        if (mCurrentIndex != INVAILD_INDEX) {
            mRootLayout.getChildAt(mCurrentIndex).setSelected(true);
        }
    }
}

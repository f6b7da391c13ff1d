/*
 * Pairs a tab strip with a ViewPager of fragment pages. The child views are inflated and looked up
 * in onFinishInflate, so the widget has to come from XML inflation before setPages or onPause run.
 * onPause records the current page, and the next setPages restores it.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.FragmentAdapter;
import com.lanvotra.library.android.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewPager extends LinearLayout {

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Handed to the adapter once. Later calls clear and refill this same list instead of replacing
     * it, so the existing adapter sees the new pages.
     */
    private List<BaseFragment> mPages = new ArrayList<BaseFragment>();
    private FragmentAdapter mAdapter;
    private int mCurrentIndex = 0;

    public CategoryViewPager(Context context) {
        super(context);
    }

    public CategoryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CategoryViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.model_category_viewpager, this, true);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pageIndicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    public void onPause() {
        mCurrentIndex = mViewPager.getCurrentItem();
    }

    public void setPages(FragmentManager fragmentManager, List<BaseFragment> pages){
        mPages.clear();
        mPages.addAll(pages);
        // With one page or none the tabs are hidden; for example, a single category shows only the
        // pager.
        if(mPages.size() > 1){
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
        } else {
            mPagerSlidingTabStrip.setVisibility(View.GONE);
        }
        // The fragment manager is used only on this first call. Later calls reuse the adapter and
        // just notify it and the tab strip.
        if(mAdapter == null){
            mAdapter = new FragmentAdapter(fragmentManager, mPages);
            mViewPager.setAdapter(mAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
        } else {
            mAdapter.notifyDataSetChanged();
            mPagerSlidingTabStrip.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(mCurrentIndex);
        mPagerSlidingTabStrip.setSelectedTextColor(mCurrentIndex);
    }
}

package com.lanvotra.flash.android.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvotra.library.android.BaseFragment;

import java.util.List;

/**
 * One pager page per fragment of the list, which is held by reference: change the list, then
 * call notifyDataSetChanged.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> mPages;

    public FragmentAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return mPages.get(position);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }
}

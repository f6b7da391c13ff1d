/*
 * Shows the user's orders in five swipeable tabs: all, pending payment, pending shipment, pending
 * receipt and completed. In onCreate, initViews puts the status view into its loading state and
 * sets the title. It then builds the tab labels and one OrderFragment per label, and attaches the
 * adapter to the ViewPager and the tab strip. initData runs afterwards and hides the status view.
 * The adapter reads the activity's two lists directly, so both must exist before setAdapter is
 * called.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.fragment.OrderFragment;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds one fragment per entry of mTableList, at the same index, so position 2 is the fragment
     * built from the third label.
     */
    private List<BaseFragment> mFrags = null;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mPager;
    private PageStatus mPageStatus;
    private MyPageradapter myPageradapter;
    private List<String> mTableList;

    private void initData() {
        mPageStatus.onHidden();
    }

    private void initFragment() {
        // Labels must be built first, because both the number of fragments and each fragment's
        // argument come from mTableList.
        initLableData();
        mFrags = new ArrayList<BaseFragment>();
        for (int i = 0; i < mTableList.size(); i++) {
            // Each fragment gets its own tab's label text through getInstance, so the five pages
            // differ only by that string.
            mFrags.add(OrderFragment.getInstance(mTableList.get(i)));
        }
    }

    private void initLableData() {
        mTableList = new ArrayList<String>();
        mTableList.add(getResources().getString(R.string.order_all));
        mTableList.add(getResources().getString(R.string.order_pending_payment));
        mTableList.add(getResources().getString(R.string.order_pending_shipped));
        mTableList.add(getResources().getString(R.string.order_pending_receipt));
        mTableList.add(getResources().getString(R.string.order_successful_trade));

    }

    private void initViews() {
        mPageStatus = (StatusView) findViewById(R.id.status_view);
        mPageStatus.onLoading();
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.my_order));
        findViewById(R.id.back).setOnClickListener(this);
        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.proprietary_order_pageIndicator);
        mPager = (ViewPager) findViewById(R.id.proprietary_order_viewPager);
        initFragment();
        FragmentManager fm = getSupportFragmentManager();
        myPageradapter = new MyPageradapter(fm);
        mPager.setAdapter(myPageradapter);
        mPager.setCurrentItem(0);
        // The tab strip is linked only after the adapter is set, because PagerSlidingTabStrip
        // takes its tab count and titles from the pager's adapter.
        mTabStrip.setViewPager(mPager);
    }

     @Override
     public void onPageScrollStateChanged(int state) {
         
     }
     @Override
     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
         
     }
     @Override
     public void onPageSelected(int position) {
         
     }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initViews();
        // Runs after initViews, so the loading state set there is hidden once the pager and tabs
        // are in place.
        initData();
    }
    /**
     * getCount comes from mTableList while getItem indexes mFrags. With five labels, positions 0
     * to 4 map to the fragments in the order initFragment created them. FragmentPagerAdapter calls
     * getItem only for pages it has not already added.
     */
    class MyPageradapter extends FragmentPagerAdapter {
        FragmentManager fm = null;

        public MyPageradapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        public Fragment getItem(int position) {
            return mFrags.get(position);
        }

        public CharSequence getPageTitle(int position) {
            // Tab titles are the same label strings that were passed to each fragment.
            return mTableList.get(position);
        }

        public int getCount() {
            return mTableList.size();
        }

    }

}

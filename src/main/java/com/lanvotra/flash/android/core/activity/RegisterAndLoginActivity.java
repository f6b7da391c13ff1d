/*
 * Shows login and registration as two swipeable tabs, login first. initViews fills the parallel
 * lists mTableList and mFrags, gives the pager an adapter over them, and binds the tab strip to
 * the pager last, because the strip reads its pages and titles from that adapter.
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
import com.lanvotra.flash.android.core.fragment.LoginFragment;
import com.lanvotra.flash.android.core.fragment.RegisterFragment;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录和注册页面, 登录在前; 两个fragment成功后都会关闭本页
 */
public class RegisterAndLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pages in tab order; index i here matches title i in mTableList.
     */
    private List<BaseFragment> mFrags = null;
    private List<String> mTableList;
    private PagerSlidingTabStrip mTabStrip;
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("登录/注册");
        findViewById(R.id.back).setOnClickListener(this);

        // The login title comes from a string resource and the register title is a literal.
        mTableList = new ArrayList<String>();
        mTableList.add(getString(R.string.login_title));
        mTableList.add("注册");
        mFrags = new ArrayList<BaseFragment>();
        mFrags.add(new LoginFragment());
        mFrags.add(new RegisterFragment());

        mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.register_login_tabs);
        mPager = (ViewPager) findViewById(R.id.register_login_pager);
        mPager.setAdapter(new MyPageradapter(getSupportFragmentManager()));
        // Opens on the login tab.
        mPager.setCurrentItem(0);
        mTabStrip.setViewPager(mPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Serves the activity's own fragment and title lists, so its count is always the size of
     * mFrags.
     */
    class MyPageradapter extends FragmentPagerAdapter {

        public MyPageradapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same instance each time instead of creating a new one; FragmentPagerAdapter
         * calls this only when the fragment is not already in the manager.
         */
        public Fragment getItem(int position) {
            return mFrags.get(position);
        }

        public CharSequence getPageTitle(int position) {
            return mTableList.get(position);
        }

        public int getCount() {
            return mFrags.size();
        }
    }
}

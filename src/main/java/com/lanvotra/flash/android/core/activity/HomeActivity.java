/*
 * Main screen that switches among five tab pages through a bottom tab bar, keeping every page
 * added to one container and only hiding and showing them. onCreate records a static reference,
 * starts an update check, builds the pages and tab bar, and registers a download-complete
 * receiver. It then forwards any link carried by the intent; onNewIntent repeats that forwarding.
 * The index of the visible tab is saved with the instance state and used to pick the first page
 * after recreation. Back must be pressed twice within two seconds to exit.
 */
package com.lanvotra.flash.android.core.activity;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.common.ALibcHelper;
import com.lanvotra.flash.android.core.fragment.BrandFragment;
import com.lanvotra.flash.android.core.fragment.HomeFragment;
import com.lanvotra.flash.android.core.fragment.Limit99Fragment;
import com.lanvotra.flash.android.core.fragment.LimitBuyFragment;
import com.lanvotra.flash.android.core.fragment.MyFragment;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.BottomTableBar;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.UpgradeModel;
import com.lanvotra.library.android.receiver.DownloadReceiver;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.ToastUtils;
import com.lanvotra.library.android.utils.VersionUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
     * newer instance that replaced it is not wiped.
     */
    private static HomeActivity mInstance;
    public static HomeActivity getInstance(){
        return mInstance;
    }

    private DownloadReceiver mDownloadReceiver;

    private BottomTableBar mTableBar;

    /**
     * True during the two seconds after the first back press; a second press while it is set exits
     * the app.
     */
    private boolean isQuitApp = false;
    private Handler mainHandler = new Handler();

    private List<BaseFragment> mPagesList = null;
    /**
     * Index of the page currently shown, or -1 before the first showPage; this is the value
     * written to the saved state.
     */
    private int mLastTabIndex = -1;
    /**
     * Tab to open first: 0 unless a saved bundle supplied last_tab_index.
     */
    private int mRestoreTabIndex = 0;

    private void initData(){
        Intent intent = getIntent();
        // A data URI on the intent takes precedence over the uri extra.
        if(intent.getData() != null){
            IntentDispatcher.startActivity(this,intent.getData());
        }else if(intent.hasExtra("uri")){
            Uri uri = Uri.parse(intent.getStringExtra("uri"));
            // A uri whose host is mainhome is not dispatched, so it only leaves this screen in
            // front; a uri with no host is dispatched.
            if(uri.getHost() == null || !uri.getHost().equals("mainhome")){
                IntentDispatcher.startActivity(this,uri);
            }
        }
    }

    private void initViews(){
        // List order is tab order: position n reported by the tab bar selects element n here.
        mPagesList = new ArrayList<>();
        mPagesList.add(HomeFragment.getInstance());
        mPagesList.add(LimitBuyFragment.getInstance());
        mPagesList.add(BrandFragment.getInstance());
        mPagesList.add(Limit99Fragment.getInstance());
        mPagesList.add(MyFragment.getInstance());
        // Reset so the first showPage takes the branch that hides nothing.
        mLastTabIndex = -1;

        mTableBar = (BottomTableBar)findViewById(R.id.bottom_tabbar);
        mTableBar.setOnTabChangedListener(new BottomTableBar.OnTabChangedListener() {
            @Override
            public void onTabChanged(View v, int position) {
                showPage(position);
            }
        });

        // Shows the restored page directly, then marks the matching tab in the bar.
        showPage(mRestoreTabIndex);
        mTableBar.showTabIndex(mRestoreTabIndex);

        mDownloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(mDownloadReceiver,intentFilter);
    }

    private void updateCheck(){
        StringBuffer url = new StringBuffer();
        url.append(ApiUtils.getApiHead())
                .append("/api/app_update?")
                .append("app_name=flash")
                .append("&os=android")
                .append("&app_env=" + DeviceUtils.getAppType())
                .append("&version=" + VersionUtil.getVersionCode(this))
                .append(ApiUtils.addLogInfo());
        // The whole query, log info included, is signed before the upgrade model uses it.
        String requestUrl = Utils.createSignature(url.toString());
        // Passes a display name and a download-progress label for the upgrade dialogs.
        UpgradeModel model = new UpgradeModel(this,requestUrl,"比宝宝"
                ,"正在下载",false);
        model.setUpdateDiaogStyle(R.style.Dialog, R.layout.dialog_upgrade_layout);
        model.setDialogStyle(R.style.Dialog,R.layout.confirm_dialog_layout);
        model.check();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the pages are made anew below, so the ones the fragment manager saved are not restored
        super.onCreate(null);
        mInstance = this;
        if (savedInstanceState != null) {
            // Only the tab index is taken from the saved bundle.
            mRestoreTabIndex = savedInstanceState.getInt("last_tab_index", 0);
        }
        setContentView(R.layout.activity_home);
        updateCheck();
        initViews();
        // Links are forwarded after the tabs are built, so the home pages already exist beneath
        // whatever screen they open.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mInstance == this) {
            mInstance = null;
        }
        // Pairs with the registration in initViews.
        unregisterReceiver(mDownloadReceiver);
        //销毁AlibcTradeSDK
        ALibcHelper.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // Any other key, or a back event that is not a key-down, goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuitApp) {
                isQuitApp = true;
                ToastUtils.showBottomToast(HomeActivity.this.getString(R.string.quit_tips));
                // After 2000 ms the flag clears, so a second press after that only shows the tip
                // again.
                mainHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isQuitApp = false;
                    }
                }, 2000);
            } else {
                // A second press within the window exits through the application object rather
                // than finishing only this activity.
                BaseApplication.getInstance().exit();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reads the new link instead of the one from
        // launch.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mRestoreTabIndex = savedInstanceState.getInt("last_tab_index", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page currently shown; onCreate reads it back after recreation.
        outState.putInt("last_tab_index",mLastTabIndex);
    }

    /**
     * Hides the previous page and shows the requested one in a single transaction, adding it to
     * home_container on first use so each page keeps its views across tab switches. Example: going
     * from tab 0 to tab 2 for the first time hides 0 and adds 2; going back to 0 hides 2 and shows
     * 0. When no page was shown yet, or the same index is asked for again, nothing is hidden.
     * index must lie in 0..4, or get throws.
     */
    public void showPage(int index) {
        BaseFragment mainFragment = mPagesList.get(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mLastTabIndex >= 0 && mLastTabIndex != index) {
            ft.hide(mPagesList.get(mLastTabIndex));
            if (mainFragment.isAdded()) {
                ft.show(mainFragment);
            } else {
                ft.add(R.id.home_container,mainFragment);
            }
            ft.commitAllowingStateLoss();
            mLastTabIndex = index;
        } else {
            if (mainFragment.isAdded()) {
                ft.show(mainFragment);
            } else {
                ft.add(R.id.home_container, mainFragment);
            }
            ft.commitAllowingStateLoss();
            mLastTabIndex = index;
        }
    }
}

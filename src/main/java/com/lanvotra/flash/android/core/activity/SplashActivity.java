/*
 * Launch screen. On first run it shows a three-page swipeable intro; on later runs it shows a
 * static image. In both cases it fetches a visitor id and then a session id and stores them in
 * AccountManager. A 3-second timer opens HomeActivity only when the intro has already been marked
 * as seen, so first-run users leave through the jump button or by swiping past the last page. Both
 * of those paths mark the intro as seen and cancel the timer.
 */
package com.lanvotra.flash.android.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.DrawableImageViewHolder;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.common.CommonTask;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.CommonPrefUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.ImageViewPager;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.Formater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds before the timer checks whether to open home.
     */
    private static final int START_DELAY = 3000;
    private ImageViewPager mImageViewPager;
    private ImageView mSplashImageView;
    private TextView mJumpBtn;
    final Handler mHandler = new Handler();

    /**
     * Intro pages in display order; the last index decides when the jump button shows and when the
     * intro ends.
     */
    List<Integer> pageResIdList = new ArrayList<>();

    private Runnable delayToHome = new Runnable() {
        @Override
        public void run() {
            // On first run the timer fires but does nothing, so the intro stays up until the user
            // finishes it.
            if(CommonPrefUtils.isAppSplashDisplayed(SplashActivity.this)){
                startHome();
            }
        }
    };

    /**
     * Last-page index recorded at the first idle on that page; a second idle there ends the intro.
     */
    private int mCurrentSplashPageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageResIdList.add(R.drawable.splash_1);
        pageResIdList.add(R.drawable.splash_2);
        pageResIdList.add(R.drawable.splash_3);
        setContentView(R.layout.activity_splash);

        mImageViewPager = (ImageViewPager) findViewById(R.id.image_pager);
        mSplashImageView = (ImageView) findViewById(R.id.splash_img);
        mJumpBtn = (TextView) findViewById(R.id.jump);
        mJumpBtn.setOnClickListener(this);

        if( !CommonPrefUtils.isAppSplashDisplayed(this)){
            showSplash();
        }else{
            mImageViewPager.setVisibility(View.GONE);
            mJumpBtn.setVisibility(View.GONE);
            mSplashImageView.setVisibility(View.VISIBLE);
        }

        // Network setup runs whichever screen is shown.
        initData();
        mHandler.postDelayed(delayToHome, START_DELAY);
    }

    private void initData() {
        // Cookies are synced before the id requests are sent.
        CommonTask.syncCookie(this);

        String visitorId = AccountManager.getVisitorId();
        // A visitor id of "0" is treated the same as none.
        if (Formater.isEmpty(visitorId) || visitorId.equals("0")) {
            initVisitorId();
        } else {// has the visitor id
            initSessionId();
        }
    }

    /**
     * 获取sessionid
     */
    private void initSessionId() {
        StringBuffer sb = new StringBuffer();
        sb.append(ApiUtils.getApiHead() + "/api/get_session_id?");
        sb.append(ApiUtils.addLogInfo());

        String url = Utils.createSignature(sb.toString());
       
        HttpUtils.get(this, url, new JsonCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    JSONObject infoObjetc = response.optJSONObject("info");
                    if (infoObjetc != null) {
                        // get sessionid
                        String sessionId = infoObjetc.optString("session_id");
                        // Failures are ignored, so the app continues without a session id.
                        AccountManager.setSessionId(sessionId);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // fail
            }
        }, false);
    }

    /**
     * 获取visitor_id，获取成功后调用获取sessionid
     */
    private void initVisitorId() {
    	
    	 StringBuffer sb = new StringBuffer();
         sb.append(ApiUtils.getApiHead() + "/api/get_visitor_id?");
         sb.append(ApiUtils.addLogInfo());

         String url = Utils.createSignature(sb.toString());
        
        HttpUtils.get(this, url, new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    JSONObject infoObject = response.optJSONObject("info");
                    if (infoObject != null) {
                        // get visitor id
                        String visitorId = infoObject.optString("visitor_id");
                        AccountManager.setVisitorId(visitorId);
                        // The session id is requested only after the visitor id is stored, so the
                        // two calls always run in order.
                        initSessionId();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // fail
            }
        }, false);
    }

    private void showSplash(){
        mImageViewPager.setPageIndicator(null);
        mImageViewPager.setPages(new CBViewHolderCreator<DrawableImageViewHolder>() {
            @Override
            public DrawableImageViewHolder createHolder() {
                return new DrawableImageViewHolder();
            }
        }, pageResIdList);

        mImageViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The jump button is visible only on the last page.
                if(position == pageResIdList.size() - 1){
                    mJumpBtn.setVisibility(View.VISIBLE);
                }else{
                    mJumpBtn.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int currentIndex = mImageViewPager.getCurrentItem();
                // With pages 0 to 2, the first settle on page 2 records 2. A later drag that
                // settles on page 2 again, such as trying to swipe past the end, finds 2 == 2 and
                // opens home.
                if(state == ViewPager.SCROLL_STATE_IDLE &&  currentIndex == pageResIdList.size() - 1){
                    if (currentIndex == mCurrentSplashPageIndex) {
                        startHomeAfterSplash();
                        return;
                    }
                    mCurrentSplashPageIndex = currentIndex;
                }
            }
        });
    }

    private void startHome(){
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    private void startHomeAfterSplash(){
        // Once the flag is set on the next line, the timer would pass its check and open home a
        // second time, so it is removed first.
        mHandler.removeCallbacks(delayToHome);
        CommonPrefUtils.setAppSplashDisplayed(this, true);
        startHome();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jump) {
            startHomeAfterSplash();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the pending timer from starting HomeActivity after this
        // screen is gone.
        mHandler.removeCallbacks(delayToHome);
    }
}

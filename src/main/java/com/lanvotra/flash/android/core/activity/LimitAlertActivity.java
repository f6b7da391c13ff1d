/*
 * Shows a pull-to-refresh list of limit alerts with a back button. initViews unwraps the inner
 * ListView and binds the adapter to a list it shares with this activity. Both a pull-down refresh
 * and each onResume call loadData.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.LimitAlertAdapter;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LimitAlertActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView mRefreshListView;
    /**
     * Inner ListView taken from the refresh wrapper; the adapter is set on this view, not on the
     * wrapper.
     */
    private ListView mListView;
    private PageStatus mPageStatus;
    private LimitAlertAdapter mAdapter;
    private List<HashMap<String,String>> mAlertList;

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);

        // Held through the PageStatus type while the view is cast to StatusView, so this
        // assignment compiles only because StatusView is a PageStatus.
        mPageStatus = (StatusView) findViewById(R.id.statusview);

        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pullrefreshview);
        mListView = mRefreshListView.getRefreshableView();
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        mRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });
        mAlertList = new ArrayList<>();
        // Starts with one empty map, so the adapter has one row to draw before any data arrives.
        mAlertList.add(new HashMap<String, String>());
        mAdapter = new LimitAlertAdapter(this, mAlertList);
        mListView.setAdapter(mAdapter);
    }

    private void loadData(){
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_alert);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display right after onCreate and again each time the screen returns to
        // the front.
        loadData();
    }
}

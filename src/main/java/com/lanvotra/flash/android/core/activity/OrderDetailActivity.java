/*
 * Shows an order's detail page with two lists, logistics entries and ordered items, each in a
 * CustomListView backed by its own adapter. It also has a back button and a "more logistics"
 * button that only shows a toast. onCreate fills both data lists with initFalseInfo, lets
 * initViews build the adapters over them, and then lets initData hide the loading status view.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.OrderDetailAdapter;
import com.lanvotra.flash.android.core.adapter.OrderLogisticsAdapter;
import com.lanvotra.flash.android.core.view.CustomListView;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private PageStatus mPageStatus;
    /**
     * Each row is a map of display strings. Logistics rows use item_time and item_info. Item rows
     * use item_name, item_price, item_info, item_count and image_url. These keys are what the two
     * adapters are given.
     */
    private ArrayList<HashMap<String, String>> mLogisticData = null;
    private ArrayList<HashMap<String, String>> mDetailInfoData = null;
    private OrderLogisticsAdapter mLogisticsAdapter;
    private CustomListView mLogisticsListView;
    private CustomListView mDetailInfoListView;
    private OrderDetailAdapter mDetailInfoAdapter;
    private TextView moreLogisticsInfo;

    private void initData() {
        mPageStatus.onHidden();
    }

    // Fills the logistics and detail lists with sample data
    private void initFalseInfo() {
        mLogisticData = new ArrayList<HashMap<String, String>>();
        mDetailInfoData = new ArrayList<HashMap<String, String>>();

        // Produces two identical logistics rows and, below, five identical item rows, so the page
        // always shows that fixed count.
        for (int i = 0; i < 2; i++) {
            HashMap<String, String> logisticsItem = new HashMap<String, String>();
            logisticsItem.put("item_time", "2016-13-14 66:66:66");
            logisticsItem.put("item_info", "已签收，本人签收...");
            mLogisticData.add(logisticsItem);
        }
        for (int i = 0; i < 5; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("item_name", "【5包装】韩国进口三养");
            map.put("item_price", "￥29.9");
            map.put("item_info", "鸡面140g/包 鲜辣酸爽");
            map.put("item_count", "X1");
            map.put("image_url", "http://images.example/i?image_id=py-YYHkjXFFafsZq9qt7vw");
            mDetailInfoData.add(map);
        }
    }

    private void initViews() {
        mPageStatus = (StatusView) findViewById(R.id.status_view);
        mPageStatus.onLoading();
        ((TextView) findViewById(R.id.title)).setText("订单详情");
        findViewById(R.id.back).setOnClickListener(this);
        moreLogisticsInfo = (TextView) findViewById(R.id.more_logistices_info_btn);
        // Tapping this button only shows a toast; it loads no further logistics data.
        moreLogisticsInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ToastUtils.showToast("查看更多信息");
            }
        });
        mLogisticsListView = (CustomListView) findViewById(R.id.logistics_listview);
        // The adapter is handed the list built in initFalseInfo. If that call had not run first,
        // mLogisticData would still be null here.
        mLogisticsAdapter = new OrderLogisticsAdapter(this, mLogisticData);
        mLogisticsListView.setAdapter(mLogisticsAdapter);

        mDetailInfoListView = (CustomListView) findViewById(R.id.order_detail_listView);
        mDetailInfoAdapter = new OrderDetailAdapter(this, mDetailInfoData);
        mDetailInfoListView.setAdapter(mDetailInfoAdapter);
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
        setContentView(R.layout.activity_order_detail);
        // The data must be filled before initViews, because the adapters are constructed over
        // these lists.
        initFalseInfo();
        initViews();
        initData();
    }
}

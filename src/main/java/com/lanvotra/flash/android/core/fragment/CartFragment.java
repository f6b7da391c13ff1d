/*
 * Shows a shopping cart list with a running price total, an edit/settle toggle and a 30-minute
 * countdown. onCreateView runs the setup each time it is called: it rebuilds the row data, looks
 * up and wires the views, then starts the countdown and attaches a ShoppingBagAdapter that reports
 * check and delete clicks back here. The total exists only as the text of mTotalPrice, and each
 * check or delete adjusts it. The countdown uses minute and second, which convertTime also reads,
 * and runs as a Handler runnable that reposts itself every second until it reaches zero.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.ShoppingBagAdapter;
import com.lanvotra.flash.android.core.listener.OnCheckBtnClickListener;
import com.lanvotra.flash.android.core.listener.OnDeleteBtnClickListener;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class CartFragment extends BaseFragment implements
        OnCheckBtnClickListener, OnDeleteBtnClickListener, View.OnClickListener {
    private ListView mListView;
    private ArrayList<HashMap<String, String>> mData;
    private ShoppingBagAdapter mAdapter;
    private TextView mTotalPrice;
    private TextView mRightBtn;
    private TextView mStatementBtn;
    private ImageView mSelectAllBtn;
    private PageStatus mPageStatus;
    private TextView mCountDown;
    /**
     * Bound to the looper of the thread that creates the fragment. The countdown runnable is
     * posted here, and it is removed before each restart and in onDestroy.
     */
    Handler handler = new Handler();

    /**
     * Countdown state, starting at 30:00. It is not reset when the view is recreated, so a
     * recreated view continues the same countdown.
     */
    private int minute = 30;
    private int second = 0;

    /**
     * Pads each part to two digits: minute 5 and second 7 give "05:07"; minute 30 and second 0
     * give "30:00".
     */
    private String convertTime() {
        String time = "";
        if (minute < 10) {
            if (second < 10) {
                time = "0" + minute + ":0" + second;
            } else {
                time = "0" + minute + ":" + second;
            }
        } else {
            if (second < 10) {
                time = minute + ":0" + second;
            } else {
                time = minute + ":" + second;
            }
        }
        return time;
    }

    public static CartFragment getInstance() {
        return new CartFragment();
    }

    View mRootView = null;

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Counts down one second per tick and borrows a minute when seconds reach zero, so
            // 12:00 becomes 11:59.
            if (second <= 0) {
                // At 00:00 the expiry text is shown and the sub-label is hidden. Returning without
                // reposting ends the countdown.
                if (minute <= 0) {
                    mCountDown.setText("商品已失效");
                    mRootView.findViewById(R.id.count_down_sub).setVisibility(
                            View.GONE);
                    return;
                }
                minute -= 1;
                second = 59;
            } else {
                second -= 1;
            }

            mCountDown.setText(convertTime());
            handler.postDelayed(this, 1000);// 每秒刷新一次
        }
    };

    private void initData() {
        mPageStatus.onHidden();

        mCountDown.setText(convertTime());
        // Any pending tick is dropped first, so a later onCreateView call keeps a single tick
        // chain; two chains would count down twice per second.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);// 打开定时器，执行操作

        mAdapter = new ShoppingBagAdapter(getActivity(), mData);
        mAdapter.setOnCheckBtnClickListener(this);
        mAdapter.setOnDeleteBtnClickListener(this);
        mListView.setAdapter(mAdapter);

    }

    private void initFlaseData() {
        // Each call replaces the list with two identical rows whose values are all strings.
        // OnCheckClick parses "goods_price" and "goods_count" from them as numbers.
        mData = new ArrayList<HashMap<String, String>>();

        for (int i = 0; i < 2; i++) {
            HashMap<String, String> item = new HashMap<String, String>();
            item.put("goods_name", "奥佳宝月见草胶囊190粒");
            item.put("goods_count", "2");
            item.put("goods_price", "129.00");
            item.put("image_url",
                    "http://img.example/i?image_id=py-YYHkjXFFafsZq9qt7vw");

            mData.add(item);
        }

    }

    private void initViews() {
        mPageStatus = (StatusView) mRootView.findViewById(R.id.status_view);
        // Shows the loading state until initData, which runs right after this, hides it.
        mPageStatus.onLoading();

        TextView title = (TextView) mRootView.findViewById(R.id.title);
        title.setText(getActivity().getResources().getString(R.string.my_cart));

        mStatementBtn = (TextView) mRootView.findViewById(R.id.statement_btn);
        mStatementBtn.setOnClickListener(this);
        mRootView.findViewById(R.id.statement_btn).setOnClickListener(this);

        mRightBtn = (TextView) mRootView.findViewById(R.id.right_btn);
        mRightBtn.setOnClickListener(this);

        mListView = (ListView) mRootView.findViewById(R.id.goods_info_list);

        mTotalPrice = (TextView) mRootView.findViewById(R.id.price_total);

        mRootView.findViewById(R.id.select_all_lay).setOnClickListener(this);
        mSelectAllBtn = (ImageView) mRootView.findViewById(R.id.select_all_btn);
        // The tag holds the select-all state as the string "0" or "1", which onClick compares and
        // flips.
        mSelectAllBtn.setTag("0");

        mCountDown = (TextView) mRootView.findViewById(R.id.count_down);
    }

    @Override
    public void OnCheckClick(int position, View v) {
        // The running total is read back from the label, so its text must parse as a number. The
        // tag of v holds the row's new check state: true adds price times count and false
        // subtracts it. Example: with the label at 0 and a row of 129.00 × 2, the total becomes
        // 258.0 and is shown as "258.0".
        float currentTotalPrice = Float.parseFloat(mTotalPrice.getText()
                .toString());
        if ((Boolean) v.getTag()) {
            float currentPrice = Float.parseFloat(mData.get(position).get(
                    "goods_price"));
            float currentCount = Float.parseFloat(mData.get(position).get(
                    "goods_count"));

            BigDecimal price = new BigDecimal(currentPrice);
            BigDecimal count = new BigDecimal(currentCount);
            float total = (float) (currentTotalPrice + price.multiply(count).doubleValue());

            mTotalPrice.setText("" + total);
        } else {
            float currentPrice = Float.parseFloat(mData.get(position).get(
                    "goods_price"));
            float currentCount = Float.parseFloat(mData.get(position).get(
                    "goods_count"));

            BigDecimal price = new BigDecimal(currentPrice);
            BigDecimal count = new BigDecimal(currentCount);

            float total = (float) (currentTotalPrice - price.multiply(count).doubleValue());

            mTotalPrice.setText("" + total);
        }
    }

    @Override
    public void OnDeleteClick(int position, View v) {
        // A checked row's amount leaves the total with the row.
        View checkLay = ((View) v.getParent()).findViewById(R.id.item_btn_check_lay);
        // The amount is subtracted before the row is removed, because OnCheckClick looks the row
        // up in mData at the same position.
        if ((Boolean) checkLay.getTag()) {
            checkLay.setTag(false);
            OnCheckClick(position, checkLay);
        }
        mData.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        String done;
        String delete;
        String edit;
        String toSettleAccounts;
        int id = v.getId();
        if (id == R.id.right_btn) {
            edit = getResources().getString(R.string.edit);
            done = getResources().getString(R.string.done);
            delete = getResources().getString(R.string.delete);
            toSettleAccounts = getResources()
                    .getString(R.string.to_settle_accounts);
            LinearLayout layout = (LinearLayout) mRootView
                    .findViewById(R.id.price_total_lay);
            // The button's current label serves as the edit-mode flag. In edit mode it reads done,
            // the action button reads delete, and the total row is hidden; leaving edit mode
            // restores all three.
            if (mRightBtn.getText().equals(edit)) {
                // 完成
                mRightBtn.setText(done);
                mStatementBtn.setText(delete);
                layout.setVisibility(View.GONE);
            } else {
                // 编辑
                mRightBtn.setText(edit);
                mStatementBtn.setText(toSettleAccounts);
                layout.setVisibility(View.VISIBLE);
            }

        } else if (id == R.id.select_all_lay) {
            // Only the icon and tag change here; no row check state and no total is touched.
            if (mSelectAllBtn.getTag().equals("0")) {
                mSelectAllBtn.setImageResource(R.drawable.settings_radio_on);
                mSelectAllBtn.setTag("1");
            } else {
                mSelectAllBtn.setTag("0");
                mSelectAllBtn.setImageResource(R.drawable.settings_radio_off);
            }

        } else if (id == R.id.statement_btn) {
            toSettleAccounts = getResources()
                    .getString(R.string.to_settle_accounts);
            delete = getResources().getString(R.string.delete);
            // The action button's label decides which action runs, so it must match the text that
            // the right_btn branch set.
            if (mStatementBtn.getText().equals(toSettleAccounts)) {
                ToastUtils.showToast(toSettleAccounts);
                // 结算
            } else {
                ToastUtils.showToast(delete);
                // 删除
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cart, container,
                    false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        // These three steps run on every onCreateView, including for a reused view, so rows and
        // adapter are rebuilt each time. initViews must run before initData, which uses
        // mPageStatus, mCountDown and mListView.
        initFlaseData();
        initViews();
        initData();

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending tick, so the runnable does not run and update views after the
        // fragment is destroyed.
        handler.removeCallbacks(runnable);
    }
}

/*
 * Loads one product's detail from the server and lays it out as two snapping pages. onCreate reads
 * item_id from the intent, then initViews sets up the title bar and a loading status, and initData
 * requests the signed detail url. On success getDetailBean parses the info object into mBean, and
 * showData builds the content page and the tab page, whose three fragments showPage switches using
 * mLastTabIndex. The buy button stays disabled until showData has finished, so onClick can read
 * mBean for the buy link.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.bean.PDProperty;
import com.lanvotra.flash.android.core.bean.ProductDetailBean;
import com.lanvotra.flash.android.core.bean.PromoInfo;
import com.lanvotra.flash.android.core.common.ALibcHelper;
import com.lanvotra.flash.android.core.common.JsonDealer;
import com.lanvotra.flash.android.core.fragment.DeatilPictureFragement;
import com.lanvotra.flash.android.core.fragment.DetailAskedFragment;
import com.lanvotra.flash.android.core.fragment.DetailInfoFragment;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.ProductContentPage;
import com.lanvotra.flash.android.core.view.ProductScrollView;
import com.lanvotra.flash.android.core.view.SnapPageLayout;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情: 第一页为商品内容(ProductContentPage), 上拉进入第二页的详情标签(参数、图文、咨询)
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the loading, error and hidden states over the page; it is the StatusView found in
     * initViews.
     */
    private PageStatus mPageStatus;
    private SnapPageLayout mSnapPageLayout;
    private View mBuyBtn;

    // detail tabs
    private List<BaseFragment> mFrags;
    private List<View> mTabs;
    /**
     * Index into mFrags and mTabs of the tab now shown; it is -1 until showPage first runs, so the
     * first call has nothing to hide.
     */
    private int mLastTabIndex = -1;
    private ProductScrollView mDetailScrollView;

    private ProductDetailBean mBean;
    /**
     * Stays empty when the intent carries no params, and the request then goes out with an empty
     * item_id.
     */
    private String mItemId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        // get arguments
        Map<String, String> params = IntentUtils.getIntentParams(getIntent());
        if (params != null && !params.isEmpty()) {
            mItemId = params.get("item_id");
        }

        // initViews must run before initData, because the request callback uses mPageStatus and
        // showData uses mSnapPageLayout and mBuyBtn.
        initViews();
        initData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("商品详情");
        findViewById(R.id.back).setOnClickListener(this);
        mSnapPageLayout = (SnapPageLayout) findViewById(R.id.snap_page_layout);
        mBuyBtn = findViewById(R.id.buy_btn);
        mBuyBtn.setOnClickListener(this);
        // 数据加载完成前不能购买
        mBuyBtn.setEnabled(false);

        mPageStatus = (StatusView) findViewById(R.id.status_view);
        mPageStatus.onLoading();
    }

    /**
     * fetch the detail from the server
     */
    private void initData() {
        // The url is the api head plus the item id and the log info, and the whole string goes to
        // Utils.createSignature, whose result is the url requested.
        StringBuffer sb = new StringBuffer();
        sb.append(ApiUtils.getApiHead() + "/api/item_detail?item_id=" + mItemId);
        sb.append(ApiUtils.addLogInfo());
        String url = Utils.createSignature(sb.toString());

        HttpUtils.get(this, url, new JsonCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A response without an info object counts as an error, and the buy button stays
                // disabled.
                JSONObject info = response.optJSONObject("info");
                if (info == null) {
                    mPageStatus.onError();
                    return;
                }
                mPageStatus.onHidden();
                // mBean has to be set before showData, which hands it to the content page and the
                // fragments.
                mBean = getDetailBean(info);
                showData(response);
            }

            @Override
            public void onFailure(int statusCode) {
                mPageStatus.onError();
            }
        }, false);
    }

    /**
     * 解析详情数据
     */
    private ProductDetailBean getDetailBean(JSONObject info) {
        // Arrays missing from info give empty lists, because getStringMaps loops only over a
        // non-null array.
        ProductDetailBean bean = new ProductDetailBean();
        bean.setData(getStringMap(info.optJSONObject("data")));
        bean.setCoupons(getStringMaps(info.optJSONArray("coupons")));
        bean.setImages(getStringMaps(info.optJSONArray("image_urls")));
        bean.setItemProps(getStringMaps(info.optJSONArray("item_props")));
        bean.setItemDescription(getStringMaps(info.optJSONArray("item_description")));

        // promos
        List<PromoInfo> promos = new ArrayList<PromoInfo>();
        JSONArray promoArray = info.optJSONArray("promos");
        // Each promo keeps only promo_id and promo_name, in the server's order; optString turns an
        // absent field into an empty string.
        for (int i = 0; promoArray != null && i < promoArray.length(); i++) {
            JSONObject object = promoArray.optJSONObject(i);
            PromoInfo promo = new PromoInfo();
            promo.setPromoId(object.optString("promo_id"));
            promo.setPromoName(object.optString("promo_name"));
            promos.add(promo);
        }
        bean.setPromos(promos);

        // properties
        List<PDProperty> props = new ArrayList<PDProperty>();
        JSONArray propArray = info.optJSONArray("props");
        for (int i = 0; propArray != null && i < propArray.length(); i++) {
            JSONObject object = propArray.optJSONObject(i);
            PDProperty property = new PDProperty(object.optString("prop_name"), object.optString("prop_id"));
            List<String> values = new ArrayList<String>();
            JSONArray valueArray = object.optJSONArray("values");
            // Values are kept as strings in their order, e.g. values ["S","M"] give a two-entry
            // select list [S, M].
            for (int j = 0; valueArray != null && j < valueArray.length(); j++) {
                values.add(valueArray.optString(j));
            }
            property.setSelectList(values);
            props.add(property);
        }
        bean.setProps(props);
        return bean;
    }

    /**
     * json对象的各字段转为字符串map
     */
    private HashMap<String, String> getStringMap(JSONObject object) {
        // Every value, nested or not, is stored as its string form, so {"price":9.9} maps price to
        // "9.9".
        HashMap<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }

    /**
     * Builds one map per array element, in order; a null array gives an empty list.
     */
    private List<HashMap<String, String>> getStringMaps(JSONArray array) {
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(getStringMap(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * show the two pages
     */
    private void showData(JSONObject response) {
        // 第一页: 商品内容
        View contentView = getLayoutInflater().inflate(R.layout.activity_product_detail_lay, mSnapPageLayout, false);
        // The content page gets the parsed bean and also the struct that JsonDealer builds from
        // the whole response, and only then builds its views.
        ProductContentPage contentPage = new ProductContentPage(this, contentView, mBean);
        contentPage.setDetailStruct(JsonDealer.getDetail(response));
        contentPage.initViews();

        // 第二页: 详情标签
        final View detailView = getLayoutInflater().inflate(R.layout.layout_product_detail_tabs, mSnapPageLayout, false);
        mDetailScrollView = (ProductScrollView) detailView.findViewById(R.id.detail_scrollview);
        // For the second page, isAtTop is true only while the detail scroll view is at scroll 0,
        // and isAtBottom is always false; these are the checks SnapPageLayout receives for that
        // page.
        mSnapPageLayout.setSnapPages(contentPage, new SnapPageLayout.SnapPage() {
            @Override
            public View getRootView() {
                return detailView;
            }

            @Override
            public boolean isAtTop() {
                return mDetailScrollView.getScrollY() == 0;
            }

            @Override
            public boolean isAtBottom() {
                return false;
            }
        });

        // mFrags and mTabs are parallel: index 0 is info, 1 picture and 2 asked, which match the
        // indices onClick passes to showPage.
        mFrags = new ArrayList<BaseFragment>();
        mFrags.add(DetailInfoFragment.getInstance(mBean.getItemProps()));
        mFrags.add(DeatilPictureFragement.getInstance(mBean.getItemDescription()));
        mFrags.add(DetailAskedFragment.getInstance());
        mTabs = new ArrayList<View>();
        mTabs.add(detailView.findViewById(R.id.detail_tab_info));
        mTabs.add(detailView.findViewById(R.id.detail_tab_picture));
        mTabs.add(detailView.findViewById(R.id.detail_tab_asked));
        for (View tab : mTabs) {
            tab.setOnClickListener(this);
        }
        showPage(0);

        // Enabled last, once mBean and both pages exist, so a buy click can read item_url.
        mBuyBtn.setEnabled(true);
    }

    /**
     * 显示第index个详情标签
     */
    private void showPage(int index) {
        // Hides the previous fragment and unselects its tab, adds the fragment on first use or
        // shows it afterwards, then selects the new tab; picking the current tab again skips the
        // hide and only shows it. Example: going from 0 to 2 hides fragment 0, adds fragment 2 to
        // detail_container, and sets mLastTabIndex to 2.
        BaseFragment fragment = mFrags.get(index);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mLastTabIndex >= 0 && mLastTabIndex != index) {
            ft.hide(mFrags.get(mLastTabIndex));
            mTabs.get(mLastTabIndex).setSelected(false);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.detail_container, fragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state is saved, at
        // the cost that the change may be lost on restore.
        ft.commitAllowingStateLoss();
        mTabs.get(index).setSelected(true);
        mLastTabIndex = index;
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to fixed indices into mFrags; the buy branch reads mBean, which is reachable
        // only after showData enables the button.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.buy_btn) {
            // 打开商品页面购买
            ALibcHelper.showDetail(this, mBean.getData().get("item_url"));
        } else if (id == R.id.detail_tab_info) {
            showPage(0);
        } else if (id == R.id.detail_tab_picture) {
            showPage(1);
        } else if (id == R.id.detail_tab_asked) {
            showPage(2);
        }
    }
}

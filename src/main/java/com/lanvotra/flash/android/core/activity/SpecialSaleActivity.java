/*
 * Shows one sale event as a single scrolling list: the header carries the event title, image,
 * promo text, countdown, category strip and sort bar, and the product items follow below it.
 * onCreate reads event_id and then must call initViews before initData. initData builds a signed
 * first-page URL from the event id plus mSpecialSaleBean's query text. fetchData then calls
 * dealData, which redraws the header (first page only) through showData and fills the list through
 * showListData. Next pages load through loadMore, using a path taken from the previous page's
 * items. isLoadingFinish allows one request at a time, and isLoadMore chooses between replacing
 * the list and appending to it.
 */
package com.lanvotra.flash.android.core.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.HeaderAndFooterWrapper;
import com.lanvotra.flash.android.core.adapter.ListAdapter;
import com.lanvotra.flash.android.core.bean.Browse;
import com.lanvotra.flash.android.core.bean.FilterBean;
import com.lanvotra.flash.android.core.bean.Promos;
import com.lanvotra.flash.android.core.bean.SpecialSaleBean;
import com.lanvotra.flash.android.core.common.ImageFormat;
import com.lanvotra.flash.android.core.common.JsonDealer;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.flash.android.core.utils.MeasureUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.SortBar;
import com.lanvotra.flash.android.core.view.SpecialTimeView;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.flash.android.core.view.TextHorizontalScrolLView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 品牌-特价促销(品牌商品列表)
 */
public class SpecialSaleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Key of the response array that holds the list items, read for first pages and next pages
     * alike.
     */
    private static final String DATA_ARRAY_NAME = "page_data";

    /**
     * Request code for FilterActivity; onActivityResult ignores results that carry any other code.
     */
    private static final int FILTER_REQUEST_ID = 1;

    /**
     * Fallback size passed to MeasureUtils.remeasureSize when the server gives a width or height
     * of 0.
     */
    private static final int DEF_WIDTH = 750;
    private static final int DEF_HEIGHT = 337;

    // header and footer
    private View mHeaderView;
    private View mFooterView;
    private TextView mFooterMsg;

    // promo image
    private ImageView mSaleImage;

    // filter bar
    private FilterBean mFilterBean;
    /**
     * Categories from the latest first-page response, in the same order as the labels in
     * mHotScrollView, so a strip or filter index maps straight to a browse id.
     */
    private List<Browse> mBrowses;

    // sort bar
    private SortBar mSortBar;
    private TextHorizontalScrolLView mHotScrollView;

    // promos and time
    private TextView mPromosText;
    /**
     * Holds the sort key and browse id; its toString is appended to every first-page URL.
     */
    private SpecialSaleBean mSpecialSaleBean;
    private SpecialTimeView mTimeText;

    // title and page status
    private TextView mTitleText;
    private PageStatus mPageStatus;

    // recyclerview
    private RecyclerView mRecyclerView;
    private ListAdapter mAdapter;
    /**
     * Makes the header and footer rows of the same RecyclerView as the items, so both this wrapper
     * and mAdapter are notified after each list change.
     */
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    // datas
    private String mNextApiUrl;
    /**
     * Shared by reference with mAdapter, and showListData clears or extends it in place, so it
     * must never be reassigned. The path for the next page is kept in mNextApiUrl, which is empty
     * when there are no more pages.
     */
    private List<HomeModelDataStruct> mDataStructs;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * False while a request is outstanding; initData, loadMore and isScrollBottom all do nothing
     * until a success, failure or empty response sets it back to true.
     */
    private boolean isLoadingFinish = true;
    /**
     * Set by initData (false) and loadMore (true). It decides whether dealData redraws the header,
     * whether showListData clears the list, and the last argument given to HttpUtils.get.
     */
    private boolean isLoadMore = false;

    /**
     * Appended as-is to the event URL by initData; it stays empty when the intent carries no
     * parameters.
     */
    private String mEventId = "";// eventid


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_sale);

        // init beans
        mSpecialSaleBean = new SpecialSaleBean();
        // Reset before initData first turns the bean into query text.
        mSpecialSaleBean.reset();

        // get arguments
        Map<String, String> params = IntentUtils.getIntentParams(getIntent());
        if(params != null && !params.isEmpty()){
            mEventId = params.get("event_id");
        }

        // init filter bean
        mFilterBean = new FilterBean();

        // initViews must run first, because the fetch callbacks use mPageStatus, mRefreshLayout
        // and mDataStructs, which it creates.
        initViews();
        initData();
    }

    /**
     * fetch data from the server
     */
    private void fetchData(String url) {
        HttpUtils.get(this, url, new JsonCallback() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // Hides the status overlay before parsing; dealData may still switch it to the
                // empty state.
                mPageStatus.onHidden();
                // close refresh view
                if (mRefreshLayout != null) {
                    // close refresh view
                    mRefreshLayout.setRefreshing(false);
                }
                dealData(response);
            }

            @Override
            public void onFailure(int statusCode) {
                // 关闭刷新动画
                if (mRefreshLayout != null) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Releasing the guard lets the user retry by pulling to refresh or by scrolling to
                // the bottom again.
                isLoadingFinish = true;

                // The error view appears only when nothing is listed yet; a failed next page keeps
                // the items already shown.
                if (mDataStructs.isEmpty()) {
                    mPageStatus.onError();
                } else {
                    mPageStatus.onHidden();
                }
            }
        }, !isLoadMore);
    }

    /**
     * deal the response data
     */
    private void dealData(JSONObject response) {
        // Only first-page responses update the header; next-page responses go straight to the
        // list.
        if (!isLoadMore) {
            JSONObject infoObject = response.optJSONObject("info");
            if (infoObject != null) {
                showData(infoObject);
            } else {
                // A first page without "info" shows the empty state and leaves the list and the
                // next-page path untouched.
                mPageStatus.onEmpty();
                isLoadingFinish = true;
                return;
            }
        }

        // show the list data
        showListData(response);
        isLoadingFinish = true;
    }


    /**
     * init the datas
     */
    private void initData() {
        // A call made while a request is in flight is dropped. A new sort or category is still
        // saved in the bean and goes into the next first-page URL.
        if (isLoadingFinish) {
            isLoadingFinish = false;
            isLoadMore = false;
            
            StringBuffer sb = new StringBuffer();
            // The URL is built as API head, event path and id, then the bean's query text, then
            // log info, and the whole string is passed to Utils.createSignature, which returns the
            // URL that is requested.
            sb.append(ApiUtils.getApiHead() + "/api/event?event_id=" + mEventId);

            sb.append(mSpecialSaleBean.toString());

            sb.append(ApiUtils.addLogInfo());

            String url = Utils.createSignature(sb.toString());
          
            fetchData(url);
            
        }
    }

    /**
     * 初始化views
     */
    @SuppressLint("InflateParams")
    private void initViews() {
        // 返回键
        findViewById(R.id.back).setOnClickListener(this);
        // more
        findViewById(R.id.more).setOnClickListener(this);
        // 标题
        findViewById(R.id.title).setOnClickListener(this);

        // swipe refresh layout
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // init data
                mFooterMsg.setVisibility(View.VISIBLE);
                // Shows the footer message again, since showListData hides it after an empty page.
                initData();
            }
        });

        // title
        mTitleText = (TextView) findViewById(R.id.title);

        // Stays in the loading state until the first response or failure.
        mPageStatus = (StatusView) findViewById(R.id.status_view);
        mPageStatus.onLoading();

        // init recyclerview
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // init the list
        mRecyclerView.setLayoutManager(layoutManager);
        // scroll listener
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 判断是否滚动到底部
                if (isScrollBottom(recyclerView)) {
                    // onScrolled fires many times per scroll; isScrollBottom and loadMore both
                    // check the guard, so only one next-page request starts.
                    loadMore();
                }
            }
        });

        // init the header view
        mHeaderView = getLayoutInflater().inflate(R.layout.header_special_sales, null);
        // The filter button sits inside the header, so its click reaches onClick like the toolbar
        // buttons.
        mHeaderView.findViewById(R.id.filter).setOnClickListener(this);

        // init footer
        mFooterView = getLayoutInflater().inflate(R.layout.list_footer, null);
        // The footer message is stretched to the full device width.
        mFooterMsg = (TextView) mFooterView.findViewById(R.id.footer_msg);
        // resize the footer view
        mFooterMsg.getLayoutParams().width = DeviceUtils.getDeviceWidth();

        // special sale promoimg
        mSaleImage = (ImageView) mHeaderView.findViewById(R.id.event_image);

        // sort bar
        mSortBar = (SortBar) mHeaderView.findViewById(R.id.sortbar);
        // The complex sort sends an empty key, and price registers two keys; the key reported by
        // the bar is what gets stored.
        mSortBar.addSortType(getString(R.string.sort_complex), new String[]{""}, 0);
        mSortBar.addSortType(getString(R.string.sort_price), new String[]{"price", "-price"}, 1);
        mSortBar.addSortType(getString(R.string.sort_volum), new String[]{"sold_num"}, 0);
        mSortBar.setOnSortBarChangedListener(new SortBar.OnSortBarChangedListener() {
            @Override
            public void onSortChanged(String sortKey, boolean isAsc) {
                // Only sortKey is kept; isAsc is not used here.
                mSpecialSaleBean.setSort(sortKey);

                // show the loading animation
                mFooterMsg.setVisibility(View.VISIBLE);
                initData();
            }
        });

        // scroller view
        mHotScrollView = (TextHorizontalScrolLView) mHeaderView.findViewById(R.id.hot_catgeory);
        mHotScrollView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The index is stored in the filter bean so FilterActivity opens with the same
                // category selected.
                mFilterBean.setCurrentBrowseIndex(position);

                // A position beyond the loaded categories only updates the filter index, and the
                // browse id stays as it was.
                if (mBrowses != null && position < mBrowses.size()) {
                    // save browse id
                    mSpecialSaleBean.setBrowseId(mBrowses.get(position).getBrowseId());
                }

                // show the loading animation
                mFooterMsg.setVisibility(View.VISIBLE);
                initData();
            }
        });

        // promo text
        mPromosText = (TextView) mHeaderView.findViewById(R.id.manjian_lable);
        // special sale time
        mTimeText = (SpecialTimeView) mHeaderView.findViewById(R.id.manjian_time);

        // init datas
        mDataStructs = new ArrayList<>();

        // init listadapter
        mAdapter = new ListAdapter(this, mDataStructs);
        // The header and footer are added before the adapter is attached, so the first layout
        // already includes them.
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
        mHeaderAndFooterWrapper.addFootView(mFooterView);

        mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
    }

    /**
     * judge if the list slide to the bottom
     */
    private boolean isScrollBottom(RecyclerView recyclerView) {
        // The cast relies on the LinearLayoutManager set in initViews.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = layoutManager.getItemCount();
        int last = layoutManager.findLastVisibleItemPosition();

        // The count includes the header and footer rows of the wrapper. With 1 header, 20 items
        // and 1 footer, count is 22, so the list is at the bottom once position 21 is visible.
        return isLoadingFinish && (count <= last + 1);
    }

    /**
     * load more data
     */
    private void loadMore() {
        if (isLoadingFinish) {
            isLoadingFinish = false;
            isLoadMore = true;

            // An empty path means the last page was reached; the guard is released at once so
            // later first-page loads are not blocked.
            if (Formater.isNotEmpty(mNextApiUrl)) {

                StringBuffer sb = new StringBuffer();
                // Unlike initData, the bean's query text is not appended here; only the
                // server-supplied path and log info go into the signed URL.
                sb.append(ApiUtils.getApiHead() + mNextApiUrl);
                sb.append(ApiUtils.addLogInfo());

                String url = Utils.createSignature(sb.toString());
                
                fetchData(url);
            } else {
                isLoadingFinish = true;
            }
        }
    }

    /**
     * remove the footer
     */
    private void removeFooter() {
        // Only the message is hidden; the footer row stays in the wrapper, so the item count does
        // not change.
        mFooterMsg.setVisibility(View.GONE);
    }

    /**
     * show the data
     */
    private void showData(JSONObject object) {
        // event name
        String eventName = Formater.string(object.optString("event_name"));
        mTitleText.setText(eventName);

        // sale image
        JSONObject eventImageURLObj = object.optJSONObject("event_image_url");
        // An empty object stands in when the key is missing, so the opt calls below return
        // defaults.
        if (eventImageURLObj == null) {
            eventImageURLObj = new JSONObject();
        }
        int imageWidth = Formater.parseInt(eventImageURLObj.optString("image_width"));
        int imageHeight = Formater.parseInt(eventImageURLObj.optString("image_height"));
        // If either dimension is 0, both are replaced, so a server width is never paired with the
        // default height.
        if (imageWidth == 0 || imageHeight == 0) {
            imageWidth = DEF_WIDTH;
            imageHeight = DEF_HEIGHT;
        }
        // The view is resized before the image is requested.
        MeasureUtils.remeasureSize(mSaleImage, imageWidth, imageHeight);

        String imageUrl = ImageFormat.imageUrlFormat(eventImageURLObj.optString("image_url"));
        if (Formater.isNotEmpty(imageUrl)) {
            ImageUtils.display(this, imageUrl, mSaleImage);
        }

        // get browses
        mBrowses = JsonDealer.getBrowses(object.optJSONArray("browses"));
        mFilterBean.setBrowses(mBrowses);
        // show in hotscrollview
        List<String> contentList = new ArrayList<String>();
        if (mBrowses != null) {
            for (Browse browse : mBrowses) {
                contentList.add(browse.getBrowseValue());
            }
        }
        // Labels follow mBrowses order, which keeps strip positions aligned with browse ids.
        mHotScrollView.setTextList(contentList);

        // get promos
        List<Promos> promos = JsonDealer.getPromos(object.optJSONArray("promos"));
        // Promo names are joined with " , ", so "A" and "B" become "A , B". A null list leaves the
        // previous text.
        if (promos != null) {
            // use summary
            StringBuffer summary = new StringBuffer();
            for (Promos promo : promos) {
                if (summary.length() == 0) {
                    summary.append(promo.getPromoName());
                } else {
                    summary.append(" , ");
                    summary.append(promo.getPromoName());
                }
            }
            mPromosText.setText(summary.toString());
        }

        // set time text
        mTimeText.setTime(object.optLong("end_diff_now_second"));
    }

    /**
     * show the list data
     */
    private void showListData(JSONObject object) {
        List<HomeModelDataStruct> dataStructs
                = JsonDealer.getModelDataStructs(object.optJSONArray(DATA_ARRAY_NAME));
        // A first page replaces the list and a next page appends to it.
        if (!isLoadMore) {
            mDataStructs.clear();
        }

        // add to the datas
        if (dataStructs != null && !dataStructs.isEmpty()) {
            // The next path comes from the first item on this page that carries a page API URL; if
            // no item has one, the path is empty and paging stops.
            mNextApiUrl = "";
            for (HomeModelDataStruct model : dataStructs) {
                String apiUrl = model.getPageApiUrl();
                if (Formater.isNotEmpty(apiUrl)) {
                    mNextApiUrl = apiUrl;
                    break;
                }
            }
            mDataStructs.addAll(dataStructs);
        } else {
            // An empty page stops paging and hides the footer message.
            mNextApiUrl = "";
            removeFooter();
        }

        // notify the list
        mAdapter.notifyDataSetChanged();
        // Both adapters are notified, because the wrapper's positions shift by the header row.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILTER_REQUEST_ID
                && resultCode == RESULT_OK
                && data != null) {
            // The returned bean replaces the current one entirely, so the next filter launch
            // starts from it.
            mFilterBean = (FilterBean) data.getSerializableExtra("filter");

            int browseIndex = mFilterBean.getCurrentBrowseIndex();
            // A negative index means no category was chosen, and nothing reloads.
            if (browseIndex >= 0) {
                // set the text position
                mHotScrollView.setCurrentItemIndex(browseIndex);

                // Uses the same bounds check as the category strip.
                if (mBrowses != null && browseIndex < mBrowses.size()) {
                    // save browse id
                    mSpecialSaleBean.setBrowseId(mBrowses.get(browseIndex).getBrowseId());
                }

                // show loading
                mFooterMsg.setVisibility(View.VISIBLE);
                initData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.filter) {
            Intent intent = new Intent(this, FilterActivity.class);
            intent.putExtra("filter", mFilterBean);
            startActivityForResult(intent, FILTER_REQUEST_ID);
        }
    }
}

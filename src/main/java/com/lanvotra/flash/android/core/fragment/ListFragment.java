/*
 * Shows a paged, pull-to-refresh list of HomeModelDataStruct items fetched from the URL given to
 * getInstance. loadData requests the first page, on first show, refresh or retry, and loadMore
 * requests the next page when scrolling reaches the end. Both sign their URL and go through
 * fetchData, whose success path hands the JSON to dealData. The shared isLoading flag lets only
 * one request run at a time. isLoadMore, set just before a request, tells dealData which JSON
 * array to read and whether to replace or append. mNextApiUrl carries the next-page path from one
 * response to the next loadMore.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.HeaderAndFooterWrapper;
import com.lanvotra.flash.android.core.adapter.ListAdapter;
import com.lanvotra.flash.android.core.common.JsonDealer;
import com.lanvotra.flash.android.core.datastruct.DataStructFilter;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ListFragment extends BaseFragment {
    private static final String DATA_JSON_NAME = "results";
    private static final String DATA_ARRAY_NAME = "page_data";
    private static final String DATA_URL = "data_url";
    private static final String EXTRA_PARAMS = "extra_params";
    /**
     * Relative path of the next page, taken from the first item in the last non-empty response
     * that carries one; empty means there is no further page.
     */
    private String mNextApiUrl;
    private View mRootView;
    private StatusView mStatusView;
    private TextView mFooterMsg;
    private View mFooterView;
    private RecyclerView mListView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True while a request is in flight; loadData, loadMore and isScrollBottom check it, and both
     * fetchData callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isLoadMore = false;
    private List<HomeModelDataStruct> mDataStructs;
    private ListAdapter mAdapter;
    private HeaderAndFooterWrapper mHeaderAndFooterWrapper;

    private static final int VISIBLE_THRESHOLD = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated; a reused root is first
        // detached from its old parent because an Android view can have only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_list, container, false);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();

        // mDataStructs is created in onViewCreated, so this relies on the view existing before the
        // fragment first becomes visible.
        if (mDataStructs.isEmpty()) {
            loadData();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();

        // Every later return to visibility reloads the first page, and dealData then replaces the
        // current rows.
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        mListView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mStatusView = (StatusView) view.findViewById(R.id.statusview);
        mStatusView.onLoading();
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusView.onLoading();

                loadData();
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // removeFooter may have hidden the footer text when paging ran out, so a refresh
                // shows it again.
                mFooterMsg.setVisibility(View.VISIBLE);

                loadData();
            }
        });

        mFooterView = getLayoutInflater(savedInstanceState).inflate(R.layout.list_footer, null);
        mFooterMsg = (TextView) mFooterView.findViewById(R.id.footer_msg);

        // Sets the footer text's width to the device width reported by DeviceUtils.
        mFooterMsg.getLayoutParams().width = DeviceUtils.getDeviceWidth();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This fires on every scroll step, so repeated calls are held back by isLoading
                // and by an empty mNextApiUrl.
                if (isScrollBottom(recyclerView)) {
                    loadMore();
                }
            }
        });

        // The adapter is given this same list object, so dealData updates the screen just by
        // changing mDataStructs and notifying.
        mDataStructs = new ArrayList<>();
        mAdapter = new ListAdapter(getActivity(), mDataStructs);
        mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
        mHeaderAndFooterWrapper.addFootView(mFooterView);
        mListView.setAdapter(mHeaderAndFooterWrapper);
    }

    private boolean isScrollBottom(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        // Never true while a request is running. With an item count of 11, a last visible position
        // of 10 gives 11 <= 11 and returns true, while position 9 gives 11 <= 10 and returns
        // false, so only the final position triggers.
        if (!isLoading && totalItemCount <= (VISIBLE_THRESHOLD + lastVisibleItem)) {
            Logs.d("列表滑动到底部了");
            return true;
        }

        return false;
    }

    /**
     * Builds the URL from the data URL, then the optional extra params, then the log info, and
     * signs it. getInstance stores only the data URL, so the extra params appear only if the
     * arguments were filled some other way. An empty data URL just hides the status view and sends
     * nothing.
     */
    private void loadData() {
        Bundle args = getArguments();

        String url = args.getString(DATA_URL);
        String params = args.getString(EXTRA_PARAMS);

        if (Formater.isEmpty(url)) {
            mStatusView.onHidden();
        } else {
            if (!isLoading) {
                isLoading = true;
                // Marks this as a first-page request, so dealData reads DATA_JSON_NAME and clears
                // the list before adding.
                isLoadMore = false;

                StringBuffer sb = new StringBuffer();
                sb.append(url);

                if (Formater.isNotEmpty(params)) {
                    sb.append(params);
                }

                sb.append(ApiUtils.addLogInfo());

                String signedUrl = Utils.createSignature(sb.toString());

                fetchData(signedUrl);
            }
        }
    }

    private void fetchData(String url) {
        if (!Formater.isEmpty(url)) {
            HttpUtils.get(getActivity(), url, new JsonCallback() {
                @Override
                public void onSuccess(int statusCode, JSONObject json) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    isLoading = false;

                    mStatusView.onHidden();

                    dealData(json);
                }

                @Override
                public void onFailure(int status) {
                    // On failure the error view appears only when no rows are on screen; otherwise
                    // the existing rows stay visible.
                    if (mDataStructs.isEmpty()) {
                        mStatusView.onError();
                    } else {
                        mStatusView.onHidden();
                    }

                    if (mRefreshLayout != null) {
                        mRefreshLayout.setRefreshing(false);
                    }

                    isLoading = false;
                }
            });
        }
    }

    private void dealData(JSONObject json) {
        List<HomeModelDataStruct> dataStructs;

        if (isLoadMore) {
            dataStructs = JsonDealer.getModelDataStructs(json.optJSONArray(DATA_ARRAY_NAME));
        } else {
            dataStructs = JsonDealer.getModelDataStructs(json.optJSONArray(DATA_JSON_NAME));
            // First-page replies replace the list. The clear runs before the emptiness check, so
            // an empty first page leaves the list empty.
            mDataStructs.clear();
        }

        if (dataStructs != null && !dataStructs.isEmpty()) {
            // Reset first so that paging stops if no new item carries a page path; only the first
            // non-empty path is kept.
            mNextApiUrl = "";

            for (HomeModelDataStruct dataStruct : dataStructs) {
                String pageApi = dataStruct.getPageApiUrl();

                if (Formater.isNotEmpty(pageApi)) {
                    mNextApiUrl = pageApi;
                    break;
                }
            }

            // DataStructFilter.toFilterData receives both the new items and the current list, and
            // only what it returns is appended.
            mDataStructs.addAll(DataStructFilter.toFilterData(dataStructs, mDataStructs));
        } else {
            // An empty or missing array ends paging and hides the footer text.
            mNextApiUrl = "";

            removeFooter();
        }

        mAdapter.notifyDataSetChanged();
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    private void loadMore() {
        // With no next-page path, reaching the end only hides the footer text.
        if (Formater.isEmpty(mNextApiUrl)) {
            Logs.d("没有下一页的数据");
            removeFooter();
        } else {
            if (!isLoading) {
                isLoading = true;
                isLoadMore = true;

                Logs.d("滑动到底部，自动加载");
                Logs.d(mNextApiUrl);

                StringBuffer sb = new StringBuffer();
                // The stored next-page path is relative, so the API head is put in front of it
                // before the log info is added and the URL is signed.
                sb.append(ApiUtils.getApiHead() + mNextApiUrl);
                sb.append(ApiUtils.addLogInfo());

                String signedUrl = Utils.createSignature(sb.toString());

                fetchData(signedUrl);
            }
        }
    }

    private void removeFooter() {
        mFooterMsg.setVisibility(View.GONE);
    }

    public static ListFragment getInstance(String url) {
        ListFragment fragment = new ListFragment();

        Bundle args = new Bundle();
        args.putString(DATA_URL, url);

        fragment.setArguments(args);
        return fragment;
    }
}

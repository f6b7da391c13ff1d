/*
 * Shows a paged, pull-to-refresh item list for the URL given in the arguments, with category tabs,
 * a countdown and an event time bar. Every request goes through fetchData, which cancels the
 * previous one. The JSON result flows through dealData into showBasicInfo for the bar, tabs and
 * timer, and into showList for the items. Taps, refresh, timer end and becoming visible rebuild a
 * signed first-page URL, while reaching the bottom follows the next-page path. isLoadFinish and
 * isLoadMore gate new requests and decide whether results replace or extend the list.
 */
package com.lanvotra.flash.android.core.fragment;

import android.annotation.SuppressLint;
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
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.flash.android.core.datastruct.GrabEventMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.listener.OnTimerEndListener;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.LeftTimerView;
import com.lanvotra.flash.android.core.view.LimitTimeBar;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.SlidingTabStrip;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 限时99元、抢购的内容页
 *
 */
public class LimitContentFragment extends BaseFragment {
	/**
	 * JSON key of the item array in each response.
	 */
	private static final String DATA_ARRAY_NAME = "page_data";
	
	private View mRootView = null;
	
	/**
	 * Only the latest request is held; starting a new one cancels it.
	 */
	private RequestHandle mRequestHandle;
	private PageStatus mPageStatus;
	/**
	 * Base URL read from the "data_url" argument; every first-page URL starts from it.
	 */
	private String mCurrentApi;
	
	private LimitTimeBar mTimeBar;
	private SwipeRefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private View mHeaderView;
	private View mFooterView;
	private TextView mFooterMsg;
	private SlidingTabStrip mSlidingTabStrip;
	private ListAdapter mAdapter;
	private HeaderAndFooterWrapper mHeaderAndFooterWrapper;
	/**
	 * The same list instance is handed to ListAdapter, so it is changed in place and never
	 * replaced.
	 */
	private List<HomeModelDataStruct> mDataStructs;
	private List<GrabEventMeta> mGrabEventMetas;
	private List<CategoryMeta> mCategoryMetas;
	
	private View mLeftTimeLay;
	private LeftTimerView mLeftTimerView;
	
	/**
	 * Index into mCurrentCategoryIndex's list mCategoryMetas; set by tab changes and reset to 0
	 * when a time bar event is picked.
	 */
	private int mCurrentCategoryIndex;
	/**
	 * True when no request is in flight. It is cleared when a request starts and set again by
	 * dealData or onFailure.
	 */
	private boolean isLoadFinish = true;
	/**
	 * True only for loadMore requests; showList then appends instead of clearing the list.
	 */
	private boolean isLoadMore = false;
	/**
	 * Path of the next page, appended to the API head; an empty value means there are no more
	 * pages.
	 */
	private String mNextApiUrl;
	/**
	 * Empty means no event_id parameter is sent.
	 */
	private String mCurrentEventId = "";
	
	/**
	 * 处理请求返回
	 * @param response
	 */
	private void dealData(JSONObject response) {
		JSONObject info = response.optJSONObject("info");
		if (info != null) {
			showBasicInfo(info);
		}
		
		// Items are handled even when "info" is absent; isLoadFinish is reset only after both
		// steps.
		showList(response);
		isLoadFinish = true;
	}

	/**
	 * 根据选择的分类进行刷新
	 */
	private void dealOnCategoryClick(int categoryIndex) {
		// This ignores isLoadFinish, because fetchData cancels any request still in flight.
		String browseId = mCategoryMetas.get(categoryIndex).getBrowseId();
		String rootBrowseId = mCategoryMetas.get(categoryIndex).getRootBrowseId();
		
		isLoadFinish = false;
		isLoadMore = false;
		mFooterMsg.setVisibility(View.VISIBLE);
		
		// Example: base "H?event_type=x" with browse "b", empty root id and event "e" gives
		// "H?event_type=x&browse_id=b&event_id=e", then log info is added.
		StringBuffer sb = new StringBuffer(mCurrentApi);
		if (Formater.isNotEmpty(browseId)){
			sb.append("&" + "browse_id" + "=" + browseId);
		}
		if (Formater.isNotEmpty(rootBrowseId)) {
			sb.append("&" + "root_browse_id" + "=" + rootBrowseId);
		}
		
		if (Formater.isNotEmpty(mCurrentEventId)){
			sb.append("&" + "event_id" + "=" + mCurrentEventId);
		}
		
		// Log info is appended before signing, so createSignature receives the complete URL.
		String requestUrl = sb.append(ApiUtils.addLogInfo()).toString();
		requestUrl = Utils.createSignature(requestUrl);
		fetchData(requestUrl);
	}
	
	private void dealOnTimeBarClick(int tag) {
		String eventId = mGrabEventMetas.get(tag).getEventId();
		mCurrentEventId = eventId;

		isLoadFinish = false;
		isLoadMore = false;
		// A new event starts on the first tab, and the URL carries only event_id, with no browse
		// filter.
		mCurrentCategoryIndex = 0;
		mFooterMsg.setVisibility(View.VISIBLE);
		
		String requestUrl = new StringBuffer(mCurrentApi).append("&" + "event_id" + "=" + eventId).append(ApiUtils.addLogInfo()).toString();
		requestUrl = Utils.createSignature(requestUrl);
		fetchData(requestUrl);
	}

	private void fetchData(String url) {
		if (mRequestHandle != null) {
			mRequestHandle.cancel(true);
		}
		mRequestHandle = HttpUtils.get(getContext(), url, new JsonCallback() {
			@Override
			public void onFailure(int statusCode) {
				if (mRefreshLayout != null) {
					mRefreshLayout.setRefreshing(false);
				}
				
				// When items are already listed, the overlay is hidden and old content stays; the
				// error view appears only on an empty list.
				if (!mDataStructs.isEmpty()) {
					mPageStatus.onHidden();
				}else{
					mPageStatus.onError();
				}
				isLoadFinish = true;
			}
			
			@Override
			public void onSuccess(int statusCode, JSONObject jsonResponse) {
				if (mRefreshLayout != null) {
					mRefreshLayout.setRefreshing(false);
				}
				mPageStatus.onHidden();
				LimitContentFragment.this.dealData(jsonResponse);
			}
		}, isLoadMore ? false : true);
	}

	public static LimitContentFragment getInstance(String url) {
		LimitContentFragment fragment = new LimitContentFragment();
		
		Bundle bundle= new Bundle();
		bundle.putString("data_url", url);
		fragment.setArguments(bundle);
		
		return fragment;
	}

	private void initData() {
		// With no base URL there is nothing to request, so only the error view is shown.
		if (Formater.isEmpty(mCurrentApi)) {
			mPageStatus.onError();
			return;
		}
		
		// Skipped while a request is in flight, so repeated refresh, visibility or timer triggers
		// do not stack.
		if(isLoadFinish){
			isLoadFinish = false;
			isLoadMore = false;
			mFooterMsg.setVisibility(View.VISIBLE);
			
			StringBuffer sb = new StringBuffer(mCurrentApi);
			if (Formater.isNotEmpty(mCurrentEventId)){
				sb.append("&" + "event_id" + "=" + mCurrentEventId);
			}
			
			// Index 0 adds no browse filter; any other index adds only that tab's browse_id.
			if (mCurrentCategoryIndex != 0) {
				String browseId = mCategoryMetas.get(mCurrentCategoryIndex).getBrowseId();
				sb.append("&browse_id" + "=" + browseId);
			}

			String requestUrl = sb.append(ApiUtils.addLogInfo()).toString();
			requestUrl = Utils.createSignature(requestUrl);
			fetchData(requestUrl);
		}
	}

	private void initHeaderView() {
		mSlidingTabStrip = (SlidingTabStrip) mHeaderView.findViewById(R.id.slidingTab);
		mLeftTimeLay = mHeaderView.findViewById(R.id.left_time_lay);
		mLeftTimerView = (LeftTimerView) mHeaderView.findViewById(R.id.left_timer);

		mSlidingTabStrip.setOnTabChangedListener(new SlidingTabStrip.OnTabChangedListener() {
			@Override
			public void onTabChanged(int position, boolean sameTab) {
				mCurrentCategoryIndex = position;
				// A tap is reloaded only when sameTab is true; otherwise the index is just stored
				// for the next initData.
				if (sameTab) {
					dealOnCategoryClick(position);
				}
			}
		});
		
		mLeftTimerView.setOnTimerEndListener(new OnTimerEndListener() {
			@Override
			public void onTimerEnd() {
				Logs.d("倒计时到，刷新数据");
				mFooterMsg.setVisibility(View.VISIBLE);
				initData();
			}
		});
	}
	
	private boolean isScrollBottom(RecyclerView recyclerView) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		
		int totalCount = layoutManager.getItemCount();
		int lastVisible = layoutManager.findLastVisibleItemPosition();
		
		// The layout manager counts header and footer too. Example: 12 items with last visible
		// position 11 gives 12 <= 12, which is true. Returns false while loading, so scrolling
		// cannot fire loadMore repeatedly.
		if (isLoadFinish &&  totalCount <= lastVisible + 1) {
			return true;
		}else {
			return false;
		}
	}
	
	private void loadMore() {
		// With no next page, the footer message is hidden instead of sending a request.
		if (Formater.isEmpty(mNextApiUrl)) {
			removeFooter();
			return;
		}
		if (isLoadFinish) {
			isLoadFinish = false;
			isLoadMore = true;

			StringBuffer sb = new StringBuffer();
			sb.append(ApiUtils.getApiHead() + mNextApiUrl);
			
			String requestUrl = sb.append(ApiUtils.addLogInfo()).toString();
			requestUrl = Utils.createSignature(requestUrl);
			fetchData(requestUrl);
		}
	}
	
	private void removeFooter(){
		mFooterMsg.setVisibility(View.GONE);
	}
	
	private void showBasicInfo(JSONObject response) {
		// 时间戳列表
		List<GrabEventMeta> timeList = JsonDealer.getGrabEventMetas(response.optJSONArray("events"));
		
		// The bar is built only on the first response; later responses just replace the event list
		// and keep the bar as it is.
		if (mGrabEventMetas == null) {
			if (timeList != null && !timeList.isEmpty()) {
				mTimeBar.setVisibility(View.VISIBLE);
				mTimeBar.setLimitBar(timeList);
			}else{
				mTimeBar.setVisibility(View.GONE);
			}
		}
		mGrabEventMetas = timeList;

		
		// 分类列表
		List<MetaData> categoryList = JsonDealer.getCategoryMetas(response.optJSONArray("browses"));
		// The shared list is cleared and refilled, and the tabs are reset from it with the stored
		// index highlighted.
		mCategoryMetas.clear();
		if (categoryList != null && !categoryList.isEmpty()) {
			mSlidingTabStrip.setVisibility(View.VISIBLE);
			for (MetaData categoryMeta : categoryList) {
				// This cast requires JsonDealer to return CategoryMeta instances.
				mCategoryMetas.add((CategoryMeta)categoryMeta);
			}
			mSlidingTabStrip.setTabs(mCategoryMetas);
			mSlidingTabStrip.setSelectedTextColor(mCurrentCategoryIndex);
		}else{
			mSlidingTabStrip.setVisibility(View.GONE);
		}

		
		
		// 倒计时显示
		int tag = mTimeBar.getCurrentItem();
		// The countdown follows the bar's current item, and only while that event's end is still
		// ahead; otherwise it is hidden.
		if (mGrabEventMetas != null && tag < mGrabEventMetas.size()) {
			GrabEventMeta currentEvent = mGrabEventMetas.get(tag);
			if (currentEvent.getEndDiffNowSecond() > 0) {
				mLeftTimeLay.setVisibility(View.VISIBLE);
				mLeftTimerView.setLeftTime(currentEvent.getEndDiffNowSecond());
			}else{
				mLeftTimeLay.setVisibility(View.GONE);
			}
		}else{
			mLeftTimeLay.setVisibility(View.GONE);
		}
	}

	private void showList(JSONObject response) {
		List<HomeModelDataStruct> dataStructs = JsonDealer.getModelDataStructs(response.optJSONArray(DATA_ARRAY_NAME));
		for (HomeModelDataStruct dataStruct : dataStructs) {
			dataStruct.setListName("");
			dataStruct.setAppUrl("");
		}
		
		// A fresh load replaces the list; a load-more keeps the existing items and appends.
		if(!isLoadMore){
			mDataStructs.clear();
		}
		
		if (dataStructs != null && !dataStructs.isEmpty()) {
			mNextApiUrl = "";
			// The next-page path comes from the first item that has a non-empty one, and it is
			// cleared first so a stale path is never reused.
			for (HomeModelDataStruct dataStruct : dataStructs) {
				String nextPageApi = dataStruct.getPageApiUrl();
				if (Formater.isNotEmpty(nextPageApi)) {
					mNextApiUrl = nextPageApi;
					break;
				}
			}
			mDataStructs.addAll(dataStructs);
		}else{
			mNextApiUrl = "";
			removeFooter();
		}
		
		mAdapter.notifyDataSetChanged();
		// The wrapper is notified as well, because the RecyclerView is bound to it rather than to
		// mAdapter.
		mHeaderAndFooterWrapper.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_limit_content, container, false);
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Coming back into view reloads the current event and category, subject to the
			// isLoadFinish guard.
			initData();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mCurrentApi = getArguments().getString("data_url");
		
		mPageStatus = (StatusView) view.findViewById(R.id.statusview);
		mPageStatus.onLoading();
		
		mTimeBar = ((LimitTimeBar)view.findViewById(R.id.timebar));
		mTimeBar.setOnLimitBarChangedListener(new LimitTimeBar.OnLimitBarChangedListener() {
			@Override
			public void onLimitBarChanged(View view, int tag) {
				if (mGrabEventMetas != null && tag < mGrabEventMetas.size()) {
					dealOnTimeBarClick(tag);
				}
			}
		});
		
		mRefreshLayout = ((SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout));
		mRefreshLayout.setColorSchemeResources(R.color.refresh_color);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mFooterMsg.setVisibility(View.VISIBLE);
				initData();
			}
		});
		
		
		// Footer and header are built before initHeaderView and the listeners, since their
		// callbacks use mFooterMsg and the header views.
		mFooterView = getLayoutInflater(savedInstanceState).inflate(R.layout.list_footer, null);
		mFooterMsg = (TextView) mFooterView.findViewById(R.id.footer_msg);
		// The footer message is stretched to the full device width.
		mFooterMsg.getLayoutParams().width = DeviceUtils.getDeviceWidth();
		
		mHeaderView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_limit_layout, null);
		initHeaderView();

		mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener(){
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if(isScrollBottom(recyclerView)){
					loadMore();
				}
			}
		});
		
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		
		// The lists are created before initData, because the callbacks read mDataStructs and the
		// tabs fill mCategoryMetas.
		mDataStructs = new ArrayList<HomeModelDataStruct>();
		mAdapter = new ListAdapter(getContext(), mDataStructs);
		mHeaderAndFooterWrapper = new HeaderAndFooterWrapper(mAdapter);
		mHeaderAndFooterWrapper.addHeaderView(mHeaderView);
		mHeaderAndFooterWrapper.addFootView(mFooterView);
		mRecyclerView.setAdapter(mHeaderAndFooterWrapper);
		
		mCategoryMetas = new ArrayList<CategoryMeta>();
		
		initData();
	}
}

/*
 * Loads a list of modules from a data URL and turns it into swipeable pages: one ListFragment per
 * category, with tab titles in a PagerSlidingTabStrip. loadData builds a signed URL from the
 * "data_url" and optional "index_params" arguments. The HTTP callback passes the JSON to dealData,
 * which rebuilds categoryList and fragments, refreshes the adapter and tabs, and selects a page.
 * mCurrentPageIndex carries the selected page across reloads: it is saved on pause or hide and
 * restored or replaced in dealData. Data is requested from onViewCreated, from onResume and
 * whenever the fragment is shown again.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.common.JsonDealer;
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.model.ModelType;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListFragment extends BaseFragment {
    private static final String DATA_URL = "data_url";
    private static final String INDEX_PARAMS = "index_params";
    private static final String DATA_JSON_NAME = "results";

    private PagerSlidingTabStrip mSlidingTabStrip;
    private ViewPager mViewPager;
    // 页面列表和类目标题
    private List<BaseFragment> fragments;
    private List<CategoryMeta> categoryList;
    private MyAdapter mAdapter;
    private int mCurrentPageIndex;
    private View mRootView;
    private StatusView mStatusView;

    // 处理数据
    private void dealData(JSONObject jsonObject) {
        mStatusView.onHidden();
        // Only the "results" array is read. JsonDealer turns it into modules, and the first module
        // whose type index equals CATEGORY's supplies the tabs.
        JSONArray jsonArray = jsonObject.optJSONArray(DATA_JSON_NAME);
        List<HomeModelDataStruct> homeModelList = JsonDealer
                .getModelDataStructs(jsonArray);
        HomeModelDataStruct categoryModel = null;
        if (homeModelList != null && !homeModelList.isEmpty()) {
            // 查找是否有类目
            for (HomeModelDataStruct model : homeModelList) {
                if (model.getModelType().getIndex() == ModelType.CATEGORY
                        .getIndex()) {
                    categoryModel = model;
                    break;
                }
            }
            categoryList.clear();
            if (categoryModel != null) {
                // 解析类目名称
                Logs.d("有类目，解析类目数据创建可滑动的页面");
                List<MetaData> categories = categoryModel.getData();
                if (categories != null) {
                    for (MetaData meta : categories) {
                        // Each entry of the category module is cast to CategoryMeta, so the
                        // entries must be of that type.
                        categoryList.add((CategoryMeta) meta);
                    }
                }
            }
            // With no categories, a single page with an empty app URL is added, so the pager has
            // at least one page.
            if (categoryList.isEmpty()) {
                CategoryMeta categoryMeta = new CategoryMeta();
                categoryMeta.setAppUrl("");
                categoryMeta.setName("第一页");
                categoryList.add(categoryMeta);
            }
            // 初始化页面视图
            fragments.clear();
            String dataUrl = getArguments().getString(DATA_URL);
            for (CategoryMeta category : categoryList) {
                ListFragment listFragment = ListFragment
                        .getInstance(dataUrl);
                String appUrl = category.getAppUrl();
                // The query parameters of the category's app URL become that page's
                // "extra_params". An empty URL gives an empty string, so every page has the key
                // set.
                if (Formater.isNotEmpty(appUrl)) {
                    String extraParams = UrlUtils.getUrlStringParams(appUrl);
                    listFragment.getArguments().putString("extra_params",
                            extraParams);
                } else {
                    listFragment.getArguments().putString("extra_params","");
                }
                fragments.add(listFragment);
            }
            // Tabs are shown only when there are at least two pages; with a single page the strip
            // is hidden.
            if (categoryList.size() > 1) {
                mSlidingTabStrip.setVisibility(View.VISIBLE);
                mSlidingTabStrip.setViewPager(mViewPager);
            } else {
                mSlidingTabStrip.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
            mSlidingTabStrip.notifyDataSetChanged();
            // 查询到当前页
            String indexParams = getArguments().getString(INDEX_PARAMS);
            // An index_params of the form "key=value" selects the first category whose app URL
            // contains the value. Example: "group_value=12" selects the first app URL that
            // contains "12". Without "=" the value is "", which every URL contains, so page 0 is
            // chosen. With no index_params the saved mCurrentPageIndex is kept.
            if (Formater.isNotEmpty(indexParams)) {
                String value = getParamValue(indexParams);
                for (int i = 0; i < categoryList.size(); i++) {
                    CategoryMeta meta = categoryList.get(i);
                    String appUrl = meta.getAppUrl();
                    System.out.println(appUrl);
                    if (appUrl.contains(value)) {
                        mCurrentPageIndex = i;
                        break;
                    }
                }
            }
            Logs.d("current show page index : " + mCurrentPageIndex);
            mViewPager.setCurrentItem(mCurrentPageIndex);
            mSlidingTabStrip.setSelectedTextColor(mCurrentPageIndex);
        } else {
            Logs.d("没有任何数据模块");
        }
    }

    public static CategoryListFragment getInstance(String dataUrl) {
        CategoryListFragment listFragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString(DATA_URL, dataUrl);
        listFragment.setArguments(args);
        return listFragment;
    }

    // 获取index参数的后半部分
    private String getParamValue(String indexParams) {
        // Splits on every "=" and returns only the part between the first and second one: "a=b=c"
        // gives "b", and "a" gives "".
        String[] params = indexParams.split("=");
        if (params.length > 1) {
            return params[1];
        } else {
            return "";
        }
    }

    private void loadData() {
        Bundle extras = getArguments();
        String dataUrl = extras.getString(DATA_URL);
        if (Formater.isEmpty(dataUrl)) {
            mStatusView.onError();
            Logs.d("数据链接为空，停止加载数据");
        } else {
            // The URL is the data URL, then index_params appended as-is, then the ApiUtils log
            // info, and the result is signed by Utils.createSignature. The data URL must therefore
            // end so that index_params joins it correctly, for example with "?".
            StringBuffer builder = new StringBuffer();
            builder.append(dataUrl);
            String indexParams = extras.getString(INDEX_PARAMS);
            if (Formater.isNotEmpty(indexParams)) {
                builder.append(indexParams);
            }
            String logInfo = ApiUtils.addLogInfo();
            builder.append(logInfo);
            String url = Utils.createSignature(builder.toString());

            HttpUtils.get(getActivity(), url, new JsonCallback() {

                @Override
                public void onFailure(int status) {
                    // A failed request only hides the status view; categoryList and the pages keep
                    // their previous contents.
                    mStatusView.onHidden();
                }

                @Override
                public void onSuccess(int status, JSONObject response) {
                    dealData(response);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_category_list,
                    container, false);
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
        // Showing the fragment again reloads its data. Hiding it stores the current page, so
        // dealData can return to that page after the reload.
        if (!hidden) {
            loadData();
        } else {
            mCurrentPageIndex = mViewPager.getCurrentItem();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved so that the reload from onResume can reopen the same page.
        mCurrentPageIndex = mViewPager.getCurrentItem();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mSlidingTabStrip = (PagerSlidingTabStrip) view
                .findViewById(R.id.pageIndicator);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // 通用组件
        mStatusView = (StatusView) view.findViewById(R.id.statusview);
        mStatusView.setOnRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStatusView.onLoading();
            }
        });

        // The lists and the adapter are created before the first loadData, because dealData and
        // MyAdapter use them. They are replaced each time the view is created.
        fragments = new ArrayList<BaseFragment>();
        categoryList = new ArrayList<CategoryMeta>();
        mAdapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);

        mStatusView.onLoading();
        loadData();
    }

    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows categoryList, and getItem takes the fragment at the same
            // index.
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position % fragments.size());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryList.get(position).getName();
        }
    }
}

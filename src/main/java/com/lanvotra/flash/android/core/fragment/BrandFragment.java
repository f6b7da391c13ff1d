/*
 * Hosts a CategoryListFragment in R.id.container that lists events from the API's event_list
 * endpoint. The root view is inflated once and reused. onViewCreated builds the child on first
 * use, passes an optional "group_value" argument down to it as "index_params", and then adds the
 * child or shows it again. Changes to the hidden state are forwarded to the child, so it can
 * reload data or save its current page.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.utils.Formater;

public class BrandFragment extends BaseFragment implements
        View.OnClickListener {
    // 视图分类列表
    private CategoryListFragment mCategoryListFragment;

    private View mRootView = null;

    public static BrandFragment getInstance() {
        BrandFragment fragment = new BrandFragment();
        Bundle bundle = new Bundle();
        // The empty bundle means getArguments() is not null when onViewCreated reads
        // "group_value"; a caller can add that key before the fragment is shown.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_brand, container,
                    false);
        } else {
            // A cached view that is still attached to the previous container must be detached
            // first, because a View can have only one parent at a time.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mCategoryListFragment != null) {
            mCategoryListFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.message_btn).setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);

        StringBuffer url = new StringBuffer();
        url.append(ApiUtils.getApiHead()).append("/api/event_list?");
        if (mCategoryListFragment == null) {
            mCategoryListFragment = CategoryListFragment
                    .getInstance(url.toString());
        }

        // 如果有固定的类目选项
        String categoryValue = getArguments().getString("group_value");
        if (Formater.isNotEmpty(categoryValue)) {
            // Example: a group_value of "5" gives index_params "group_value=5". The child appends
            // this to its URL and uses it to choose the opening tab.
            mCategoryListFragment.getArguments().putString("index_params",
                    "group_value=" + categoryValue);
        }

        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        if (!mCategoryListFragment.isAdded()) {
            transaction.add(R.id.container, mCategoryListFragment);
        } else {
            transaction.show(mCategoryListFragment);
        }
        transaction.commitAllowingStateLoss();
    }

}

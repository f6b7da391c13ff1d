/*
 * Shows a home screen that hosts one child list fragment inside R.id.container. The root view is
 * inflated only once and reused when the view is rebuilt. onViewCreated wires the two header
 * buttons, then either adds the child, which is built from the API head plus the index path, or
 * shows it again if it is already added. Changes to the hidden state are passed down so the child
 * hears about them too.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.library.android.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private View mRootView = null;
	/**
	 * Created once and then kept for this instance's life, so the same child and its state survive
	 * when the view is rebuilt.
	 */
	private CategoryListFragment mCategoryListFragment;
	
	public static HomeFragment getInstance() {
		return new HomeFragment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_home, container, false);
		} else {
			// A reused view may still be attached to its previous container, and a View can have
			// only one parent. It is detached first because adding it again would otherwise throw.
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
		super.onViewCreated(view, savedInstanceState);

		View msgBtn = view.findViewById(R.id.message_btn);
		msgBtn.setOnClickListener(this);

		View searchBtn = view.findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);

		StringBuffer sb = new StringBuffer();
		sb.append(ApiUtils.getApiHead() + "/api/index?");
		
		if (mCategoryListFragment == null) {
			mCategoryListFragment = CategoryListFragment.getInstance(sb.toString());
		}

		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// A child kept from an earlier view is already in the child manager, so it only needs to
		// be shown, not added a second time.
		if (!mCategoryListFragment.isAdded()) {
			fragmentTransaction.add(R.id.container, mCategoryListFragment);
		} else {
			fragmentTransaction.show(mCategoryListFragment);
		}
		// Allows the commit even after state has been saved, though the change can then be lost on
		// restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

}

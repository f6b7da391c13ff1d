/*
 * Runs the same host pattern as Limit99Fragment, but requests the flash API with a different
 * event_type value. The fragment_limit root is inflated once and reused. A LimitContentFragment is
 * built once from the URL and attached under R.id.container, using add the first time and show
 * later. Hidden changes go to that child so it can reload when shown.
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
 * 限时抢购
 */
public class LimitBuyFragment extends BaseFragment implements View.OnClickListener {

	View mRootView = null;

	private LimitContentFragment mContentFragment;
	
	public static LimitBuyFragment getInstance() {
		return new LimitBuyFragment();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_limit, container, false);
		} else {
			// The cached view may still belong to the old container; removing it first avoids
			// adding a view that already has a parent.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (mContentFragment != null) {
			mContentFragment.onHiddenChanged(hidden);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Only the event_type value differs from Limit99Fragment's URL; the child fragment does
		// everything else.
		String url = ApiUtils.getApiHead() + "/api/flash?event_type=youpin";
		if (mContentFragment == null) {
			mContentFragment = LimitContentFragment.getInstance(url);
		}
		
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (!mContentFragment.isAdded()) {
			fragmentTransaction.add(R.id.container, mContentFragment);
		} else {
			fragmentTransaction.show(mContentFragment);
		}
		// Lets the child be attached even if the host's state was already saved.
		fragmentTransaction.commitAllowingStateLoss();
	}

}

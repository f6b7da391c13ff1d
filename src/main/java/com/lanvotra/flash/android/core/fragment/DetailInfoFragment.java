/*
 * Shows detail info rows in a CustomListView through a DetailInfoAdapter. getInstance puts the row
 * maps into the arguments under "data". Every onCreateView calls initViews, which reads the rows
 * back and sets a new adapter on the cached, reused root view.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.DetailInfoAdapter;
import com.lanvotra.flash.android.core.view.CustomListView;
import com.lanvotra.library.android.BaseFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class DetailInfoFragment extends BaseFragment {
    View mRootView = null;
    private CustomListView mListView;

    private DetailInfoAdapter mAdapter;
    private List<HashMap<String, String>> mData = null;

    public static DetailInfoFragment getInstance(
            List<HashMap<String, String>> data) {
        DetailInfoFragment fragement = new DetailInfoFragment();
        // mData goes into the arguments bundle, so a fragment recreated by the system gets it
        // back.
        Bundle bundle = new Bundle();
        // The cast succeeds only for a List that also implements Serializable, such as ArrayList;
        // any other non-null List throws ClassCastException.
        bundle.putSerializable("data", (Serializable) data);
        fragement.setArguments(bundle);

        return fragement;
    }

    @SuppressWarnings("unchecked")
    private void initViews() {
        // If the "data" key is missing, this yields null, and that null is passed to the adapter
        // unchanged.
        mData = (List<HashMap<String, String>>) getArguments().getSerializable("data");
        mListView = (CustomListView) mRootView.findViewById(R.id.info_listview);
        mAdapter = new DetailInfoAdapter(mData, getActivity());
        mListView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_detail_info,
                    container, false);
        } else {
            // Detaches the cached view from its old parent first, because a View can be attached
            // to only one parent at a time.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        initViews();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}

/*
 * Shows a screen with one consult button whose click displays a toast. The root view is inflated
 * once and reused, and onCreateView rewires the button each time.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.utils.ToastUtils;

public class DetailAskedFragment extends BaseFragment {
    View mRootView = null;

    public static DetailAskedFragment getInstance() {
        return new DetailAskedFragment();
    }

    private void initViews() {
        // Setting the listener again on a reused view replaces the earlier one, so a click still
        // shows only one toast.
        mRootView.findViewById(R.id.asked_button).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast("咨询");
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_detail_asked,
                    container, false);
        } else {
            // The reused view is detached from its old parent first, since a View may have only
            // one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        initViews();

        return mRootView;
    }

}

/*
 * Profile page that shows a login button when signed out. When signed in, it posts a signed
 * user-info request, stores the reply's "info" object through UserInfoUtils, and uses it to show
 * the name and avatar. The root view is cached across view recreation. User info is fetched again
 * on each resume and whenever the fragment is unhidden.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.common.CommonTask;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import org.json.JSONObject;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private and reused by onCreateView; onViewCreated and onResume look up views through
     * it.
     */
    View mRootView = null;
    private ImageView mUserIcon;
    public static MyFragment getInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused root is detached from its previous parent first, since an Android view can have
        // only one parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_my, container, false);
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
        // Unlike onResume, this fetches again without checking AccountManager.isLogin.
        if(!hidden) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows whatever icon is already stored before any request returns.
        showUserIcon();
        if(AccountManager.isLogin()) {
            mRootView.findViewById(R.id.login_btn).setVisibility(View.GONE);
            initData();
        } else {
            mRootView.findViewById(R.id.login_btn).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Uses mRootView rather than the view passed in; they are the same object because
        // onCreateView returns mRootView.
        mRootView.findViewById(R.id.my_collection).setOnClickListener(this);

        mRootView.findViewById(R.id.setting_icon).setOnClickListener(this);
        mRootView.findViewById(R.id.my_footprint).setOnClickListener(this);
        mRootView.findViewById(R.id.message).setOnClickListener(this);
        mRootView.findViewById(R.id.my_custom).setOnClickListener(this);
        mRootView.findViewById(R.id.login_btn).setOnClickListener(this);
        mUserIcon = (ImageView) mRootView.findViewById(R.id.user_icon);
    }

    private void initData() {
        HttpUtils.postCookie(getActivity(), getUserInfoApi(), new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject object) {
                // Failures and null replies leave the current name and icon unchanged.
                if(object != null) {
                    dealUserInfo(object);
                }
            }

            @Override
            public void onFailure(int status) {

            }
        });
    }


    private void dealUserInfo(JSONObject object) {
        JSONObject info = object.optJSONObject("info");
        if(info != null) {
            // The info is stored under the current user ID, and the name and icon are then read
            // back from UserInfoUtils rather than from the JSON.
            UserInfoUtils.initUserInfo(AccountManager.getUserId(), info);
            ((TextView)mRootView.findViewById(R.id.my_name)).setText(UserInfoUtils.getUserName());
            showUserIcon();
        }
    }

    private String getUserInfoApi() {
        StringBuffer sb = new StringBuffer();
        // The user is not named in the URL; only the log info is added before signing.
        sb.append(ApiUtils.getApiHead() + "/api/user/info?");
        sb.append(ApiUtils.addLogInfo());
        return Utils.createSignature(sb.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_icon) {
            IntentDispatcher.startActivity(getActivity(), StringConstants.SCHEME,
                    getString(R.string.host_setting), "");
        } else if (id == R.id.my_custom) {
            if (AccountManager.isLogin()) {
                // The chat address is encoded so it can travel as a single url= value to the web
                // host.
                String chatUrl = CoderUtils.encode("http://chat.example:3000/help/livechat?");
                IntentDispatcher.startActivity(getActivity(), StringConstants.SCHEME,
                        getString(R.string.host_web), "url=" + chatUrl);
            } else {
                IntentDispatcher.startActivity(getActivity(), StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            }
        } else if (id == R.id.message) {
            // Only a signed-out user is sent to the register/login screen from this branch.
            if(!AccountManager.isLogin()) {
                IntentDispatcher.startActivity(getActivity(), StringConstants.SCHEME,
                        getString(R.string.host_register_login), "");
            }
        } else if (id == R.id.login_btn) {
            CommonTask.jumpToLogin(getActivity());
        }
    }

    private void showUserIcon() {
        // An empty icon URL leaves the image view untouched.
        String url = UserInfoUtils.getUserIcon();
        if(Formater.isNotEmpty(url)) {
            ImageUtils.display(getActivity(), url, mUserIcon);
        }
    }
}

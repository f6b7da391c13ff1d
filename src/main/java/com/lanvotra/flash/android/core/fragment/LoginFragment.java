/*
 * Login screen that fills in the last account and its saved password, then sends a signed login
 * request. On success it stores the user ID, registers that ID as the push alias, saves the typed
 * credentials and closes the activity. A watcher on the password field keeps the saved password
 * and the eye icon in step with what the field holds.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.CheckUtils;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.NetworkUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private View mRootView;
    private EditText mAccount;
    private PasswordClearableView mPwd;
    private EditText mPwdEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated anew on every call, and initViews looks up the fields before
        // initData fills them.
        mRootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        initData();
        return mRootView;
    }

    private void initViews() {
        mRootView.findViewById(R.id.login_forget_pwd).setOnClickListener(this);
        mRootView.findViewById(R.id.submit_login).setOnClickListener(this);
        mAccount = (EditText) mRootView.findViewById(R.id.login_account);
        mPwd = (PasswordClearableView) mRootView.findViewById(R.id.login_pwd);
        // mPwdEdit is the text field inside the PasswordClearableView; submitLogin reads the same
        // field through mPwd.getEditText().
        mPwdEdit = mPwd.getEditText();
    }

    private void initData() {
        String accountName = AccountManager.getLastAccountName();
        if(Formater.isNotEmpty(accountName)) {
            mAccount.setText(accountName);
            // Puts the cursor at the end of the filled-in text.
            mAccount.setSelection(mAccount.getText().length());
            String password = AccountManager.getAccountPassword(accountName);
            if(Formater.isNotEmpty(password)) {
                mPwdEdit.setText(password);
                mPwdEdit.setSelection(mPwdEdit.getText().length());
                // A filled-in saved password hides the eye icon.
                mPwd.getEyeImageView().setVisibility(View.GONE);
            }
        }
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入为空时，把保存的密码清空，并且让显示密码的眼睛图标显示出来
                if(s == null || s.length() == 0) {
                    // The saved password is looked up by whatever account text is in the field at
                    // that moment, so editing the account changes which saved entry gets cleared.
                    if(!AccountManager.getAccountPassword(mAccount.getText().toString()).equals("")) {
                        AccountManager.saveAccount(mAccount.getText().toString(), "");
                        mPwd.getEyeImageView().setVisibility(View.VISIBLE);
                    }
                } else {
                    // Typing hides the eye icon again only while a saved password still exists for
                    // the account; once the clearing branch has run, the icon stays visible.
                    if(!AccountManager.getAccountPassword(mAccount.getText().toString()).equals("")) {
                        mPwd.getEyeImageView().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private String getApi(String account, String password) {
        StringBuffer sb = new StringBuffer();
        // The account goes in as typed and the password goes through CoderUtils.encode; after the
        // log info is appended, createSignature returns the URL that is actually requested.
        sb.append(ApiUtils.getApiHead() + "/api/login?");
        sb.append("mobile_phone=" + account);
        sb.append("&password=" + CoderUtils.encode(password));
        sb.append(ApiUtils.addLogInfo());
        return Utils.createSignature(sb.toString());
    }

    private void submitLogin() {
        String account = mAccount.getText().toString();
        String password = mPwd.getEditText().getText().toString();

        // If CheckAccount rejects the account, no request is made here. The network check runs
        // before the empty-password check, so with no network that message is shown first.
        if(CheckUtils.CheckAccount(account)) {
            if(!NetworkUtils.isAvaiable(getActivity())) {
                ToastUtils.showToast("数据连接失败，请检查手机网络");
            } else if(Formater.isEmpty(password)) {
                ToastUtils.showToast("密码不能为空");
            } else {
                HttpUtils.postCookie(getActivity(), getApi(account, password), new JsonCallback() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject object) {
                        dealLoginApi(object);
                    }

                    @Override
                    public void onFailure(int status) {
                        ToastUtils.showToast("网络异常");
                    }
                });
            }
        }

    }

    private void dealLoginApi(JSONObject response) {
        Logs.d(response.toString());
        // A reply with no "info" object gets the same toast as a transport failure.
        JSONObject info = response.optJSONObject("info");
        if (info == null) {
            ToastUtils.showToast("网络异常");
            return;
        }
        String msg = info.optString("msg");
        int success = info.optInt("success");
        String userId = info.optString("user_id");
        // The server message is shown whether or not the login worked; only success == 1 counts as
        // a login.
        ToastUtils.showToast(msg);
        if(success == 1) {
            AccountManager.setUserId(userId);
            // 设置推送的别名和标签
            JPushUtils.setAliasAndTags(getActivity(), AccountManager.getUserId(), null);
            savePass();
            // 登录成功，关闭登录页
            if(getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Saves the account together with the password exactly as it stands in the field now.
     */
    private void savePass() {
        AccountManager.saveAccount(mAccount.getText().toString(),
                mPwdEdit.getText().toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_forget_pwd) {
            // Opens the reset-password screen through the app scheme with no extra parameters.
            IntentDispatcher.startActivity(getActivity(), StringConstants.SCHEME, getString(R.string.host_reset_pwd), "");
        } else if (id == R.id.submit_login) {
            submitLogin();
        }
    }
}

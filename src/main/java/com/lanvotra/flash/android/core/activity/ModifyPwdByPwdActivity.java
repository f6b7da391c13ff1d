/*
 * Lets a signed-in user change their password by typing the current one and a new one. In
 * onCreate, initViews wires the two password fields and the back and submit buttons. On submit,
 * modifyPwd reads both fields and checks the new password's format on the device. It then posts a
 * signed request URL carrying both passwords through HttpUtils.postCookie. If the reply reports
 * success, the stored account password is replaced and the screen closes; any other reply only
 * shows the server's message.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CheckUtils;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class ModifyPwdByPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNewPwdEdit;
    private EditText mOldPwdEdit;
    private PasswordClearableView mOldPwd;
    private PasswordClearableView mNewPwd;

    /**
     * Builds the request by appending the path, both passwords passed through CoderUtils.encode,
     * and the parameters from ApiUtils.addLogInfo, in that order. The complete string then goes
     * through Utils.createSignature, and that returned value, not the raw string, is the URL that
     * gets posted.
     */
    private String getApi(String newPwd, String oldPwd) {
        String api = new StringBuffer()
                .append(ApiUtils.getApiHead() + "/api/user/change_password?")
                .append("original_password=" + CoderUtils.encode(oldPwd))
                .append("&password=" + CoderUtils.encode(newPwd))
                .append(ApiUtils.addLogInfo()).toString();
        api = Utils.createSignature(api);
        return api;
    }

    private void initViews() {
        mOldPwd = (PasswordClearableView) findViewById(R.id.old_pwd);
        // Hints go on the inner EditText of each PasswordClearableView, and those EditTexts are
        // kept so modifyPwd can read their text later.
        mOldPwdEdit = mOldPwd.getEditText();
        mOldPwdEdit.setHint(getString(R.string.old_pwd_hint));
        mNewPwd = (PasswordClearableView) findViewById(R.id.new_pwd);
        mNewPwdEdit = mNewPwd.getEditText();
        mNewPwdEdit.setHint(getString(R.string.new_pwd_hint));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.modify_btn).setOnClickListener(this);
    }

    private void modifyPwd() {
        // Both values are trimmed, so surrounding spaces are never sent or saved. newPwd is final
        // because the callback below saves it after the request returns.
        final String newPwd = mNewPwdEdit.getText().toString().trim();
        String oldPwd = mOldPwdEdit.getText().toString().trim();
        // Only the new password is checked here. If it fails, a toast explains the allowed format
        // and no request is made.
        if (!CheckUtils.checkPassword(newPwd)) {
            ToastUtils.showToast("密码由6~16位字母、数字及下划线组成");
        }
        else {
            HttpUtils.postCookie(ModifyPwdByPwdActivity.this,
                    getApi(newPwd, oldPwd), new JsonCallback() {

                @Override
                public void onFailure(int statusCode) {
                    ToastUtils.showToast("网络异常");
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    // A null response or one without an "info" object ends silently with no toast.
                    // Otherwise the server's msg is always shown, even on failure.
                    if (response != null) {
                        JSONObject info = response.optJSONObject("info");
                        if (info != null) {
                            String msg = info.optString("msg");
                            // optInt yields 0 when "success" is absent, so a reply lacking the
                            // flag is treated as a failed change.
                            int result = info.optInt("success");
                            ToastUtils.showToast(msg);
                            if (result == 1) { // 密码修改成功
                                // The saved credential for the last account name is overwritten
                                // with the new password only when the server reports 1, keeping
                                // local storage in step with the server before the screen closes.
                                AccountManager.saveAccount(AccountManager
                                        .getLastAccountName(), newPwd);
                                ModifyPwdByPwdActivity.this.finish();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.modify_btn) {
            modifyPwd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd_by_pwd);
        initViews();
    }

}

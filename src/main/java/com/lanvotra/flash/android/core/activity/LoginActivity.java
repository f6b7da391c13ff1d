/*
 * Login screen where the login button is enabled only while both the account field and the
 * password field hold text. Pressing the button sends the account and the encoded password in a
 * signed request. On a success flag of 1 the user id is stored, the push alias set, the
 * credentials saved and the screen closed. A link leads to registration and replaces this screen.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CheckUtils;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText mAccout;
	private PasswordClearableView mPwd;
	private Button mLogBtn;

	private void initViews() {

        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.login_title));
        findViewById(R.id.back).setOnClickListener(this);

        findViewById(R.id.jump_to_register).setOnClickListener(this);
		mAccout = (EditText)findViewById(R.id.login_account);
		mPwd = (PasswordClearableView)findViewById(R.id.login_pwd);
        mPwd.getEditText().setHint(getResources().getString(R.string.login_pwd_hint));
        mLogBtn = (Button)findViewById(R.id.login_btn);
		mLogBtn.setOnClickListener(this);
		// Stays disabled until a watcher sees text in both fields.
		mLogBtn.setEnabled(false);

		mAccout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers run the same check, since a change in either field can complete or
                // break the pair; for example, clearing the password disables the button even
                // though the account still has text.
                if(!mAccout.getText().toString().isEmpty() && !mPwd.getEditText().getText().toString().isEmpty()){
                    mLogBtn.setEnabled(true);
                }else{
                    mLogBtn.setEnabled(false);
                }
            }
        });

        mPwd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!mAccout.getText().toString().isEmpty() && !mPwd.getEditText().getText().toString().isEmpty()){
                    mLogBtn.setEnabled(true);
                }else{
                    mLogBtn.setEnabled(false);
                }
            }
        });
	}

	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }else if(id == R.id.jump_to_register){
            // Opens registration by scheme and host through IntentDispatcher, then finishes so
            // that going back from registration does not return here.
            IntentDispatcher.startActivity(this, StringConstants.SCHEME, getResources().getString(R.string.host_registe), "");
            finish();
        }else if(id == R.id.login_btn){
            submitLogin();
        }
	}

    /** 登录: 成功后记下用户id、推送别名和账号密码, 关闭本页 */
    private void submitLogin() {
        final String account = mAccout.getText().toString();
        final String password = mPwd.getEditText().getText().toString();
        // An account that fails CheckUtils.CheckAccount stops the login before any request is
        // sent.
        if (!CheckUtils.CheckAccount(account)) {
            return;
        }
        // The password passes through CoderUtils.encode before it enters the query; the account
        // goes in as typed.
        String api = ApiUtils.getApiHead() + "/api/login?mobile_phone=" + account
                + "&password=" + CoderUtils.encode(password) + ApiUtils.addLogInfo();
        // The signed URL is posted with postCookie, and the result arrives in the callback below.
        HttpUtils.postCookie(this, Utils.createSignature(api), new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A null response, or one without an info object, is ignored and nothing is shown.
                JSONObject info = response == null ? null : response.optJSONObject("info");
                if (info != null) {
                    // The server message is shown whatever the success flag, so a failed login
                    // still tells the user why.
                    ToastUtils.showToast(info.optString("msg"));
                    if (info.optInt("success") == 1) {
                        // The user id must be stored first, because the next line reads the push
                        // alias back from AccountManager.
                        AccountManager.setUserId(info.optString("user_id"));
                        JPushUtils.setAliasAndTags(LoginActivity.this, AccountManager.getUserId(), null);
                        // Saves the password as typed, not its encoded form.
                        AccountManager.saveAccount(account, password);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode) {
                // A network failure leaves the screen open for another try.
                ToastUtils.showToast("网络异常");
            }
        });
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

}

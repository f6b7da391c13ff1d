/*
 * Shows the user's partly hidden phone number and opens the two password-change screens. onCreate
 * finds the views in initViews before initData fills in the phone text, and onClick starts each
 * screen through IntentDispatcher with the app scheme and a host taken from string resources.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.IntentDispatcher;

/**
 * 安全中心
 */
public class SecurityCenterActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPhoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        initViews();
        // initData needs mPhoneText, which initViews sets.
        initData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("安全中心");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.security_modify_by_phone).setOnClickListener(this);
        findViewById(R.id.security_modify_by_pwd).setOnClickListener(this);
        mPhoneText = (TextView) findViewById(R.id.security_phone);
    }

    private void initData() {
        // 显示隐藏部分数字的手机号
        mPhoneText.setText(UserInfoUtils.getUserSecretPhone());
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three wired ones do nothing.
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.security_modify_by_phone) { // 通过手机验证码修改密码
            // Both password routes pass an empty string as the last argument and differ only in
            // the host resource.
            IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                    getString(R.string.host_modify_pwd_by_phone), "");
        } else if (id == R.id.security_modify_by_pwd) { // 通过旧密码修改密码
            IntentDispatcher.startActivity(this, StringConstants.SCHEME,
                    getString(R.string.host_modify_pwd_by_pwd), "");
        }
    }
}

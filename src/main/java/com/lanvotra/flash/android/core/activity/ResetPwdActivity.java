/*
 * Runs the forgotten-password screen: the user enters a phone number, asks for an SMS code, then
 * submits the code with a new password. A tap on the code link validates the number, disables the
 * link and posts a signed send_sms request. A success reply starts a 60-second countdown, which
 * the shared handler drives by reposting the runnable every second. Submitting checks phone, code
 * and password locally before posting a signed set_password request. On success it saves the phone
 * and password through AccountManager and closes the screen.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 重置密码页面
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText mPhoneNum;
    private EditText mCode;
    private TextView mGetCode;
    private PasswordClearableView mPwd;
    private Button mSubmitReset;
    private EditText mPwdEditText;
    /**
     * Seconds still to show in the countdown; the runnable lowers it from 60 and sets it back to
     * 60 when it reaches zero, so each new countdown starts full.
     */
    private int time = 60;    //定时器
    /**
     * Built with the activity on the main thread, so the runnable it schedules may touch views;
     * onDestroy clears it.
     */
    public Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initViews();
    }

    /**获取验证码Url*/
    private String getCodeApi(String mobilePhone){
        // The phone number goes in as typed, after the local format check, and the type marks the
        // code as one for a password reset; the URL is signed only after every parameter, log info
        // included, is in place.
        String api = ApiUtils.getApiHead()
                + "/api/send_sms"
                + "?mobile_phone=" + mobilePhone
                + "&verification_type=forgot_password"
                + ApiUtils.addLogInfo();
        return Utils.createSignature(api);
    }

    /**提交验证码和密码Url*/
    private String getSetPwdAPI(String mobilePhone,String pwd,String code){
        String api = ApiUtils.getApiHead()
                + "/api/set_password"
                + "?mobile_phone=" + mobilePhone
                + "&verification_type=forgot_password"
                + "&verification_code=" + code
                + "&password=" + CoderUtils.encode(pwd)
                + ApiUtils.addLogInfo();
        return Utils.createSignature(api);
    }

    /**获取验证码*/
    private void getVerificationCode() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        if(!CheckUtils.checkPhoneNumber(phoneNum)){
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Disabled before the request so repeated taps cannot send several SMS requests; onFailure
        // turns it back on.
        mGetCode.setEnabled(false);
        HttpUtils.post(this, getCodeApi(phoneNum), new JsonCallback() {
            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("验证码发送失败");
                mGetCode.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if(response != null){
                    setGetPhoneCodeStatus(response);
                }
            }
        }, false);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.reset_pwd));
        findViewById(R.id.back).setOnClickListener(this);
        mPhoneNum = (EditText) findViewById(R.id.reset_phone_num);
        mCode = (EditText) findViewById(R.id.reset_code);
        mGetCode = (TextView) findViewById(R.id.reset_get_code);
        mPwd = (PasswordClearableView) findViewById(R.id.reset_pwd);
        mPwdEditText = mPwd.getEditText();
        mPwdEditText.setHint(getResources().getString(R.string.register_setting_pwd));
        mSubmitReset = (Button) findViewById(R.id.reset_btn);
        mSubmitReset.setOnClickListener(this);
        mGetCode.setOnClickListener(this);
    }

    /**
     * Expects an "info" object in the response that holds "success" and "msg". Either way the
     * button is enabled again and the server message, if any, is shown.
     */
    private void setGetPhoneCodeStatus(JSONObject response) {
        JSONObject info = response.optJSONObject("info");
        if (info == null) {
            mGetCode.setEnabled(true);
            return;
        }
        String msg = info.optString("msg");
        int success = info.optInt("success");
        if (success == 1) {
            ToastUtils.showToast("验证码发送成功");
            // Removing any pending run first keeps a second chain from starting, which would make
            // the countdown drop two seconds per tick.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            // The link is enabled again here, but once the runnable runs it marks the link not
            // clickable until the countdown ends.
            mGetCode.setEnabled(true);
        } else {
            mGetCode.setEnabled(true);
        }
        ToastUtils.showToast(msg);
    }

    /**忘记密码提交验证*/
    private void submitReset() {
        final String phoneNum = mPhoneNum.getText().toString();
        final String pwd = mPwdEditText.getText().toString();
        String code = mCode.getText().toString();
        if(!CheckUtils.checkPhoneNumber(phoneNum)){
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Only emptiness is checked for the code; its correctness is left to the server.
        if(code == null || code.equals("")){
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        if(!CheckUtils.checkPassword(pwd)){
            ToastUtils.showToast("密码由6~16位字母、数字及下划线组成");
            return;
        }

        HttpUtils.postCookie(this, getSetPwdAPI(phoneNum, pwd,code), new JsonCallback() {
            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    JSONObject info = response.optJSONObject("info");
                    if (info != null) {
                        String msg = info.optString("msg");
                        int success = info.optInt("success");
                        ToastUtils.showToast(msg);
                        if(success == 1){
                            // The phone number and new password are stored before the screen
                            // closes; any other success value only shows the server message and
                            // keeps the form open.
                            AccountManager.saveAccount(phoneNum, pwd);
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.reset_get_code) {
            getVerificationCode();
        } else if (id == R.id.reset_btn) {
            submitReset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the runnable does not keep reposting itself against the views of
        // a destroyed activity.
        handler.removeCallbacks(runnable);
    }

    /**
     * Countdown step. Example: the first run shows "60秒后再获取" and lowers time to 59, a second later
     * it shows 59, and so on until the run showing 1 sets time to 0; the next run, about 60
     * seconds after the start, resets time and restores the link.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (time > 0) {
                mGetCode.setText(time + "秒后再获取");
                mGetCode.setClickable(false);
                handler.postDelayed(this, 1000);
                time--;
            } else {
                time = 60;
                mGetCode.setClickable(true);
                mGetCode.setEnabled(true);
                mGetCode.setText(getString(R.string.register_phone_code_get));
                // Nothing is posted in this branch, so the chain ends here.
                handler.removeCallbacks(runnable);
            }
        }
    };
}

/*
 * Drives the phone-number sign-up screen. Clicks on the get-code view and on the register button
 * both land in onClick, which either requests an SMS code or submits the form. Both requests are
 * built as query-string URLs, passed through Utils.createSignature and sent via HttpUtils. Their
 * JSON replies are read from an "info" object holding "success" and "msg". A successful code
 * request starts a Runnable on the fragment's Handler that counts down on the get-code view, with
 * time as the counter it shares across runs.
 */
package com.lanvotra.flash.android.core.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseFragment;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.CheckUtils;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private Button mSubmitRegister;
    private PasswordClearableView mPwd;
    private EditText mPhoneNum;
    private TextView mGetCode;
    private EditText mCode;
    private EditText mPwdEditText;

    /**
     * Builds the send-code URL from the phone number and a signup verification type, appends
     * whatever ApiUtils.addLogInfo adds, and returns Utils.createSignature applied to the whole
     * string; the phone number is appended without URL encoding.
     */
    private String getCodeApi(String phoneNum) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ApiUtils.getApiHead() + "/api/send_sms" + "?");
        stringBuffer.append("mobile_phone=" + phoneNum);
        stringBuffer.append("&verification_type=signup");
        stringBuffer.append(ApiUtils.addLogInfo());

        return Utils.createSignature(stringBuffer.toString());

    }

    /**
     * Same URL shape as getCodeApi but for sign-up: the password goes through CoderUtils.encode
     * before it is appended, while the phone number and code are appended as given.
     */
    private String getRegisterApi(String phoneNum, String password, String code) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ApiUtils.getApiHead() + "/api/signup" + "?");
        stringBuffer.append("mobile_phone=" + phoneNum);
        stringBuffer.append("&password=" + CoderUtils.encode(password));
        stringBuffer.append("&verification_type=signup");
        stringBuffer.append("&verification_code=" + code);
        stringBuffer.append(ApiUtils.addLogInfo());

        return Utils.createSignature(stringBuffer.toString());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mRootView must be set before initViews, which finds every child view through it.
        mRootView = inflater.inflate(R.layout.fragment_register, container, false);

        initViews();
        return mRootView;
    }

    /**
     * Seconds left in the resend countdown; the Runnable sets it back to 60 when a countdown ends,
     * so the next one starts full.
     */
    private int time = 60;

    public Handler handler = new Handler();

    /**
     * Each run while time is positive shows the current value, reposts itself one second later,
     * then decrements. A run with 60 shows 60 and leaves 59, so 60 runs show 60 down to 1. The
     * 61st run, about 60 seconds in, finds 0, restores the view and does not repost.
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
                mGetCode.setText("获取验证码");
                handler.removeCallbacks(runnable);
            }
        }
    };


    /**
     * The trimmed number is validated first, so an invalid one never disables the view or reaches
     * the server.
     */
    private void getVerificationCode() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        if (!CheckUtils.checkPhoneNumber(phoneNum)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        // Disabled while the request is out so repeated taps don't send more SMS requests;
        // onFailure and setGetPhoneCodeStatus enable it again.
        mGetCode.setEnabled(false);

        // The final false takes the JsonNoCacheCallback path in HttpUtils.post instead of the
        // cache-backed one.
        HttpUtils.post(getActivity(), getCodeApi(phoneNum), new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (response != null) {
                    setGetPhoneCodeStatus(response);

                }

            }

            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("验证码发送失败");
                mGetCode.setEnabled(true);
            }

        }, false);

    }

    private void initViews() {
        mPwd = (PasswordClearableView) mRootView.findViewById(R.id.register_pwd);
        mPwdEditText = mPwd.getEditText();
        mPwdEditText.setHint(getResources().getString(R.string.register_setting_pwd));
        mPhoneNum = (EditText) mRootView.findViewById(R.id.register_account);
        mCode = (EditText) mRootView.findViewById(R.id.register_code);
        mGetCode = (TextView) mRootView.findViewById(R.id.get_code);

        mSubmitRegister = (Button) mRootView.findViewById(R.id.register_btn);
        mSubmitRegister.setOnClickListener(this);
        mGetCode.setOnClickListener(this);

    }

    /**
     * A reply without info counts as a failed send. Otherwise success 1 starts the countdown, and
     * any other value (a missing field reads as 0 through optInt) only re-enables the view. In
     * both cases the server's msg is shown.
     */
    private void setGetPhoneCodeStatus(JSONObject response) {
        JSONObject info = response.optJSONObject("info");
        if (info == null) {
            ToastUtils.showToast("验证码发送失败");
            mGetCode.setEnabled(true);
            return;
        }
        String msg = info.optString("msg");
        int success = info.optInt("success");
        if (success == 1) {
            ToastUtils.showToast("验证码发送成功");
            // Removing any queued run before posting keeps a single countdown chain; time is not
            // reset here, so an interrupted chain carries on from its current value.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            mGetCode.setEnabled(true);
        } else {
            mGetCode.setEnabled(true);

        }
        ToastUtils.showToast(msg);
    }


    /**
     * Checks phone number, code and password in that order, stopping at the first failure with a
     * toast, then posts through HttpUtils.postCookie.
     */
    private void submitRegister() {
        String phoneNum = mPhoneNum.getText().toString();
        String password = mPwdEditText.getText().toString();
        String verificationCode = mCode.getText().toString();

        if (!CheckUtils.checkPhoneNumber(phoneNum)) {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        if (verificationCode == null || verificationCode.equals("")) {
            ToastUtils.showToast("验证码不能为空");
            return;

        }

        if (!CheckUtils.checkPassword(password)) {
            ToastUtils.showToast("密码由6~16位字母、数字及下划线组成");
            return;
        }

        HttpUtils.postCookie(getActivity(), getRegisterApi(phoneNum, password, verificationCode), new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Logs.d(String.valueOf(response));
                // A null body, or one without info, is routed to onFailure and shows the same
                // toast as a network error.
                JSONObject info = response == null ? null : response.optJSONObject("info");
                if (info == null) {
                    onFailure(statusCode);
                    return;
                }

                String msg = info.optString("msg");
                int success = info.optInt("success");
                ToastUtils.showToast(msg);
                // Only success 1 stores user_id in AccountManager, passes it to
                // JPushUtils.setAliasAndTags and closes the screen; otherwise the msg toast is the
                // only feedback.
                if (success == 1) {
                    String userId = info.optString("user_id");
                    AccountManager.setUserId(userId);

                    JPushUtils.setAliasAndTags(getActivity(), userId, null);

                    // The reply can arrive after the fragment is detached, when getActivity
                    // returns null.
                    if (getActivity() != null)
                        getActivity().finish();

                }


            }

            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("网络异常");
            }

        });


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register_btn) {
            submitRegister();
        } else if (id == R.id.get_code) {
            getVerificationCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so the Runnable no longer touches mGetCode after the fragment
        // is destroyed.
        handler.removeCallbacks(runnable);
    }

}

/*
 * Resets the password with an SMS code sent to the account's phone. The get-code button requests
 * an SMS for the stored user phone. On success it starts a countdown runnable on the handler that
 * relabels the button every second for 60 seconds. The modify button checks the typed code and the
 * new password, then posts them in a signed request; on success the new password is saved for the
 * last account name and the screen closes. onDestroy removes the runnable so the countdown ends
 * with the screen.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CheckUtils;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ToastUtils;

import org.json.JSONObject;

public class ModifyPwdByPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView mPwdEdit;
	private TextView mCode;
	private TextView mGetCode;
    private PasswordClearableView mPwd;
    private Button mModifyBtn;

    private TextView mtitleDetail;
    /**
     * Seconds left in the countdown; reset to 60 when it runs out, so the next countdown starts
     * full.
     */
    private int time = 60;
    public Handler handler = new Handler();

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick shows the current value, reposts itself after 1000 ms and then decrements.
			// Starting from 60, the label shows 60 down to 1; on the tick where time is 0 the
			// button becomes clickable again and is relabelled, about 60 seconds after the first
			// tick.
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
				handler.removeCallbacks(runnable);
			}
		}
	};

    /**
     * Builds the signed send_sms URL for the forgot_password verification type.
     */
    private String getCodeApi(String phone){
        StringBuffer url = new StringBuffer();
        url.append(ApiUtils.getApiHead())
                .append("/api/send_sms?")
                .append("mobile_phone=" + phone)
                .append("&verification_type=forgot_password")
                .append(ApiUtils.addLogInfo());
        return Utils.createSignature(url.toString());
    }

    private String getModifyPwdAPI(String pwd,String code){
        StringBuffer url = new StringBuffer();
        // Takes the phone number from AccountManager's last account name; the code and the encoded
        // password travel in the same query, which is signed as a whole.
        url.append(ApiUtils.getApiHead())
                .append("/api/set_password?")
                .append("mobile_phone=" + AccountManager.getLastAccountName())
                .append("&verification_type=forgot_password")
                .append("&verification_code=" + code)
                .append("&password=" + CoderUtils.encode(pwd))
                .append(ApiUtils.addLogInfo());
        return Utils.createSignature(url.toString());
    }

    private void getVerificationCode() {
        // The phone comes from stored user info, not from a field on this screen; an invalid
        // number stops here with a toast.
        String phoneNumber = UserInfoUtils.getUserPhone();
        if(!CheckUtils.checkPhoneNumber(phoneNumber)){
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }
        // Disabled while the request is in flight so that repeated taps do not send several
        // requests; onFailure and setGetPhoneCodeStatus re-enable it.
        mGetCode.setEnabled(false);
        HttpUtils.post(this, getCodeApi(phoneNumber), new JsonCallback() {
            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("验证码发送失败");
                mGetCode.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (null != response) {
                    setGetPhoneCodeStatus(response);
                }
            }
        },false);
    }

    private void initData(){
        String secretPhone = UserInfoUtils.getUserSecretPhone();
        // Without a secret phone, the layout's own detail text stays.
        if(Formater.isNotEmpty(secretPhone)) {
            mtitleDetail.setText("点击获取验证码。系统会给您账户所绑定或注册的手机号"+secretPhone+"发送一条验证短信");
        }

        mPwdEdit.setHint(getString(R.string.modify_pwd_new_pwd));
    }

	private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.modify_pwd));

		mCode = (TextView)findViewById(R.id.modify_code);
		mPwd = (PasswordClearableView)findViewById(R.id.modify_pwd);
        mPwdEdit = mPwd.getEditText();
		mGetCode = (TextView)findViewById(R.id.modify_get_code);
        mGetCode.setOnClickListener(this);

		mModifyBtn = (Button)findViewById(R.id.modify_btn);
        mModifyBtn.setOnClickListener(this);

        mtitleDetail = (TextView)findViewById(R.id.title_detail);
	}
	

    /**
     * A missing info object only re-enables the button. On a success flag of 1, any running
     * countdown is removed and a fresh one is started at once, so a second successful request does
     * not run two countdowns side by side.
     */
    private void setGetPhoneCodeStatus(JSONObject response) {
        JSONObject info = response.optJSONObject("info");
        if (info == null) {
            mGetCode.setEnabled(true);
            return;
        }
        String msg = info.optString("msg");
        if (info.optInt("success") == 1) {
            ToastUtils.showToast("验证码发送成功");
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 0);
            mGetCode.setEnabled(true);
        } else {
            mGetCode.setEnabled(true);
        }
        // The server message is shown in both branches, after the success toast when there is one.
        ToastUtils.showToast(msg);
    }

    private void submitModify(){
        final String pwd = mPwdEdit.getText().toString();
        String code = mCode.getText().toString();
        // An empty code stops the submit before the password rule is checked.
        if(code == null || code.equals("")){
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        // The password rule lives in CheckUtils.checkPassword; the toast states that rule for the
        // user.
        if(!CheckUtils.checkPassword(pwd)){
            ToastUtils.showToast("密码由6~16位字母、数字及下划线组成");
            return;
        }

        HttpUtils.postCookie(this, getModifyPwdAPI(pwd,code), new JsonCallback() {
            @Override
            public void onFailure(int statusCode) {
                ToastUtils.showToast("网络异常");
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (null != response) {
                    JSONObject info = response.optJSONObject("info");
                    if(info != null){
                        String msg = info.optString("msg");
                        int success = info.optInt("success");
                        ToastUtils.showToast(msg);
                        if (success == 1) {
                            // Replaces the saved password for the last account name with the new
                            // one typed here.
                            AccountManager.saveAccount(AccountManager.getLastAccountName(),pwd);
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
        if (id == R.id.modify_get_code) {
            getVerificationCode();
        } else if (id == R.id.modify_btn) {
            submitModify();
        } else if (id == R.id.back) {
            finish();
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initViews();
        initData();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer posts to the views of a destroyed screen.
        handler.removeCallbacks(runnable);
    }
}

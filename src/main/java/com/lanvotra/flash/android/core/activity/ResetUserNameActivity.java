/*
 * Lets the user change the display name, prefilled from the "default_nickname" intent extra. On
 * save, the text is checked locally for emptiness, allowed characters and length, with errors
 * shown in the prompt area; only a passing name is sent in a signed change_display_name request
 * while a loading view is shown. A reply with success 1 stores the name through UserInfoUtils and
 * returns it to the caller as a RESULT_OK intent; success 0 shows the name-taken message.
 */
package com.lanvotra.flash.android.core.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.http.HttpUtils;
import com.lanvotra.flash.android.core.utils.ApiUtils;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.flash.android.core.utils.Utils;
import com.lanvotra.flash.android.core.view.PageStatus;
import com.lanvotra.flash.android.core.view.StatusView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.http.JsonCallback;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 重置用户名页面
 */
public class ResetUserNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText mNickNameEditText;             // 昵称
    private PageStatus mPageStatus;                 // 加载等待
    /**
     * Holds the name captured at the last save tap; setResult reads it when the reply arrives, so
     * it must be set before the request goes out.
     */
    private String mNickName = "";                  // 暂存用户设置的昵称
    private String mDefaultNickName = "";           // 默认昵称
    private TextView mErrorReasonTextView;          // 错误提示
    private String mNickNameIsExist = "";           // 昵称已经存在
    private String mNickNameIsNull = "";            // 用户未输入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The prompt strings are read once into fields so checkUserName and setResult can show
        // them without another lookup.
        loadPromptStrings();
        setContentView(R.layout.activity_reset_user_name);
        mDefaultNickName = getIntent().getStringExtra("default_nickname");
        initViews();
    }

    private void loadPromptStrings() {
        Resources resources = getResources();
        mNickNameIsExist = resources.getString(R.string.set_user_nick_name_exist);
        mNickNameIsNull = resources.getString(R.string.set_user_nick_name_is_null);
    }

    private void initViews() {
        findViewById(R.id.save_nickname).setOnClickListener(this);
        mNickNameEditText = ((EditText)findViewById(R.id.setting_user_nickname));
        mNickNameEditText.setText(mDefaultNickName);
        mNickNameEditText.requestFocus();
        findViewById(R.id.back).setOnClickListener(this);
        mErrorReasonTextView = (TextView) findViewById(R.id.error_reason);
        mPageStatus = (StatusView) findViewById(R.id.status_view);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.save_nickname) {
            mNickName = mNickNameEditText.getText().toString();
            checkUserName(mNickName);
        }else if(id == R.id.back){
            finish();
        }
    }

    /**
     * 判断昵称状态
     */
    private void checkUserName(String userNickName){
        if(userNickName.equals("")){
            findViewById(R.id.modify_username_prompt).setVisibility(View.VISIBLE);
            mErrorReasonTextView.setText(mNickNameIsNull);
        }
        // 判断新昵称是否合法
        else if(!isValidNickName(userNickName)) {
            findViewById(R.id.modify_username_prompt).setVisibility(View.VISIBLE);
            mErrorReasonTextView.setText("昵称中不能包含特殊字符");
        }else {
            modifyNickName(userNickName);
        }
    }

    /**
     * 修改昵称
     */
    private void modifyNickName(String nickName){
        String url = ApiUtils.getApiHead() + "/api/user/change_display_name?";
        // Only the name is passed through CoderUtils.encode; the base URL already ends in "?", so
        // the argument is appended directly, then log info, and the whole URL is signed last.
        String httpArg = "display_name=" + CoderUtils.encode(nickName);
        url = (new StringBuffer(url).append(httpArg).append(ApiUtils.addLogInfo())).toString();
        url = Utils.createSignature(url);
        mPageStatus.onLoading();
        HttpUtils.post(this, url, new JsonCallback() {
            @Override
            public void onFailure(int statusCode) {
                // Both callbacks hide the loading view first, so it goes away whichever way the
                // request ends.
                mPageStatus.onHidden();
                ToastUtils.showBottomToast(getString(R.string.network_connection_prompt));
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                mPageStatus.onHidden();
                if(response != null){
                    setResult(response);
                }else {
                    ToastUtils.showBottomToast(getString(R.string.network_connection_prompt));
                }
            }
        }, false);
    }

    /**
     * 设置到UI
     */
    private void setResult(JSONObject response){
        // Overloads Activity.setResult; the two-argument call below still reaches the framework
        // method. A missing info object gives -1, and like any value other than 0 or 1 it changes
        // nothing on screen.
        if(response != null){
            JSONObject info = response.optJSONObject("info");
            int success = info == null ? -1 : info.optInt("success");
            if(success == 0){
                findViewById(R.id.modify_username_prompt).setVisibility(View.VISIBLE);
                mErrorReasonTextView.setText(mNickNameIsExist);
            }else if(success == 1){
                UserInfoUtils.setUserName(mNickName);
                Intent intent = new Intent(this,SettingActivity.class);
                // The new name travels back to the caller under the "nickName" extra.
                intent.putExtra("nickName",mNickName);
                setResult(RESULT_OK,intent);
                finish();
            }
        }

    }

    /**
     * 判断昵称是否只由汉字、字母、数字和下划线组成，且长度为4~16位
     */
    private boolean isValidNickName(String userName){
        // Allows CJK ideographs in U+4E00–U+9FA5 and U+F900–U+FA2D, ASCII letters, digits and
        // underscore, 4 to 16 characters; the anchors make find() require the whole string to
        // match. Example: "ab" fails on length, "a b c d" fails on the spaces, "张三_01" passes with
        // 5 characters.
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA5\\uF900-\\uFA2Da-zA-Z_0-9]{4,16}$");
        Matcher matcher = pattern.matcher(userName);
        return matcher.find();
    }
}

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
import com.lanvotra.flash.android.core.view.PasswordClearableView;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.IntentDispatcher;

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
            IntentDispatcher.startActivity(this, StringConstants.SCHEME, getResources().getString(R.string.host_registe), "");
            finish();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

}

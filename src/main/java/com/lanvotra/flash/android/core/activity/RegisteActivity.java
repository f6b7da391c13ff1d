/*
 * Hosts registration on a page of its own: onCreate sets the layout, then initViews titles the
 * bar, wires back to finish, and adds a RegisterFragment to registe_container.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.fragment.RegisterFragment;
import com.lanvotra.library.android.BaseActivity;

/**
 * 注册页面, 注册成功后RegisterFragment关闭本页
 */
public class RegisteActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText("注册");
        findViewById(R.id.back).setOnClickListener(this);
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.registe_container, new RegisterFragment());
        ft.commitAllowingStateLoss();
    }

    /**
     * Only the back button is wired to this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}

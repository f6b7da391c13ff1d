/*
 * Ties each activity's lifetime to BaseApplication's activity list, so every subclass that keeps
 * the super calls is registered while alive and dropped once destroyed.
 */
package com.lanvotra.library.android;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的基类: 创建时加入BaseApplication的页面列表, 销毁时移除, 以便exit()关闭全部页面
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}

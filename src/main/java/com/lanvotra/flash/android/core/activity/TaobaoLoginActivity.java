/*
 * Activity with nothing beyond its base class's onCreate.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;

import com.lanvotra.library.android.BaseActivity;

public class TaobaoLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

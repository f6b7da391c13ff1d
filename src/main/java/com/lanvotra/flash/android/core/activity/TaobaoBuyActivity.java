/*
 * Shows the shared web layout with no page loaded and nothing attached to it.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.library.android.BaseActivity;

public class TaobaoBuyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }
}

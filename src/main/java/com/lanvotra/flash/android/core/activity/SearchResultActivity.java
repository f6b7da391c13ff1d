/*
 * An empty activity that adds nothing to what BaseActivity provides.
 */
package com.lanvotra.flash.android.core.activity;

import com.lanvotra.library.android.BaseActivity;

public class SearchResultActivity extends BaseActivity {
}

/*
 * Hosts a single BrandFragment under a back-button title bar and passes it the group_value taken
 * from the launching intent's parameters. onCreate builds the layout and routes the views' clicks
 * to this activity. It then adds the fragment to the container in one transaction.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.fragment.BrandFragment;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.library.android.BaseActivity;
import com.lanvotra.library.android.utils.Formater;

public class EventListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is acted on here.
        if (id == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.title_bar).setOnClickListener(this);

        String groupValue = Formater.string(IntentUtils.getIntentParams(getIntent()).get("group_value"));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        BrandFragment fragment = BrandFragment.getInstance();
        // Relies on getInstance returning a fragment whose arguments bundle already exists,
        // because the value is written into that bundle before the fragment is added.
        fragment.getArguments().putString("group_value",groupValue);
        ft.add(R.id.container, fragment);
        // commitAllowingStateLoss lets the add go through even when the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
    }

}

/*
 * Lets the user pick one browse option from a tag list and hands the choice back to the caller.
 * onCreate reads a FilterBean from the intent extra "filter", and initViews turns its Browse
 * entries into tag labels and restores the selected index. Tag clicks write the new index straight
 * into that same bean. The complete button puts the bean back into the launching intent and
 * returns it with RESULT_OK. The screen slides in and out from the bottom.
 */
package com.lanvotra.flash.android.core.activity;

import android.os.Bundle;
import android.view.View;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.TextTagFlowAdapter;
import com.lanvotra.flash.android.core.bean.Browse;
import com.lanvotra.flash.android.core.bean.FilterBean;
import com.lanvotra.flash.android.core.view.TagFlowLayout;
import com.lanvotra.library.android.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by the tag listener and the complete button; this object is what goes back to the
     * caller, so edits made to it are the result.
     */
    private FilterBean mFilterBean;

    private TextTagFlowAdapter mAdapter;
    private TagFlowLayout mFlowLayout;

    private void initViews(){
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);

        mFlowLayout = (TagFlowLayout) findViewById(R.id.tag_layout);

        List<Browse> browseList = mFilterBean.getBrowses();
        List<String> commonList = new ArrayList<>();
        // A null browse list yields an empty label list, so no tags are shown.
        if (browseList != null) {
            for (Browse browse : browseList) {
                commonList.add(browse.getBrowseValue());
            }
        }
        mAdapter = new TextTagFlowAdapter(this, commonList);
        mFlowLayout.setAdapter(mAdapter);
        // A negative index means nothing is selected yet, so no tag is marked.
        if(mFilterBean.getCurrentBrowseIndex() >= 0){
            mFlowLayout.setCurrentItem(mFilterBean.getCurrentBrowseIndex());
        }
        mFlowLayout.setOnItemTagClickListener(new TagFlowLayout.OnItemTagClickListener() {
            @Override
            public void onTagClick(int position) {
                mFilterBean.setCurrentBrowseIndex(position);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, whether from cancel or complete, so both exits play the slide-out
        // animation.
        overridePendingTransition(0,R.anim.bottom_out_anim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and the
            // edited bean is not returned.
            finish();
        }else if(id == R.id.reset){
            mFlowLayout.reset();
        }else if(id == R.id.complete){
            // Reuses the launching intent as the result intent, with its filter extra replaced by
            // the edited bean.
            getIntent().putExtra("filter",mFilterBean);
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in_anim, R.anim.bottom_out_anim);
        setContentView(R.layout.activity_filter);
        mFilterBean = (FilterBean) getIntent().getSerializableExtra("filter");
        initViews();
    }
}

/*
 * Shows a titled, horizontally scrolling row of product items inside a home-page module. The
 * constructor reads the row height and item gap, initViews finds the views and sets up the
 * RecyclerView, and bindDataStruct fills them. initViews must run before bindDataStruct, or the
 * view fields are still null. The module is registered as both the more button's click listener
 * and the adapter's item listener, and it keeps the last bound HomeModelDataStruct so both
 * handlers can find the URL or the tapped item.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.adapter.TodayNewAdapter;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class HoriScrollModelView extends ModelView{

    /**
     * Static, so all instances share it; each constructor rewrites it with the same dimension
     * resource value before initViews applies it as the list height.
     */
    private static int MAX_HEIGHT;

    private TextView mTitleText;
    private RecyclerView mRecyclerView;

    private HomeModelDataStruct mDataStruct;
    private TodayNewAdapter mAdapter;
    /**
     * The list the current adapter was built from; bindDataStruct compares it by reference, not by
     * content, to decide whether to build a new adapter.
     */
    private List<MetaData> mAdapterDatas;
    private TextView mMoreBtn;

    /**
     * Right-hand gap in pixels between items, from ResourceUtil.dip2px with 10.0f, handed to
     * SpaceItemDecoration.
     */
    private int mSpace;


    public HoriScrollModelView(Context context) {
        super(context);

        MAX_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.model_horizontal_scroll_height);
        mSpace = ResourceUtil.dip2px(getContext(),10.0f);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.model_list_layout,parent,false);
    }

    @Override
    public void initViews(View view) {

        mTitleText = (TextView) view.findViewById(R.id.topic_title);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(getContext().getResources().getColor(R.color.white));

        mMoreBtn = (TextView)view.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(this);

        //设置固定高度
        mRecyclerView.getLayoutParams().height = MAX_HEIGHT;

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mSpace));
    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

        mDataStruct = data;

        List<MetaData> datas = data.getData();
        // A null list and an empty list both hide the module and return here, so the width, title,
        // button and adapter keep whatever the previous bind left them.
        if(datas!=null&&!datas.isEmpty()){
            getModelView().setVisibility(View.VISIBLE);
        }else {
            //没有数据，整个隐藏
            getModelView().setVisibility(View.GONE);
            return;
        }

        //本列表宽度是屏幕宽度
        mRecyclerView.getLayoutParams().width= DeviceUtils.getDeviceWidth();

        String title = data.getListName();
        if(Formater.isNotEmpty(title)){
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }else {
            mTitleText.setVisibility(View.GONE);
        }

        // The more button is shown only when the struct has an app URL, which is the URL onClick
        // opens.
        if(Formater.isNotEmpty(mDataStruct.getAppUrl())){
            mMoreBtn.setVisibility(View.VISIBLE);
        }else {
            mMoreBtn.setVisibility(View.GONE);
        }

        // An adapter is created and attached on the first bind and for each new list; later binds
        // of the same list only call notifyDataSetChanged.
        if(mAdapter==null||mAdapterDatas!=datas){
            mAdapterDatas = datas;
            mAdapter = new TodayNewAdapter(getContext(),datas);
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId()== R.id.more_btn){
            IntentDispatcher.startActivity(getContext(), mDataStruct.getAppUrl());
        }
    }

    @Override
    public void onItemClick(int position) {

        // The position is looked up in the list from mDataStruct.getData(); each element must be a
        // ProductMeta or the cast throws ClassCastException.
        if(mDataStruct==null||mDataStruct.getData().isEmpty()){
            return;
        }

        ProductMeta meta = (ProductMeta)mDataStruct.getData().get(position);

        String id = meta.getItemId();

        // Opens the detail screen through the app scheme and the host_detail host string, passing
        // the query "item_id=<id>".
        IntentDispatcher.startActivity(getContext(),StringConstants.SCHEME,
                getContext().getString(R.string.host_detail),"item_id="+id);
    }



    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Every item, the last one included, gets the gap on its right; no left, top or bottom
            // offset is set.
            outRect.right =space;
        }
    }
}

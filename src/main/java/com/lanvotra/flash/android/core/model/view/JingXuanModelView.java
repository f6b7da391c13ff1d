/*
 * Shows a titled vertical list of ad images, each as wide as the screen, inside a home-page
 * module. On empty data, bindDataStruct hides the module. Otherwise it sets the title and the more
 * button, computes the list's total height in measureHeight and attaches a fresh JingXuanAdapter.
 * The module is the click listener for the more button and for the adapter, and it keeps the bound
 * struct so the handlers can open its URL or the tapped ad's URL.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.List;

public class JingXuanModelView extends ModelView  {

    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 200;

    private TextView mTitleText;
    private TextView mMoreBtn;
    private RecyclerView mRecyclerView;

    private HomeModelDataStruct mDataStruct;
    private JingXuanAdapter mAdapter;

    private int mSpace;

    public JingXuanModelView(Context context) {
        super(context);

        // Gap between items in pixels; LinearSpaceItemDecoration and measureHeight must both use
        // this value for the computed height to fit the rows.
        mSpace = context.getResources().getDimensionPixelSize(R.dimen.padding10);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.model_list_layout,parent,false);
    }

    @Override
    public void initViews(View view) {

        mTitleText = (TextView) view.findViewById(R.id.topic_title);
        mMoreBtn = (TextView) view.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(this);
        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // This decoration puts mSpace above every item except the first; measureHeight counts the
        // same n-1 gaps.
        mRecyclerView.addItemDecoration(new LinearSpaceItemDecoration(mSpace));
    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

        mDataStruct = data;

        // With no items the module is hidden and measureHeight is never reached with an empty
        // list.
        List<MetaData> datas = data.getData();
        if(datas!=null&&!datas.isEmpty()){
            getModelView().setVisibility(View.VISIBLE);
        }else {
            //没有数据，整个隐藏
            getModelView().setVisibility(View.GONE);
            return;
        }

        //本列表宽度是屏幕宽度
        mRecyclerView.getLayoutParams().width = DeviceUtils.getDeviceWidth();

        String title = mDataStruct.getListName();
        if(Formater.isNotEmpty(title)){
            mTitleText.setVisibility(View.VISIBLE);
            mTitleText.setText(title);
        }else {
            mTitleText.setVisibility(View.GONE);
        }

        if(Formater.isNotEmpty(mDataStruct.getAppUrl())){
            mMoreBtn.setVisibility(View.VISIBLE);
        }else {
            mMoreBtn.setVisibility(View.GONE);
        }

        // The height is set before the adapter is attached, and a new adapter replaces the old one
        // on every bind, even for the same list.
        measureHeight(mRecyclerView,datas);
        mAdapter = new JingXuanAdapter(getContext(), datas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void measureHeight(RecyclerView recyclerView,List<MetaData> data){

        int height = 0;
        // Example: three zero-size ads on a 1080 px screen with mSpace 20 each give ratio 1080/640
        // = 1.6875 and h = (int)(200*1.6875) = 337, so height = 20*2 + 3*337 = 1051. Every element
        // must be an AdMeta or the cast throws.
        height = mSpace*(data.size()-1);

        int w = DeviceUtils.getDeviceWidth();
        int h = 0;
        for(MetaData metaData:data){
            AdMeta meta = (AdMeta)metaData;

            int dw = meta.getWidth();
            int dh = meta.getHeight();

            if(dw==0||dh==0){
                dw = DEF_WIDTH;
                dh = DEF_HEIGHT;
            }

            float ratio = w*1.0f/dw;
            h = (int) (dh*ratio);

            height += h;
        }

        recyclerView.getLayoutParams().height = height;

    }

    @Override
    public void onClick(View v) {

        if(v.getId()== R.id.more_btn){
            // The button is visible only when this URL is non-empty, as bindDataStruct sets it.
            IntentDispatcher.startActivity(getContext(), mDataStruct.getAppUrl());
        }
    }

    @Override
    public void onItemClick(int position) {

        if(mDataStruct==null||mDataStruct.getData().isEmpty()){
            return;
        }

        AdMeta meta =(AdMeta) mDataStruct.getData().get(position);

        String url = meta.getAppUrl();

        // Ads without an app URL do nothing when tapped.
        if(Formater.isNotEmpty(url)){
            IntentDispatcher.startActivity(getContext(), url);
        }
    }

}

/*
 * Shows a titled vertical list of limited-time promo items inside a home-page module. On empty
 * data, bindDataStruct hides the module. Otherwise it fixes the list width to the screen and
 * computes the list's full height in measureView. It then sets the title and the more button and
 * attaches a fresh LimitListAdapter. The module handles clicks on the more button and on items,
 * using the struct kept from the last bind to find the URL to open.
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
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.ManJianMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ResourceUtil;

import java.util.List;

public class LimitListModelView extends ModelView {

    /**
     * The fallback size used by measureView; it must match LimitListAdapter's.
     */
    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 302;

    private TextView mTitleText;
    private RecyclerView mRecyclerView;
    private TextView mMoreBtn;

    private LimitListAdapter mAdapter;
    private HomeModelDataStruct mDataStruct;

    private int mSpace;
    /**
     * Fixed extra height, from ResourceUtil.dip2px with 45.0f, added to every row on top of its
     * scaled image height.
     */
    private int mExtraBottomHeight;

    public LimitListModelView(Context context) {
        super(context);

        mSpace = context.getResources().getDimensionPixelSize(R.dimen.padding10);
        mExtraBottomHeight = ResourceUtil.dip2px(getContext(),45.0f);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.model_list_layout,parent,false);
    }

    @Override
    public void initViews(View view) {

        mTitleText = (TextView) view.findViewById(R.id.topic_title);
        mMoreBtn = (TextView)view.findViewById(R.id.more_btn);
        mMoreBtn.setOnClickListener(this);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mSpace));

    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

        mDataStruct = data;
        //本列表宽度是屏幕宽度
        List<MetaData> datas = data.getData();
        // With no data the module is hidden before any measuring, so measureView never gets an
        // empty list.
        if(datas!=null&&!datas.isEmpty()){
            //有相关数据
            getModelView().setVisibility(View.VISIBLE);
        }else {
            //没有数据，整个隐藏
            getModelView().setVisibility(View.GONE);
            return;
        }

        mRecyclerView.getLayoutParams().width= DeviceUtils.getDeviceWidth();
        // The list height is set before the adapter is attached, and a new adapter replaces the
        // old one on every bind.
        measureView(mRecyclerView,datas);

        String title = data.getListName();
        if(Formater.isNotEmpty(title)){
            mTitleText.setText(title);
            mTitleText.setVisibility(View.VISIBLE);
        }else {
            mTitleText.setVisibility(View.GONE);
        }

        if(Formater.isNotEmpty(mDataStruct.getAppUrl())){
            mMoreBtn.setVisibility(View.VISIBLE);
        }else {
            mMoreBtn.setVisibility(View.GONE);
        }

        mAdapter = new LimitListAdapter(getContext(),datas);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void measureView(RecyclerView view,List<MetaData> datas){

        // Example: two zero-size items on a 1080 px screen, with mSpace 30 and mExtraBottomHeight
        // 135. Each image scales by 1080/640 = 1.6875 to (int)(302*1.6875) = 509, each row adds
        // 509 + 135 = 644, and height = 30 + 2*644 = 1318. Every element must be a ManJianMeta or
        // the cast throws.
        int height = (datas.size()-1)*mSpace;
        for(MetaData metaData:datas){

            ManJianMeta meta = (ManJianMeta)metaData;
            int w = meta.getWidth();
            int h = meta.getHeight();
            if(w==0||h==0){
                w = DEF_WIDTH;
                h = DEF_HEIGHT;
            }

            int dw = DeviceUtils.getDeviceWidth();
            float ratio = dw*1.0f/w;
            int dh = (int) (h*ratio);

            height += dh+mExtraBottomHeight;
        }

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // The params are passed back through setLayoutParams, which also requests a new layout
        // pass.
        view.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if(id== R.id.more_btn){
            String url = mDataStruct.getAppUrl();
            // The more button opens its URL only when IntentUtils.isInternalAppUrl accepts it;
            // otherwise the tap is ignored.
            if(IntentUtils.isInternalAppUrl(url)){
                IntentDispatcher.startActivity(getContext(),url);
            }
        }
    }

    @Override
    public void onItemClick(int position) {

        if(mDataStruct==null||mDataStruct.getData().isEmpty()){
            return;
        }

        // The tapped item must be a ManJianMeta; its app URL is handed to IntentDispatcher as is.
        ManJianMeta meta =(ManJianMeta) mDataStruct.getData().get(position);
        IntentDispatcher.startActivity(getContext(), meta.getAppUrl());

    }

    /**
     * Adds space above every item but the first, matching the (n-1) gaps counted in measureView.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels, the same mSpace that measureView counts between rows.
         */
        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

            if(itemPosition>0){
                outRect.top = space;
            }
        }
    }
}

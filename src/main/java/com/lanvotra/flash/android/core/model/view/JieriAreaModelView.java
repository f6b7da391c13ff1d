/*
 * Shows a block of ad images through a JieriAreaLayout and opens an ad's app URL when it is
 * tapped. When there are no items, bindDataStruct hides the module. Otherwise it sizes the layout
 * from the first ad's dimensions, hands the whole list to the layout and registers the module as
 * its item listener.
 */
package com.lanvotra.flash.android.core.model.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.view.JieriAreaLayout;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.List;

public class JieriAreaModelView extends ModelView {

    /**
     * Fallback size for a first ad that reports a zero width or height; only the 600:200 ratio
     * affects the computed height.
     */
    private static final int DEF_WIDTH = 600;
    private static final int DEF_HEIGHT = 200;

    private JieriAreaLayout mAreaLayout;

    private HomeModelDataStruct mDataStruct;

    public JieriAreaModelView(Context context) {
        super(context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {

        return inflater.inflate(R.layout.model_jieri_layout,parent,false);
    }

    @Override
    public void initViews(View view) {

        mAreaLayout = (JieriAreaLayout)view.findViewById(R.id.jieri_layout);
    }

    @Override
    public void bindDataStruct(HomeModelDataStruct data) {

        mDataStruct = data;

        List<MetaData> list = data.getData();
        if(list==null||list.isEmpty()){
            getModelView().setVisibility(View.GONE);
            return;
        }else {
            getModelView().setVisibility(View.VISIBLE);
        }

        int[] viewSize = measureViewSize(list);

        mAreaLayout.setViewSize(viewSize[0],viewSize[1]);

        mAreaLayout.showModelData(list);
        mAreaLayout.setOnItemClickListener(this);
    }

    //返回viewSize的值 [w,h]
    private int[] measureViewSize(List<MetaData> list){

        // Only the first item's size is read, so every item is treated as having its shape.
        // Example: a 1080 px screen, three items and a zero size give subW = (int)(1080*0.42) =
        // 453, ratio = 453/600 = 0.755, subH = (int)(200*0.755) = 151, and the result {1080, 151}.
        // The returned width is always the full screen, never subW.
        AdMeta meta = (AdMeta)list.get(0);
        int w = meta.getWidth();
        int h = meta.getHeight();

        int screenWidth = DeviceUtils.getDeviceWidth();

        int subW = screenWidth;
        if(list.size()>2){
            subW = (int) (screenWidth*0.42);
        }else if(list.size()>1){
            subW = (int) (screenWidth*0.5);
        }

        if(w==0||h==0){
            w = DEF_WIDTH;
            h = DEF_HEIGHT;
        }

        float ratio = subW*1.0f/w;
        int subH = (int) (h*ratio);

        return new int[]{screenWidth,subH};

    }

    @Override
    public void onItemClick(int position) {

        if(mDataStruct==null||mDataStruct.getData().isEmpty()){
            return;
        }

        // Ads without an app URL do nothing when tapped.
        AdMeta meta = (AdMeta)mDataStruct.getData().get(position);

        String url = meta.getAppUrl();

        if(Formater.isNotEmpty(url)){
            IntentDispatcher.startActivity(getContext(), url);
        }

    }
}

/*
 * Feeds an AdPageScroll from a ModelList. showData sizes the banner to the screen width while
 * keeping the model's aspect ratio, defaulting to 640 by 302. It marks the view as home and
 * visible-first, passes the model's list to showAdsData, and routes banner clicks through
 * onModelClick. That method lets ModelClickHelper handle in-range items and falls back to the
 * external listener.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvotra.flash.android.core.bean.ModelList;
import com.lanvotra.flash.android.core.common.ModelClickHelper;
import com.lanvotra.library.android.utils.DeviceUtils;

import java.util.HashMap;
import java.util.List;

public class AdsPager extends AdPageScroll {


    private static final int DEF_WIDTH = 640;
    private static final int DEF_HEIGHT = 302;

    private AdPageScroll.OnPageClickListener mListener;
    private List<HashMap<String, String>> mList;
    private ModelList mModelList;

    public AdsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdsPager(Context context) {
        super(context);
    }

    public AdsPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Needs showData to have run so mModelList is set; the listener is called for a valid item
     * only when ModelClickHelper returns false, and out-of-range positions such as -1 from
     * hiddenAds go straight to it.
     */
    public void onModelClick(int position) {
        if (mList != null && position < mList.size() && position >= 0) {
            if (!ModelClickHelper.onItemClick(getContext(), mList.get(position), mModelList.isItemJumpDetail())) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        } else {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        }
    }

    public void setOnAdsPageClickListener(AdPageScroll.OnPageClickListener listener) {
        this.mListener = listener;
    }

    public void showData(ModelList model) {
        mModelList = model;
        int width = model.getWidth();
        int height = model.getHeight();

        if (width == 0) {
            width = DEF_WIDTH;
        }

        if (height == 0) {
            height = DEF_HEIGHT;
        }

        setIsHomeFragement(true);
        // Scales the model height to the device width; a 1080-pixel screen with the defaults gives
        // 1080 / 640 * 302 = 509.625, cast to 509.
        setHeight((int) (DeviceUtils.getDeviceWidth() * 1.0f / width* height));
        setVisibleFirst(true);
        this.mList =  mModelList.getList();
        showAdsData( mModelList.getList());
        setOnPageClickListener(new AdPageScroll.OnPageClickListener() {

            @Override
            public void onItemClick(int position) {
                onModelClick(position);
            }
        });
    }
}

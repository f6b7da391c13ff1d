/*
 * A banner of images that does not loop or auto-turn and shows checked and unchecked indicator
 * drawables. It builds its pages from a list of image address strings through
 * NetworkImageHolderView.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.NetworkImageHolderView;
import com.lanvotra.flash.android.core.R;

import java.util.List;

public class ImageViewPager extends ConvenientBanner
{

    public ImageViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private void init()
    {
        setCanLoop(false);
        stopTurning();
        setPageIndicator(new int[] { R.drawable.icon_preview_checked, R.drawable.icon_preview_unchecked });
    }

    public void setHeight(int height)
    {
        // Needs existing layout params, which XML inflation through the only constructor supplies.
        getLayoutParams().height = height;
        requestLayout();
    }

    public void showImages(int index, List<String> list)
    {
        setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder()
            {
                return new NetworkImageHolderView();
            }
        }, list);
        // The pages are set first so the page at the target index exists.
        setcurrentitem(index);
    }

    public void showImages(List<String> list)
    {
        showImages(0, list);
    }
}

/*
 * Drives one page of the product detail screen: an image and video pager at the top, the basic
 * info block, tips, up to two promotions, and brand info plus a property list for items whose
 * item_type is "self". The expected order is: construct, call setDetailStruct, then call
 * initViews. initViews finds the views and then calls initData, which reads mDetailStruct for the
 * pager and mBean for everything else. isAtTop always reports true, and isAtBottom reports true
 * only for "self" items scrolled to the end.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.ProductImageViewHolder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.adapter.PropertyAdapter;
import com.lanvotra.flash.android.core.bean.ImageInfo;
import com.lanvotra.flash.android.core.bean.ProductDetailBean;
import com.lanvotra.flash.android.core.bean.ProductDetailStruct;
import com.lanvotra.flash.android.core.bean.PromoInfo;
import com.lanvotra.flash.android.core.bean.VideoInfo;
import com.lanvotra.flash.android.core.dialog.ImagePreviewDialog;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.DeviceUtils;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductContentPage implements SnapPageLayout.SnapPage {

    private Context mContext;
    private View rootView;
    private ProductDetailBean mBean;
    /**
     * Must be set through setDetailStruct before initViews, because showHeaderPager and the image
     * preview read it.
     */
    private ProductDetailStruct mDetailStruct;
    private ProductScrollView mScrollView;
    private ImageViewPager mAdPages;
    private List<ImageInfo> mImageInfos;
    private View.OnClickListener mClickListener;
    private ProductBasicInfoLayout mBasicInfoLayout;
    private CustomListView mPropertyListView;

    public ProductContentPage(final Context context, View rootView, ProductDetailBean bean) {
        this.mContext = context;
        this.rootView = rootView;
        this.mBean = bean;
        mScrollView = (ProductScrollView) rootView.findViewById(R.id.product_scrollview);
    }

    private void initData() {
        showHeaderPager();
        // item_type "self" selects NO_LIMIT and any other value selects GUIDE; this must happen
        // before showInfo picks its layout.
        if (mBean.getData().get("item_type").equals("self"))
            mBasicInfoLayout.setDetailType(DetailType.NO_LIMIT);
        else
            mBasicInfoLayout.setDetailType(DetailType.GUIDE);
        mBasicInfoLayout.showInfo(mBean);
        if(Formater.isNotEmpty(mBean.getData().get("tip"))){
            rootView.findViewById(R.id.tips_line_down).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.tips_line_up).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.product_tips).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.product_tips)).setText(mBean.getData().get("tip"));
        }else {
            rootView.findViewById(R.id.tips_line_down).setVisibility(View.GONE);
            rootView.findViewById(R.id.tips_line_up).setVisibility(View.GONE);
            rootView.findViewById(R.id.product_tips).setVisibility(View.GONE);
        }
        List<PromoInfo> promoInfos=mBean.getPromos();
        // Only the first two promotions are shown inline; the second row is hidden when there is
        // just one.
        if(promoInfos == null || promoInfos.isEmpty()){
            rootView.findViewById(R.id.promo_lay).setVisibility(View.GONE);
        }else {
            rootView.findViewById(R.id.promo_lay).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.promo_content_up)).setText(promoInfos.get(0).getPromoName());
            if(promoInfos.size()>1){
                rootView.findViewById(R.id.promo_lay_down).setVisibility(View.VISIBLE);
                ((TextView)rootView.findViewById(R.id.promo_content_down)).setText(promoInfos.get(1).getPromoName());
            }else {
                rootView.findViewById(R.id.promo_lay_down).setVisibility(View.GONE);
            }
        }
        if(mBean.getData().get("item_type").equals("self")){
            String name = mBean.getData().get("brand_name");
            String icon_url = mBean.getData().get("brand_image_url");
            if(Formater.isNotEmpty(name)){
                TextView brand_name = (TextView) rootView.findViewById(R.id.spec_name);
                brand_name.setText(name);
            }
            if(Formater.isNotEmpty(icon_url)){
                ImageView img_view = (ImageView) rootView.findViewById(R.id.spec_icon);
                ImageUtils.display(mContext,icon_url,img_view);
            }
            rootView.findViewById(R.id.jump_to_spec).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // mPropertyListView is looked up in initViews only for "self" items, which matches
            // this branch.
            PropertyAdapter adapter = new PropertyAdapter(mContext,mBean.getProps());
            mPropertyListView.setAdapter(adapter);
        }
    }

    private void showHeaderPager() {
        // Images are added before videos, so pager positions below the image count index the same
        // entries as mDetailStruct.getImageInfos().
        mImageInfos = new ArrayList<>();
        if (mDetailStruct.getImageInfos() != null)
            mImageInfos.addAll(mDetailStruct.getImageInfos());
        if (mDetailStruct.getVideoInfos() != null)
            mImageInfos.addAll(mDetailStruct.getVideoInfos());
        if (mImageInfos.isEmpty())
            Logs.d("详情页面没有图片");
        else {
            int h = 0, w = 0;
            for (ImageInfo info : mImageInfos) {
                // Missing sizes default to 480 so that every item has a usable aspect ratio.
                info.setWidth(info.getWidth() == 0 ? 480 : info.getWidth());
                info.setHeight(info.getHeight() == 0 ? 480 : info.getHeight());
                // The tallest item, not the widest, sets the ratio; on a tie, the first one is
                // kept.
                if (h < info.getHeight()) {
                    h = info.getHeight();
                    w = info.getWidth();
                }
            }
            // Scales that item's aspect ratio to the full device width; for example, a 1080-wide
            // screen and a tallest image of 800x1200 give a pager height of 1620.
            h = (int) (DeviceUtils.getDeviceWidth() * 1.0f / w * h);
            mAdPages.setHeight(h);
            mAdPages.setPages(new CBViewHolderCreator<ProductImageViewHolder>() {
                @Override
                public ProductImageViewHolder createHolder() {
                    return new ProductImageViewHolder();
                }
            }, mImageInfos);
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void initViews() {
        mAdPages = (ImageViewPager) rootView.findViewById(R.id.image_pager);
        mAdPages.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against taps that arrive before showHeaderPager has filled the list, or
                // that land past its end.
                if (mImageInfos == null || position >= mImageInfos.size())
                    return;
                ImageInfo info = mImageInfos.get(position);
                // Videos open in an external viewer as video/mp4. Images open the preview dialog
                // at the same position, which is valid because images come first in mImageInfos.
                if (info instanceof VideoInfo) {
                    String url = ((VideoInfo) info).getVideoUrl();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    intent.setDataAndType(uri, "video/mp4");
                    mContext.startActivity(intent);
                } else {
                    new ImagePreviewDialog(mContext)
                            .show(mDetailStruct.getImageInfos(), position);
                }
            }
        });
        mBasicInfoLayout = (ProductBasicInfoLayout) rootView.findViewById(R.id.basic_info_lay);
        final ImageView icon = (ImageView) rootView.findViewById(R.id.promo_icon);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new popup with type "bottom", which shows itself at the bottom
                // in its constructor; ShowPopup then finds it showing and does nothing.
                new PopupListView(mContext,mBean.getPromos(),R.layout.activity_product_detail_lay,"bottom").ShowPopup(icon);
            }
        });
        // Non-"self" items hide the self and next-page views, show a plain divider, and never look
        // up the property list.
        if(mBean.getData().get("item_type").equals("self")){
            rootView.findViewById(R.id.self_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.to_next_view).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.divider_view).setVisibility(View.GONE);
            mPropertyListView = (CustomListView) rootView.findViewById(R.id.proprety_listview);
        }else {
            rootView.findViewById(R.id.self_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.to_next_view).setVisibility(View.GONE);
            rootView.findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
        }
        // Runs last because initData uses mAdPages, mBasicInfoLayout and mPropertyListView, which
        // are found above.
        initData();
    }

    @Override
    public boolean isAtBottom() {
        // The page is at its bottom when the scroll offset plus the visible height reaches the
        // content's measured height; for example, a scrollY of 1400 with a height of 600 reaches
        // content 2000 high.
        if (mScrollView.getScrollY() + mScrollView.getHeight() >=
                mScrollView.getChildAt(0).getMeasuredHeight()) {
            if(mBean.getData().get("item_type").equals("self"))
                return true;
        }
        return false;
    }

    @Override
    public boolean isAtTop() {
        // Reports being at the top whatever the scroll position.
        return true;
    }

    public void setDetailStruct(ProductDetailStruct struct) {
        this.mDetailStruct = struct;
    }

    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }
}

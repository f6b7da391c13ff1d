/*
 * Fills a product detail header from a ProductDetailBean: name, prices, first coupon, shipping
 * label and sales count. setDetailType must be called before showInfo, because showInfo uses
 * mDetailType to pick both the layout it inflates into this view and the method that fills it.
 * NO_LIMIT and GUIDE share the no-limit layout and filler; they differ only in which divider is
 * shown and whether the sold count is set. Other types use the limit layout and showLimitInfo.
 * Values come from the bean's string map, and fields with empty values keep what the layout
 * defines.
 */
package com.lanvotra.flash.android.core.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.bean.ProductDetailBean;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.Formater;

import java.util.HashMap;

public class ProductBasicInfoLayout extends LinearLayout {
    /**
     * Defaults to NO_LIMIT, so calling showInfo without a prior setDetailType uses the no-limit
     * layout.
     */
    private DetailType mDetailType = DetailType.NO_LIMIT;

    public ProductBasicInfoLayout(Context context) {
        super(context);
    }

    public ProductBasicInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductBasicInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void showLimitInfo(ProductDetailBean bean) {
    }

    private void showNoLimitInfo(ProductDetailBean bean) {
        HashMap<String,String> hashMap = bean.getData();
        String name = hashMap.get("title");
        if(Formater.isNotEmpty(name)){
            TextView title = (TextView) findViewById(R.id.product_name);
            // The title is built as HTML: highlight_title in one colour, a non-breaking space,
            // then the name in a darker colour. It is set only when title is non-empty.
            title.setText(Html.fromHtml("<font color=\'#E96862\'>"+Formater.string(hashMap.get("highlight_title"))+"</font>&nbsp<font color=\'#414141\'>"+name+"</font>"));
        }
        if(Formater.isNotEmpty(hashMap.get("price")))
            ((TextView) findViewById(R.id.product_price)).setText(String.format("￥%s", hashMap.get("price")));
        if(Formater.isNotEmpty(hashMap.get("list_price"))){
            ((TextView)findViewById(R.id.list_price)).setText(String.format("￥%s",hashMap.get("list_price")));
        }
        String real_price= hashMap.get("real_price");
        // The real_price_text label is hidden in both branches; only the price view itself changes
        // visibility.
        if(Formater.isNotEmpty(real_price)){
            TextView real_price_view=(TextView)findViewById(R.id.real_price);
            real_price_view.setVisibility(VISIBLE);
            findViewById(R.id.real_price_text).setVisibility(GONE);
            real_price_view.setText(String.format("￥%s",hashMap.get("real_price")));
        }else {
            findViewById(R.id.real_price).setVisibility(GONE);
            findViewById(R.id.real_price_text).setVisibility(GONE);
        }
        // Only the first coupon is used; a null or empty coupon list gives an empty amount, which
        // hides the coupon row.
        String coupon_amount=bean.getCoupons() == null || bean.getCoupons().isEmpty()?"":bean.getCoupons().get(0).get("discount_amount");
        if(Formater.isNotEmpty(coupon_amount)){
            findViewById(R.id.coupon_top_lay).setVisibility(VISIBLE);
            TextView coupon_amount_view=(TextView)findViewById(R.id.coupon_discount_amount);
            TextView couponName=(TextView)findViewById(R.id.coupon_name);
            coupon_amount_view.setText(coupon_amount);
            couponName.setText(bean.getCoupons().get(0).get("coupon_name"));
            // The coupon URL is encoded before being passed as the url parameter of the in-app web
            // screen. The row gets a click handler only when the encoded URL is non-empty.
            final String couponUrl= CoderUtils.encode(bean.getCoupons().get(0).get("coupon_url"));
            if(Formater.isNotEmpty(couponUrl)){
                findViewById(R.id.coupon_top_lay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentDispatcher.startActivity(getContext(),StringConstants.SCHEME,getContext().getString(R.string.host_web),"url="+couponUrl);
                    }
                });
            }
        }else {
            findViewById(R.id.coupon_top_lay).setVisibility(GONE);
        }
        String shipping=hashMap.get("shipping");
        TextView shipping_status=(TextView)findViewById(R.id.shipping_status);
        // Shipping codes "1", "2" and "3" each show a different shipping label; any other value
        // hides the label.
        if(shipping.equals("1")){
            shipping_status.setVisibility(VISIBLE);
            shipping_status.setText("包邮");
        }else if(shipping.equals("2")){
            shipping_status.setVisibility(VISIBLE);
            shipping_status.setText("偏远地区不包邮");
        }else if(shipping.equals("3")){
            shipping_status.setVisibility(VISIBLE);
            shipping_status.setText("不包邮");
        }else {
            shipping_status.setVisibility(GONE);
        }
        if(mDetailType.ordinal() == DetailType.GUIDE.ordinal()){
            findViewById(R.id.divider_line_1).setVisibility(GONE);
            findViewById(R.id.divider_line_2).setVisibility(VISIBLE);
        }else {
            findViewById(R.id.divider_line_1).setVisibility(VISIBLE);
            findViewById(R.id.divider_line_2).setVisibility(GONE);
            if(Formater.isNotEmpty(hashMap.get("sold_out"))){
                ((TextView)findViewById(R.id.volume)).setText(String.format("%s人已买",hashMap.get("sold_out")));
            }
        }
    }

    public void setDetailType(DetailType type) {
        this.mDetailType = type;
    }

    /**
     * Splits a millisecond count, given as a decimal string, into days, hours, minutes and
     * seconds, dropping leftover milliseconds; for example, "90061000" gives 1 day, 1 hour, 1
     * minute and 1 second. Long.parseLong throws NumberFormatException for text that is not a
     * whole number.
     */
    public static String formatDuring(String start){
        long dayMillis = 1000*60*60*24;
        long hourMillis =1000*60*60;
        long minuteMillis=1000 * 60;
        long secondMillis=1000;
        long during = Long.parseLong(start);
        long days = during / dayMillis;
        long hours = (during % dayMillis)/hourMillis;
        long minutes = (during % hourMillis)/minuteMillis;
        long seconds = (during % minuteMillis)/secondMillis;
        return days+"天"+hours+"小时"+minutes+"分"+seconds+"秒";
    }

    public void showInfo(ProductDetailBean bean) {
        // Both decisions test the same condition, so the inflated layout and the filler method
        // always match.
        if (mDetailType.ordinal() == DetailType.NO_LIMIT.ordinal() || mDetailType.ordinal() == DetailType.GUIDE.ordinal())
            LayoutInflater.from(getContext()).inflate(R.layout.product_detail_basic_nolimit_lay, this, true);
        else
            LayoutInflater.from(getContext()).inflate(R.layout.product_detail_basic_limit_lay, this, true);
        if (mDetailType.ordinal() == DetailType.NO_LIMIT.ordinal() || mDetailType.ordinal() == DetailType.GUIDE.ordinal())
            showNoLimitInfo(bean);
        else
            showLimitInfo(bean);
    }
}

package com.lanvotra.flash.android.core.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 特卖市场 项绑定数据
 *
 */
public class SpecialSaleAdapter {
    /**
     * Plain holder of card views; getNewCard in SpecialSaleAdaper fills every field.
     */
    public ImageView itemImage;//  商品图片
    public TextView itemName; // 标题
    public TextView itemPrice; // 折后现价 实际价格
    public TextView itemListPrice; // 吊牌价 指导价
    public TextView itemDiscount; // 折扣 指导折扣
}

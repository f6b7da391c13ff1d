/*
 * Binds special-sale entries, each a string map, to grid cards for the list-grid base class.
 * getNewCard inflates one item layout and pairs it with a SpecialSaleAdapter that holds its image
 * and text views. setCardView then fills those views from the map for each entry. Card taps reach
 * onCardClicked, which passes the raw map to an optional listener set through
 * setOnItemCardClickListener.
 */
package com.lanvotra.flash.android.core.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.R;
import com.lanvotra.flash.android.core.listgrid.Card;
import com.lanvotra.flash.android.core.listgrid.CardDataHolder;
import com.lanvotra.flash.android.core.listgrid.ChildViewsClickHandler;
import com.lanvotra.flash.android.core.listgrid.ListGridAdapter;
import com.lanvotra.library.android.utils.Formater;
import com.lanvotra.library.android.utils.ImageUtils;

import java.util.HashMap;

/**
 * 特卖市场/本地列表项绑定数据
 *
 */
public class SpecialSaleAdaper extends ListGridAdapter<HashMap<String, String>, SpecialSaleAdapter> {
    private OnItemCardClickListener mCardClickListener;
    /**
     * Field initializers run only after super(context, colCount) returns, so both format strings
     * are read once per adapter, from the context handed to the superclass.
     */
    private String mMoneyFormat = getContext().getString(R.string.format_money);
    private String mDiscountFormat = getContext().getString(R.string.format_discount);

    public SpecialSaleAdaper(Context context, int colCount) {
        super(context, colCount);
    }

    @SuppressLint("InflateParams")
    @Override
    protected Card<SpecialSaleAdapter> getNewCard(int viewType) {
        // The layout is inflated without a parent, so root layout parameters from the XML are not
        // applied here.
        View view = getLayoutInflater().inflate(R.layout.special_sale_item_lay, null);
        SpecialSaleAdapter saleAdapter = new SpecialSaleAdapter();
        saleAdapter.itemImage = (ImageView) view.findViewById(R.id.item_image);
        saleAdapter.itemName = (TextView) view.findViewById(R.id.item_name);
        saleAdapter.itemListPrice = (TextView) view.findViewById(R.id.item_list_price);
        saleAdapter.itemPrice = (TextView) view.findViewById(R.id.item_price);
        saleAdapter.itemDiscount = (TextView) view.findViewById(R.id.item_discount);
        return new Card<SpecialSaleAdapter>(view, saleAdapter);
    }

    @Override
    protected void setRowView(View view, int rowIdx) {
        // Every row gets the same white background, whatever rowIdx is.
        view.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onCardClicked(HashMap<String, String> dataItem) {
        // With no listener set, a card tap is ignored.
        if (mCardClickListener != null) {
            mCardClickListener.onCardClicked(dataItem);
        }
    }

    @Override
    protected void registerChildrenViewClickEvents(SpecialSaleAdapter adapter, ChildViewsClickHandler childViewsClickHandler) {
    }

    @Override
    protected void onChildViewClicked(View childView, HashMap<String, String> data, int childId) {

    }

    @Override
    protected void setCardView(CardDataHolder<HashMap<String, String>> dataHolder, SpecialSaleAdapter card) {
        HashMap<String, String> dataItem = dataHolder.getData();
        String imageUrl = dataItem.get("image_url");
        // A missing or empty image_url skips the load and leaves the image view as it was.
        if (Formater.isNotEmpty(imageUrl)) {
            ImageUtils.display(getContext(), imageUrl, card.itemImage);
        }
        card.itemName.setText(dataItem.get("title"));
        card.itemPrice.setText(dataItem.get("price"));

        // list_price and discount are inserted through resource format strings, while price above
        // is shown as the raw map value with no formatting.
        card.itemListPrice.setText(String.format(mMoneyFormat, dataItem.get("list_price")));
        card.itemDiscount.setText(String.format(mDiscountFormat, dataItem.get("discount")));
    }

    public interface OnItemCardClickListener {
        void onCardClicked(HashMap<String, String> data);
    }

    /**
     * This replaces any earlier listener, and passing null turns card clicks off.
     */
    public void setOnItemCardClickListener(OnItemCardClickListener listener) {
        mCardClickListener = listener;
    }
}

/*
 * Adapts a flat list for a list view by grouping colCount items into each row. getCount returns
 * the row count. getView builds a row of cards on first use, then on every call rebinds each cell
 * from its flat index. Subclasses supply card creation, row styling, binding and click handling.
 * The adapter keeps the Card as each card view's default tag and the current item under
 * R.id.holder_id; every click reads that tag, so a click reports the item of the latest bind.
 */
package com.lanvotra.flash.android.core.listgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lanvotra.flash.android.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表网格适配器：每行显示 colCount 张卡片
 *
 * Each list row is a horizontal LinearLayout of colCount cards of equal width. A card is built
 * once by getNewCard and bound by setCardView; the cells past the end of the data in the last
 * row stay invisible. T is the data item, H the holder of a card's child views.
 */
public abstract class ListGridAdapter<T, H> extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Must be positive: getCount divides by it and getView loops over it.
     */
    private int mColCount;
    /**
     * The adapter's own copy; setData copies into it, so later changes to the caller's list show
     * only after setData runs again.
     */
    private List<T> mDataList = new ArrayList<T>();

    public ListGridAdapter(Context context, int colCount) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mColCount = colCount;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    /**
     * Replaces the items shown and redraws the rows.
     */
    public void setData(List<T> list) {
        mDataList.clear();
        // A null list just empties the adapter, and the list then shows no rows.
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up. For example, 7 items in 3 columns give (7 + 2) / 3 = 3 rows, the last holding
        // one card, and an empty list gives 0 rows.
        return (mDataList.size() + mColCount - 1) / mColCount;
    }

    /**
     * Returns the row index itself.
     */
    @Override
    public Object getItem(int position) {
        // A row maps to no single data item, so callers get the row index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        // A fresh row is built here; a recycled convertView already holds colCount cards with
        // their tags and listeners.
        if (convertView == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < mColCount; i++) {
                // Every card in the row gets the type of this row's position; with BaseAdapter's
                // default single view type that is 0.
                Card<H> card = getNewCard(getItemViewType(position));
                View cardView = card.getView();
                // The card is kept on its view, so a recycled row finds its holders again.
                cardView.setTag(card);
                // Child listeners are attached only here, once per card, and read the data tag
                // when clicked, so they stay correct after the row is rebound.
                registerChildrenViewClickEvents(card.getHolder(), createChildViewsClickHandler(cardView));
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the CardDataHolder from the latest bind, not an item captured when
                        // the listener was made.
                        onCardClicked(((CardDataHolder<T>) v.getTag(R.id.holder_id)).getData());
                    }
                });
                // A width of 0 with weight 1 splits the row evenly among the colCount cards.
                row.addView(cardView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
            row = (LinearLayout) convertView;
        }
        setRowView(row, position);

        for (int i = 0; i < mColCount; i++) {
            View cardView = row.getChildAt(i);
            // Maps row and column to the flat list. For example, with 3 columns, row 2 column 1 is
            // item 2 * 3 + 1 = 7.
            int index = position * mColCount + i;
            // Fails only in the last row. For example, 7 items in 3 columns give row 2 the indexes
            // 6, 7 and 8, so columns 1 and 2 turn invisible.
            if (index < mDataList.size()) {
                Card<H> card = (Card<H>) cardView.getTag();
                CardDataHolder<T> dataHolder = new CardDataHolder<T>(mDataList.get(index));
                // Stored before setCardView, so the click listeners and the subclass bind see the
                // same new item.
                cardView.setTag(R.id.holder_id, dataHolder);
                cardView.setVisibility(View.VISIBLE);
                setCardView(dataHolder, card.getHolder());
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's share of the width, so the
                // cards of the last row line up with those above.
                cardView.setVisibility(View.INVISIBLE);
            }
        }
        return row;
    }

    private ChildViewsClickHandler createChildViewsClickHandler(final View cardView) {
        return new ChildViewsClickHandler() {
            @SuppressWarnings("unchecked")
            @Override
            public void registerChildView(final View childView, final int childId) {
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card view, not the child, carries the data, so the item is looked up
                        // from the card at click time.
                        onChildViewClicked(childView, ((CardDataHolder<T>) cardView.getTag(R.id.holder_id)).getData(), childId);
                    }
                });
            }
        };
    }

    /**
     * Builds a new card: its view and the holder of its child views.
     */
    protected abstract Card<H> getNewCard(int viewType);

    /**
     * Called for every row shown, to style the row view.
     */
    protected abstract void setRowView(View view, int rowIdx);

    /**
     * Receives the item bound to the tapped card at the time of the tap.
     */
    protected abstract void onCardClicked(T dataItem);

    /**
     * Called once per new card; register the child views with their own clicks on the handler.
     */
    protected abstract void registerChildrenViewClickEvents(H holder, ChildViewsClickHandler childViewsClickHandler);

    /**
     * childId is the id passed to registerChildView, which lets one handler tell several children
     * apart.
     */
    protected abstract void onChildViewClicked(View childView, T data, int childId);

    /**
     * Shows the data item of dataHolder in the card's views.
     */
    protected abstract void setCardView(CardDataHolder<T> dataHolder, H card);
}

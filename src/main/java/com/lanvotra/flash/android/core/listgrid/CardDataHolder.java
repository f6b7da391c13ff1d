/*
 * Wraps one data item so ListGridAdapter can store it under R.id.holder_id, apart from the Card
 * tag.
 */
package com.lanvotra.flash.android.core.listgrid;

/**
 * The data item a card shows now; kept on the card's view, so clicks read the item of the last
 * bind.
 */
public class CardDataHolder<T> {
    private T mData;

    public CardDataHolder(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}

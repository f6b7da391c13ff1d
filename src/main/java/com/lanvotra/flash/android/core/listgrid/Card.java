/*
 * Pairs a card's root view with its holder, so ListGridAdapter can keep both as the view's tag and
 * find the holder again when a row is reused.
 */
package com.lanvotra.flash.android.core.listgrid;

import android.view.View;

/**
 * One cell of a grid row: its view and the holder of the child views to bind.
 */
public class Card<H> {
    private View mView;
    private H mHolder;

    public Card(View view, H holder) {
        mView = view;
        mHolder = holder;
    }

    public View getView() {
        return mView;
    }

    public H getHolder() {
        return mHolder;
    }
}

/*
 * Lets ListGridAdapter subclasses connect a card's child views to onChildViewClicked without
 * handling the card's tags themselves.
 */
package com.lanvotra.flash.android.core.listgrid;

import android.view.View;

/**
 * Given to registerChildrenViewClickEvents once per card: a child view registered here reports
 * its clicks to onChildViewClicked with the card's current data and the given id.
 */
public interface ChildViewsClickHandler {
    void registerChildView(View childView, int childId);
}

package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ConvenientBanner library (not served by Maven Central): one banner page. The
 * banner asks for the page view once with createView, then binds it to an item with UpdateUI.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}

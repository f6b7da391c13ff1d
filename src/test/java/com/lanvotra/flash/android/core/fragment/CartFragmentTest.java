/*
 * Hosts CartFragment in a plain FragmentActivity and checks two behaviours. Detaching and
 * reattaching the fragment, which recreates its view, must leave a single countdown running at one
 * step per second. The price total must follow checked rows through count changes and deletion.
 * The rows come from the fragment's own list data, and the first row drives every total below.
 */
package com.lanvotra.flash.android.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** CartFragment (no route opens it yet), hosted in a plain activity: the countdown and the total. */
@RunWith(AppTestRunner.class)
public class CartFragmentTest {

    @Test
    public void recreatedViewCountsOnceAndCheckedRowsKeepTheTotal() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CartFragment cart = CartFragment.getInstance();
        FragmentManager fm = activity.getSupportFragmentManager();
        // commitNow makes the view exist before the next line rather than after a later looper
        // pass.
        fm.beginTransaction().add(android.R.id.content, cart).commitNow();
        // the view made again (back navigation) keeps one countdown of a second a second
        fm.beginTransaction().detach(cart).commitNow();
        fm.beginTransaction().attach(cart).commitNow();
        // Advances the main looper's clock by one second, which runs exactly the countdown steps
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One step from the starting value gives 29:59. A second countdown left running would move
        // it further.
        assertEquals("29:59", ((TextView) cart.getView().findViewById(R.id.count_down)).getText().toString());

        // a checked row's amount leaves the total when the row is deleted
        TextView total = cart.getView().findViewById(R.id.price_total);
        View row = ((ListView) cart.getView().findViewById(R.id.goods_info_list)).getChildAt(0);
        row.findViewById(R.id.item_btn_check_lay).performClick();
        // Checking the row adds its amount, 258.0, to the total.
        assertEquals("258.0", total.getText().toString());
        // a checked row's new count moves the total with it
        row.findViewById(R.id.item_btn_plus).performClick();
        // One more unit raises the total to 387.0, so a unit costs 129.0 and the row started at
        // two units (2 × 129.0 = 258.0).
        assertEquals("387.0", total.getText().toString());
        row.findViewById(R.id.item_btn_delete).performClick();
        // Deleting goes through a confirm dialog, and only its positive button removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // The only checked row is gone, so the total falls back to 0.0.
        assertEquals("0.0", total.getText().toString());
    }
}

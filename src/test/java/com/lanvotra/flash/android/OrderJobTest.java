/*
 * Opens OrderActivity and walks its five tabs, each with the same sample orders shown in a
 * ListView. A good of an order opens OrderDetailActivity, which is checked for its logistics and
 * item rows before its back button finishes it. A second test checks that ShoppingBagAdapter keeps
 * each row's count and check state when one row view is reused for other positions.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.lanvotra.flash.android.core.activity.OrderActivity;
import com.lanvotra.flash.android.core.activity.OrderDetailActivity;
import com.lanvotra.flash.android.core.adapter.ShoppingBagAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Job 14: the order list with its five tabs of sample orders, then the order detail. */
@RunWith(AppTestRunner.class)
public class OrderJobTest {

    @Test
    public void ordersShowTheirTabsThenTheDetail() {
        OrderActivity orders = TestSupport.open(OrderActivity.class, R.string.host_order_list, "");
        assertEquals("我的订单", text(orders.findViewById(R.id.title)));
        assertFalse(orders.findViewById(R.id.status_view).isShown());

        // The strip's first child is the container that holds one view per tab title.
        ViewGroup tabs = (ViewGroup) ((PagerSlidingTabStrip) orders.findViewById(R.id.proprietary_order_pageIndicator)).getChildAt(0);
        String[] titles = {"全部", "待付款", "待发货", "待收货", "交易成功"};
        assertEquals(titles.length, tabs.getChildCount());
        ViewPager pager = (ViewPager) orders.findViewById(R.id.proprietary_order_viewPager);
        ListView list = null;
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(tabs.getChildAt(i)));
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // The page fragment is found by the tag a FragmentPagerAdapter gives it, built from
            // the pager id and the position.
            Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            list = (ListView) page.getView().findViewById(R.id.order_listView);
            // five orders and the footer; the n-th order holds n goods
            assertEquals(6, list.getAdapter().getCount());
            // Position 2 is the third order, so it must hold three goods.
            View order = list.getAdapter().getView(2, null, list);
            assertEquals("待收货", text(order.findViewById(R.id.item_head_status)));
            assertEquals("￥95.4", text(order.findViewById(R.id.item_foot_allprice)));
            assertEquals(3, ((ListView) order.findViewById(R.id.order_item_listview)).getAdapter().getCount());
        }

        // a good of an order opens the order detail
        ListView goods = (ListView) list.getAdapter().getView(0, null, list).findViewById(R.id.order_item_listview);
        View good = goods.getAdapter().getView(0, null, goods);
        assertEquals("【5包装】韩国进口三养", text(good.findViewById(R.id.child_item_name)));
        good.performClick();
        OrderDetailActivity detail = TestSupport.startNext(OrderDetailActivity.class);
        assertEquals("订单详情", text(detail.findViewById(R.id.title)));
        ListView logistics = (ListView) detail.findViewById(R.id.logistics_listview);
        // getChildCount counts laid-out rows, so both logistics entries must be on screen.
        assertEquals(2, logistics.getChildCount());
        assertEquals("已签收，本人签收...", text(logistics.getChildAt(0).findViewById(R.id.item_info)));
        assertEquals("2016-13-14 66:66:66", text(logistics.getChildAt(1).findViewById(R.id.item_time)));
        ListView items = (ListView) detail.findViewById(R.id.order_detail_listView);
        assertEquals(5, items.getAdapter().getCount());
        View item = items.getAdapter().getView(4, null, items);
        assertEquals("￥29.9", text(item.findViewById(R.id.item_price)));
        assertEquals("X1", text(item.findViewById(R.id.item_count)));
        TestSupport.click(detail, R.id.back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shoppingBagRowKeepsCountAndCheckWhenItsViewIsReused() {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // The counts are strings in the row maps, as the adapter reads them under "goods_count".
        for (String count : new String[] {"2", "5"}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("goods_count", count);
            rows.add(map);
        }
        ShoppingBagAdapter adapter = new ShoppingBagAdapter(RuntimeEnvironment.getApplication(), rows);
        List<Object> checks = new ArrayList<>();
        adapter.setOnCheckBtnClickListener((position, v) -> checks.add(v.getTag()));
        View row = adapter.getView(0, null, null);
        // On row 0, plus raises the count from 2 to 3 and the check is turned on.
        row.findViewById(R.id.item_btn_plus).performClick();
        row.findViewById(R.id.item_btn_check_lay).performClick();
        // The same view is reused for row 1, which was never checked, so its check image must go
        // back to the off drawable.
        row = adapter.getView(1, row, null);
        assertEquals(R.drawable.settings_radio_off, shadowOf(((ImageView) row.findViewById(R.id.item_btn_check)).getDrawable()).getCreatedFromResId());
        // Reusing the view for row 0 again must show 3 and have written it back into the row's
        // map.
        row = adapter.getView(0, row, null);
        assertEquals("3", text(row.findViewById(R.id.item_goods_count)));
        assertEquals("3", rows.get(0).get("goods_count"));
        // A second check click on row 0 turns it off; the listener records the view tag each time,
        // which gives true and then false.
        row.findViewById(R.id.item_btn_check_lay).performClick();
        assertEquals(Arrays.asList(true, false), checks);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

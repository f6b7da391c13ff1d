/*
 * Drives the special sale screen for event e8, opened by its route, and checks it against the
 * server's catalogue. It covers the header, the countdown, paging, the sort bar, the hot category
 * bar, and the round trip through FilterActivity, whose result is handed back to the same screen.
 * Every network answer is awaited with TestSupport.waitFor, and product rows are read through
 * items(), which keeps only texts found in ITEMS so prices and labels drop out. Steps in the first
 * test run in order, and each one relies on the list state the previous step left. The other tests
 * cover an unknown event and the header views built on their own.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvotra.flash.android.core.activity.FilterActivity;
import com.lanvotra.flash.android.core.activity.SpecialSaleActivity;
import com.lanvotra.flash.android.core.adapter.TextTagFlowAdapter;
import com.lanvotra.flash.android.core.view.SpecialTimeView;
import com.lanvotra.flash.android.core.view.TagFlowLayout;
import com.lanvotra.flash.android.core.view.TextHorizontalScrolLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 7: the special sale screen (/api/event) and its filter. */
@RunWith(AppTestRunner.class)
public class SpecialSaleJobTest {

    /**
     * One hour in milliseconds, used to round the current time down to a whole hour for the
     * countdown check.
     */
    private static final long HOUR = 3600000L;

    // catalogue event e8 (居家好物节): its items by short title, in catalogue order, 4 a page
    private static final List<String> ITEMS = Arrays.asList("不粘炒锅32cm", "陶瓷刀五件套", "保温饭盒", "抽屉收纳箱3个", "桌面收纳盒", "伸缩置物架");

    @Test
    public void specialSaleShowsSortsFiltersAndPages() throws Exception {
        // The query picks the event; open fails the test unless the route starts
        // SpecialSaleActivity.
        SpecialSaleActivity sale = TestSupport.open(SpecialSaleActivity.class, R.string.host_special_sale, "event_id=e8");
        RecyclerView list = (RecyclerView) sale.findViewById(R.id.recyclerview);
        // Waiting on the title first means the event answer has been bound before the list and
        // header are read.
        TestSupport.waitFor("event", () -> TestSupport.texts(sale.findViewById(R.id.title)).contains("居家好物节"));
        // Only the first page of four is loaded at this point.
        assertEquals(ITEMS.subList(0, 4), items(list));
        assertEquals("满199减100 , 满2件8折", TestSupport.texts(sale.findViewById(R.id.manjian_lable)).get(0));
        assertEquals(Arrays.asList("全部", "厨具", "收纳"), TestSupport.texts(sale.findViewById(R.id.hot_catgeory)));
        TestSupport.waitFor("image", () -> ((ImageView) sale.findViewById(R.id.event_image)).getDrawable() != null);
        // the countdown: e8 ends 60 h after the current whole hour
        long now = System.currentTimeMillis();
        // Rounds now down to the whole hour, adds 60 h, subtracts now and converts to seconds; at
        // 10:15:00 this gives 216000 - 900 = 215100 s.
        long left = (now - now % HOUR + 60 * HOUR - now) / 1000;
        // Five seconds of slack cover the time between the screen's own reading of the clock and
        // this one.
        assertTrue(Math.abs(shownSeconds(TestSupport.texts(sale.findViewById(R.id.manjian_time)).get(0)) - left) <= 5);
        // from a whole hour or day it goes on to 59:59
        SpecialTimeView time = new SpecialTimeView(sale);
        // After one idle the view shows one second less than it was given: 3600 becomes 3599 s,
        // shown as minutes and seconds with the zero hour field dropped.
        time.setTime(3600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩59:59", time.getText().toString());
        // Likewise 86400 becomes 86399 s, shown as 23:59:59 without a day field.
        time.setTime(86400);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩23:59:59", time.getText().toString());

        // paging: the end of the list loads the last 2 items
        list.scrollBy(0, 10000);
        TestSupport.waitFor("page 2", () -> list.getAdapter().getItemCount() == 4);
        // Scrolling again after the page arrived, then idling, lets the new rows be laid out so
        // their texts can be read.
        list.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        // containsAll rather than equals, since rows scrolled off the top may no longer be laid
        // out.
        assertTrue(items(list).containsAll(ITEMS.subList(4, 6)));
        // Back to the top, so the first page of each later reload is the part that is laid out.
        list.scrollBy(0, -20000);
        shadowOf(Looper.getMainLooper()).idle();

        // each sort reloads the first page in its order: price (down, then up), volume, complex
        ViewGroup sortBar = (ViewGroup) sale.findViewById(R.id.sortbar);
        // Child 1 of the sort bar sorts by price; the first tap orders it descending.
        sortBar.getChildAt(1).performClick();
        waitItems(list, "不粘炒锅32cm", "陶瓷刀五件套", "抽屉收纳箱3个", "保温饭盒");
        // A second tap on the same entry flips to ascending, which brings the other two items into
        // the first page.
        sortBar.getChildAt(1).performClick();
        waitItems(list, "桌面收纳盒", "伸缩置物架", "保温饭盒", "抽屉收纳箱3个");
        // Child 2 sorts by volume.
        sortBar.getChildAt(2).performClick();
        waitItems(list, "桌面收纳盒", "抽屉收纳箱3个", "伸缩置物架", "保温饭盒");
        // Child 0, the complex sort, brings back catalogue order.
        sortBar.getChildAt(0).performClick();
        waitItems(list, ITEMS.subList(0, 4).toArray(new String[0]));

        // a hot category reloads the list for it: 收纳
        ViewGroup hot = (ViewGroup) ((ViewGroup) sale.findViewById(R.id.hot_catgeory)).getChildAt(0);
        // Index 2 is 收纳; the list then holds only its three items, fewer than a page.
        hot.getChildAt(2).performClick();
        waitItems(list, "抽屉收纳箱3个", "桌面收纳盒", "伸缩置物架");

        // the filter button opens FilterActivity with the categories; the one chosen there comes back and reloads
        TestSupport.click(sale, R.id.filter);
        FilterActivity filter = TestSupport.startNext(FilterActivity.class);
        ViewGroup tags = (ViewGroup) filter.findViewById(R.id.tag_layout);
        assertEquals(Arrays.asList("全部", "厨具", "收纳"), TestSupport.texts(tags));
        // The category chosen on the bar arrives preselected in the filter.
        assertTrue(tags.getChildAt(2).isSelected());
        tags.getChildAt(1).performClick();
        TestSupport.click(filter, R.id.complete);
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // Hands the filter's result to the sale screen as if FilterActivity had been started for a
        // result with its own intent.
        shadowOf(sale).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Index 1 was 厨具, so its three items come back.
        waitItems(list, "不粘炒锅32cm", "陶瓷刀五件套", "保温饭盒");
        // The choice made in the filter is also shown as selected on the hot category bar.
        assertTrue(hot.getChildAt(1).isSelected());
    }

    @Test
    public void unknownEventStillRefreshes() throws Exception {
        SpecialSaleActivity sale = TestSupport.open(SpecialSaleActivity.class, R.string.host_special_sale, "event_id=none");
        // A shown status view with no child views marks that nothing was found for the event.
        ViewGroup status = sale.findViewById(R.id.status_view);
        TestSupport.waitFor("empty", () -> status.isShown() && status.getChildCount() == 0);
        SwipeRefreshLayout refresh = sale.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing does not call the listener, so the listener is read from
        // SwipeRefreshLayout's private field and called directly. The wait then checks that the
        // screen clears the spinner after its reload, even with no event.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        TestSupport.waitFor("refreshed", () -> !refresh.isRefreshing());
    }

    @Test
    public void headerViewsShowZeroFieldsAndKeepTagsInRange() {
        Context app = RuntimeEnvironment.getApplication();
        // the countdown keeps a zero field between others: 1 h 0 min 5 s (the first tick takes a second)
        SpecialTimeView time = new SpecialTimeView(app);
        // 3606 less the first tick is 3605 s, which is 1 h 0 min 5 s; the zero minutes in the
        // middle are kept as 00.
        time.setTime(3606);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("剩01:00:05", time.getText().toString());

        // the hot categories: a shorter list after the last tag was chosen
        TextHorizontalScrolLView hot = new TextHorizontalScrolLView(app);
        hot.setTextList(Arrays.asList("全部", "厨具", "收纳"));
        // Choosing the last tag and then shortening the list checks that the old index does not
        // break the new list, where tag 0 ends up selected.
        hot.setCurrentItemIndex(2);
        hot.setTextList(Arrays.asList("全部"));
        hot.setCurrentItemIndex(0);
        assertTrue(((ViewGroup) hot.getChildAt(0)).getChildAt(0).isSelected());

        // the filter's tags: cleared data leaves none, and a tap after the chosen tag's data went works
        List<String> names = new ArrayList<String>(Arrays.asList("全部", "厨具", "收纳"));
        TextTagFlowAdapter adapter = new TextTagFlowAdapter(app, names);
        TagFlowLayout tags = new TagFlowLayout(app);
        tags.setAdapter(adapter);
        // Tapping tag 2 makes it current before its data is removed.
        tags.getChildAt(2).performClick();
        names.clear();
        adapter.notifyDataSetChanged();
        // notifyDataSetChanged rebuilds the tags from the list, so clearing the list leaves no
        // child views.
        assertEquals(0, tags.getChildCount());
        names.add("厨具");
        adapter.notifyDataSetChanged();
        tags.getChildAt(0).performClick();
        // Tapping the only remaining tag sets the current item to 0.
        assertEquals(0, tags.getCurrentItem());

        // flowing tags: a row is as tall as its tallest tag (100 px tall, then one of 30 px on the next row)
        TagFlowLayout flow = new TagFlowLayout(app);
        // At 300 px wide, the first two 100 px views share a row that is 100 px tall from the
        // taller one. The 250 px view wraps to a second row of 30 px.
        for (int[] size : new int[][] {{100, 50}, {100, 100}, {250, 30}}) flow.addView(new View(app), new ViewGroup.LayoutParams(size[0], size[1]));
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The vertical gap between rows is 10 dp converted to pixels for the test display.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, app.getResources().getDisplayMetrics());
        assertEquals(100 + space + 30, flow.getMeasuredHeight());
    }

    /** The short titles of the products shown, in order. */
    private static List<String> items(RecyclerView list) {
        List<String> shown = new ArrayList<String>();
        for (String text : TestSupport.texts(list)) {
            // Texts not in ITEMS, such as prices or labels, are skipped; the order follows the
            // layout order of the rows.
            if (ITEMS.contains(text)) shown.add(text);
        }
        return shown;
    }

    private static void waitItems(RecyclerView list, String... expected) throws Exception {
        // Polls until the laid out titles equal exactly the expected list, in that order.
        TestSupport.waitFor(Arrays.toString(expected), () -> items(list).equals(Arrays.asList(expected)));
    }

    /** "剩02天11:56:29" and shorter forms (zero leading fields dropped) in seconds. */
    private static long shownSeconds(String text) {
        // The day, hour and minute groups are optional and fill from the left; the last group is
        // always seconds.
        Matcher m = Pattern.compile("剩(?:(\\d+)天)?(?:(\\d+):)?(?:(\\d+):)?(\\d+)").matcher(text);
        assertTrue(text, m.matches());
        long seconds = 0;
        long[] units = {86400, 3600, 60, 1};
        for (int i = 0; i < 4; i++) {
            // For "剩02天11:56:29" the sum is 2×86400 + 11×3600 + 56×60 + 29 = 215789 s.
            if (m.group(i + 1) != null) seconds += units[i] * Long.parseLong(m.group(i + 1));
        }
        return seconds;
    }
}

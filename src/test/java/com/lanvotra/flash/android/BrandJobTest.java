/*
 * Drives Home's Brand tab and EventListActivity against the API server. It checks the group tabs,
 * the events in each group, the tab a group_value route opens on, and the tap into a special sale.
 * The helpers find fragments by structure: the first child of the BrandFragment holds the pager,
 * and each pager page is looked up by FragmentPagerAdapter's tag. Assertions on asynchronous
 * content go through TestSupport.waitFor.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lanvotra.flash.android.core.activity.EventListActivity;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.SpecialSaleActivity;
import com.lanvotra.flash.android.core.fragment.BrandFragment;
import com.lanvotra.flash.android.core.utils.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/** Job 6: the Brand tab and EventListActivity (/api/event_list). */
@RunWith(AppTestRunner.class)
public class BrandJobTest {

    @Test
    public void groupsAsTabsEachListingItsEvents() throws Exception {
        // Home's Brand tab (2): the groups of the catalogue as tabs, each tab lists its running events
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.bottom_tabbar)).getChildAt(2).performClick();
        // Runs the pending fragment transaction of the tab switch, so the BrandFragment exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View brand = categories(home).getView();
        ViewPager pager = (ViewPager) brand.findViewById(R.id.viewPager);
        ViewGroup strip = (ViewGroup) brand.findViewById(R.id.pageIndicator);
        // The catalogue has three groups, so the pager waits for three pages.
        TestSupport.waitFor("groups", () -> pager.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("女装", "美妆", "生活"), TestSupport.texts(strip));
        TestSupport.waitFor("women", () -> page(home, 0).containsAll(Arrays.asList("法式连衣裙专场", "纯棉T恤清仓", "真丝女装特卖")));
        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        // Page 2 is the third group's list, reached through the tab tap just above.
        TestSupport.waitFor("life", () -> page(home, 2).containsAll(Arrays.asList("零食饮品大礼包", "居家好物节")));
        // The women's event must be absent, which shows that each page filters to its own group.
        assertFalse(page(home, 2).contains("法式连衣裙专场"));

        // the route with group_value starts on that group's tab; tapping an event opens its special sale
        EventListActivity events = TestSupport.open(EventListActivity.class, R.string.host_event_list, "group_value=beauty");
        ViewPager eventPager = (ViewPager) events.findViewById(R.id.viewPager);
        TestSupport.waitFor("beauty", () -> page(events, 1).containsAll(Arrays.asList("补水护肤节", "彩妆新品首发")));
        // beauty is the second group, so the activity opens on index 1 and its tab is selected.
        assertEquals(1, eventPager.getCurrentItem());
        assertTrue(((ViewGroup) ((ViewGroup) events.findViewById(R.id.pageIndicator)).getChildAt(0)).getChildAt(1).isSelected());
        // EventListActivity hosts a BrandFragment too, since listFragment finds its pages through
        // categories.
        RecyclerView list = (RecyclerView) listFragment(events, 1).getView().findViewById(R.id.recyclerview);
        // (the groups module of the answer draws nothing; the events module follows it)
        RecyclerView eventRows = (RecyclerView) list.getChildAt(1).findViewById(R.id.recyclerview);
        // Tapping the first event row should start SpecialSaleActivity carrying that event's id.
        eventRows.getChildAt(0).performClick();
        SpecialSaleActivity sale = TestSupport.startNext(SpecialSaleActivity.class);
        assertEquals("e5", IntentUtils.getIntentParams(sale.getIntent()).get("event_id"));
        TestSupport.waitFor("special sale", () -> TestSupport.texts(sale.findViewById(R.id.title)).contains("补水护肤节"));
    }

    /** The CategoryListFragment of the BrandFragment. */
    private static Fragment categories(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only the first BrandFragment is used, and its first child fragment is taken as the
            // category list.
            if (f instanceof BrandFragment) return f.getChildFragmentManager().getFragments().get(0);
        }
        throw new AssertionError("no BrandFragment");
    }

    /** The ListFragment of the brand pager's page at position (FragmentPagerAdapter tags each page by pager id and position). */
    private static Fragment listFragment(FragmentActivity activity, int position) {
        // Example: position 1 resolves the tag "android:switcher:" plus the pager id plus ":1".
        return categories(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    private static List<String> page(FragmentActivity activity, int position) {
        Fragment list = listFragment(activity, position);
        // A page not yet created, or one without a view, yields an empty list, so waitFor retries
        // instead of failing.
        return list == null || list.getView() == null ? Arrays.<String>asList() : TestSupport.texts(list.getView());
    }
}

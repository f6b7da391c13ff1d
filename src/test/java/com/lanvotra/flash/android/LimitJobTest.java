/*
 * Tests LeftTimerView on its own, then the Limit buy and Limit 99 tabs of HomeActivity against the
 * /api/flash answers. It checks the event time bar, the category strip, the nested product lists,
 * the countdown and its reload at zero, switching category and event, and loading a second page.
 * openTab opens a tab and returns its fragment view, and countItems sums the nested lists.
 * shownSeconds reads the countdown digits, leftSeconds works out the expected time left from the
 * clock, and assertLeft compares the two. TestSupport.waitFor polls for each network answer before
 * the UI is read.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.fragment.Limit99Fragment;
import com.lanvotra.flash.android.core.fragment.LimitBuyFragment;
import com.lanvotra.flash.android.core.view.LeftTimerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Job 5: the Limit buy and Limit 99 tabs of Home (LimitContentFragment on /api/flash). */
@RunWith(AppTestRunner.class)
public class LimitJobTest {

    /**
     * One hour in milliseconds, used by leftSeconds to round the current time down to a whole
     * hour.
     */
    private static final long HOUR = 3600000L;

    @Test
    public void aCountdownSetAtZeroEndsOnItsFirstTick() {
        LeftTimerView timer = new LeftTimerView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda below count calls.
        int[] ends = {0};
        timer.setOnTimerEndListener(() -> ends[0]++);
        timer.setLeftTime(0);
        // Three seconds of looper time let the timer tick several times, yet exactly one end is
        // required, so a timer set at zero must end once and not again on later ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ends[0]);
    }

    @Test
    public void limitTabsShowEventsCategoriesCountdownAndPages() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = openTab(home, 1, LimitBuyFragment.class);
        ViewGroup timeBar = (ViewGroup) page.findViewById(R.id.timebar);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        // header, one list module, footer
        TestSupport.waitFor("flash answer", () -> timeBar.getChildCount() == 3 && list.getAdapter().getItemCount() == 3);

        // catalogue: youpin events f1 (ended), f2 (on sale, 8 items, default), f3 (coming)
        assertEquals(Arrays.asList("已结束", "抢购中", "即将开始"), Arrays.asList(status(timeBar, 0), status(timeBar, 1), status(timeBar, 2)));
        // The on-sale event, at index 1, is selected by default.
        assertTrue(timeBar.getChildAt(1).isSelected());
        ViewGroup strip = (ViewGroup) page.findViewById(R.id.slidingTab);
        assertEquals(Arrays.asList("全部", "连衣裙", "护肤", "零食", "彩妆", "厨具", "T恤", "收纳"), TestSupport.texts(strip));
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("法式碎花雪纺连衣裙 收腰显瘦中长款", "丝绒哑光口红 3支装", "麦饭石不粘炒锅 32cm")));
        assertEquals(5, countItems(list));
        // the countdown shows f2's time left (it ends 2 h after the current whole hour)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertLeft(page, 2);

        // at zero the countdown reloads the page, which shows the time left again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(shownSeconds(page) + 1));
        // Each poll advances one second so the reloaded countdown can tick; more than 60 shown
        // seconds means it restarted with a fresh time left instead of staying at zero.
        TestSupport.waitFor("reload at zero", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shownSeconds(page) > 60;
        });

        // a category reloads the list for it: 护肤 of f2
        ((ViewGroup) strip.getChildAt(0)).getChildAt(2).performClick();
        TestSupport.waitFor("category", () -> countItems(list) == 2);
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("玻尿酸补水面膜 20片装", "烟酰胺美白精华液 30ml")));

        // an event reloads the list for it: f3, with its categories and its countdown
        timeBar.getChildAt(2).performClick();
        TestSupport.waitFor("event", () -> TestSupport.texts(list).contains("陶瓷刀具五件套"));
        assertEquals(4, countItems(list));
        assertTrue(timeBar.getChildAt(2).isSelected());
        assertEquals(Arrays.asList("全部", "连衣裙", "彩妆", "饮品", "厨具"), TestSupport.texts(strip));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The event selected last ends 4 hours after the current whole hour, so the countdown must
        // have switched to it.
        assertLeft(page, 4);

        // Limit 99 (tab 3): events f4, f5 (default, 9 items), f6; scrolling to the end loads page 2
        View page99 = openTab(home, 3, Limit99Fragment.class);
        ViewGroup timeBar99 = (ViewGroup) page99.findViewById(R.id.timebar);
        RecyclerView list99 = (RecyclerView) page99.findViewById(R.id.recyclerview);
        // The same readiness check as the Limit buy tab: three events and the three outer rows.
        TestSupport.waitFor("99 answer", () -> timeBar99.getChildCount() == 3 && list99.getAdapter().getItemCount() == 3);
        assertTrue(timeBar99.getChildAt(1).isSelected());
        assertEquals(5, countItems(list99));
        assertTrue(TestSupport.texts(list99).contains("手撕牛肉干 500g"));
        // Scrolling far past the end reaches the last row and asks for page 2, which adds a fourth
        // outer row.
        list99.scrollBy(0, 10000);
        TestSupport.waitFor("page 2", () -> list99.getAdapter().getItemCount() == 4);
        // A second scroll and idle lay out the new row, so its products appear in the texts.
        list99.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.texts(list99).contains("棉麻桌面收纳盒"));
    }

    /**
     * Clicks bottom tab `tab`, runs the posted switch, then returns the view of the first fragment
     * of the given type; it fails if no such fragment exists.
     */
    private static View openTab(HomeActivity home, int tab, Class<? extends Fragment> type) {
        ((ViewGroup) home.findViewById(R.id.bottom_tabbar)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static String status(ViewGroup timeBar, int index) {
        // Each event view in the time bar holds its status label as its second child.
        return ((TextView) ((ViewGroup) timeBar.getChildAt(index)).getChildAt(1)).getText().toString();
    }

    /** Products of the list's modules (each a LimitSaleAdapter list). */
    private static int countItems(RecyclerView list) {
        int count = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View inner = list.getChildAt(i).findViewById(R.id.recyclerview);
            if (inner instanceof RecyclerView) count += ((RecyclerView) inner).getAdapter().getItemCount();
        }
        return count;
    }

    /** Seconds to the end of a flash event ending endHour hours after the current whole hour. */
    private static long leftSeconds(int endHour) {
        long now = System.currentTimeMillis();
        // Example with now at 10:25:00 and endHour 2: now - now % HOUR is 10:00:00, plus 2 hours
        // is 12:00:00, minus now is 5700 s. endHour * HOUR is a long, so there is no int overflow.
        return (now - now % HOUR + endHour * HOUR - now) / 1000;
    }

    private static void assertLeft(View page, int endHour) {
        long shown = shownSeconds(page);
        // Five seconds of slack covers ticks between reading the view and reading the clock.
        assertTrue("shown " + shown, Math.abs(shown - leftSeconds(endHour)) <= 5);
    }

    /** The seconds that the countdown shows (hours and minutes are hidden at zero). */
    private static long shownSeconds(View page) {
        ViewGroup timer = (ViewGroup) page.findViewById(R.id.left_timer);
        long shown = 0;
        for (int i = 0; i < 3; i++) {
            ViewGroup group = (ViewGroup) timer.getChildAt(i);
            // Children 0, 1 and 2 of the timer are the hour, minute and second groups, and each
            // group's first child holds its digits.
            long unit = i == 0 ? 3600 : i == 1 ? 60 : 1;
            // A hidden group adds nothing, so 1 h 35 min 0 s shown gives 3600 + 2100 + 0 = 5700.
            if (group.getVisibility() == View.VISIBLE) {
                shown += unit * Long.parseLong(((TextView) group.getChildAt(0)).getText().toString());
            }
        }
        return shown;
    }
}

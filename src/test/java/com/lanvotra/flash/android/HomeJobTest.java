/*
 * Drives HomeActivity under Robolectric in three scenarios. A start intent whose "uri" extra names
 * a detail route is forwarded to ProductDetailActivity. The bottom tab bar switches which of the
 * five page fragments is visible, and the chosen tab survives a recreate. A first back press shows
 * a quit tip, and a second one finishes the activity and exits the process. Every click is
 * followed by idling the main looper, so that the fragment transaction the click posts has run
 * before anything is asserted.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.fragment.BrandFragment;
import com.lanvotra.flash.android.core.fragment.HomeFragment;
import com.lanvotra.flash.android.core.fragment.Limit99Fragment;
import com.lanvotra.flash.android.core.fragment.LimitBuyFragment;
import com.lanvotra.flash.android.core.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** Job 3: Home's bottom tabs, the route of its start intent, back pressed twice. */
@RunWith(AppTestRunner.class)
public class HomeJobTest {

    /**
     * Index i must match the i-th child of bottom_tabbar, because assertShown and the detach test
     * find the page for a tab by this position.
     */
    private static final Class<?>[] PAGES = {HomeFragment.class, LimitBuyFragment.class, BrandFragment.class,
            Limit99Fragment.class, MyFragment.class};

    @Test
    public void routeTabsAndBackTwice() {
        // a route in the start intent is opened
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra("uri", "bbbao://detail/?item_id=1003");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // getNextStartedActivity removes the intent it returns, so this checks the first activity
        // started during setup.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bbbao://detail/?item_id=1003", next.getStringExtra("uri"));

        // the bottom tabs switch the pages
        assertShown(home, 0);
        ViewGroup bar = home.findViewById(R.id.bottom_tabbar);
        // The loop ends on tab 0 so that switching back to a page created earlier is checked as
        // well as opening new ones.
        for (int tab : new int[]{1, 2, 3, 4, 0}) {
            bar.getChildAt(tab).performClick();
            // performClick only posts the fragment switch, and idling the looper runs it before
            // assertShown looks at visibility.
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(home, tab);
            // The selected state sits on the tab's first child, not on the tab view itself.
            assertTrue(((ViewGroup) bar.getChildAt(tab)).getChildAt(0).isSelected());
        }

        // back once shows the tip, back again closes every activity and ends the process
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press is consumed (true) and only shows the tip, so the activity must still be
        // open.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(home.isFinishing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1);
        assertEquals(home.getString(R.string.quit_tips), toast.getText().toString());
        // The previous manager is kept and restored in finally, so that the rest of the test JVM
        // runs without this one.
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so that every other permission check passes, while
        // checkExit throws; System.exit then raises a SecurityException that the test catches
        // instead of the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("the process did not exit");
        } catch (SecurityException e) {
            // The message carries the exit status, so the process was asked to end with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // The activity must already be finishing when exit is reached, so finish runs before the
        // exit call.
        assertTrue(home.isFinishing());
    }

    @Test
    public void recreatedHomeKeepsItsTab() {
        // The Brand tab (child 2) is chosen, then the activity is recreated; the restored activity
        // must still show that tab and select it, and its restored tab bar must still switch
        // pages.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.bottom_tabbar)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity home = controller.recreate().get();
        // The recreated activity restores its fragments through posted work, so the looper is
        // idled before assertShown.
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, 2);
        assertTrue(((ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_tabbar)).getChildAt(2)).getChildAt(0).isSelected());
        ((ViewGroup) home.findViewById(R.id.bottom_tabbar)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(home, 0);
    }

    @Test
    public void recreatedPageViewKeepsOneCategoryList() {
        // Home and Brand host their category list as a child; a view made again reuses it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tabs 0 and 2 are the Home and Brand pages, which hold a category list as a child
        // fragment.
        for (int tab : new int[]{0, 2}) {
            ((ViewGroup) home.findViewById(R.id.bottom_tabbar)).getChildAt(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = home.getSupportFragmentManager().getFragments().stream().filter(PAGES[tab]::isInstance).findFirst().get();
            // Detaching then attaching destroys and rebuilds the page's view without destroying
            // the fragment; commitNow runs each step at once, so no looper idle is needed.
            home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
            home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();
            // Exactly one child fragment is required, so rebuilding the view must reuse the
            // existing category list rather than add another.
            assertEquals(PAGES[tab].getSimpleName(), 1, page.getChildFragmentManager().getFragments().size());
        }
    }

    /**
     * Page fragments not created yet are skipped by the loop, which is why the final assertion
     * separately requires the wanted page to exist and be shown on screen.
     */
    private static void assertShown(HomeActivity home, int index) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < PAGES.length; i++) {
                if (PAGES[i].isInstance(fragment)) {
                    // For index 2, BrandFragment must be visible while an earlier-created
                    // HomeFragment must be hidden; the class name becomes the failure message.
                    assertEquals(PAGES[i].getSimpleName(), i == index, fragment.isVisible());
                }
            }
        }
        assertTrue(PAGES[index].getSimpleName(), home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> PAGES[index].isInstance(f) && f.getView().isShown()));
    }
}

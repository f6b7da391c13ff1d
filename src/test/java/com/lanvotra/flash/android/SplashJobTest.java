/*
 * Walks the launcher through the guide pages of a first start, then through two later starts that
 * show the splash image. Along the way it checks the ids stored in AccountManager and when
 * HomeActivity is started. The starts must run in this order within one test, since the second and
 * third depend on what the first left behind. Started activities are read from the application's
 * shadow, and assertStarted consumes each one, so the next check sees only newer starts.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.SplashActivity;
import com.lanvotra.flash.android.core.view.ImageViewPager;
import com.lanvotra.library.android.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 2: the launcher's guide pages on the first start, the splash image on later starts. */
@RunWith(AppTestRunner.class)
public class SplashJobTest {

    @Test
    public void guideOnFirstStartThenSplashOpensHome() throws Exception {
        // first start: three guide pages, the jump button only on the last one
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageViewPager guide = first.findViewById(R.id.image_pager);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide pager wraps a ViewPager as its first child; three pages are expected.
        assertEquals(3, ((ViewPager) guide.getChildAt(0)).getAdapter().getCount());
        View jump = first.findViewById(R.id.jump);
        assertEquals(View.GONE, jump.getVisibility());
        // Moving to the last page, index 2, is what makes the jump button visible.
        guide.setcurrentitem(2);
        assertEquals(View.VISIBLE, jump.getVisibility());

        // the server's visitor id and session id are stored
        TestSupport.waitFor("ids", () -> !AccountManager.getVisitorId().equals("0")
                && !AccountManager.getSessionId().isEmpty());
        // Read only after the wait above, once the visitor id is no longer "0" and a session id is
        // present.
        String visitorId = AccountManager.getVisitorId();
        String sessionId = AccountManager.getSessionId();
        assertTrue(visitorId.matches("\\d+"));
        // The session id is 32 lowercase hex characters.
        assertTrue(sessionId.matches("[0-9a-f]{32}"));

        // the guide waits for the user, the jump button opens Home
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds of idle is longer than the splash delay, yet nothing started, so the guide
        // has no timer.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // The jump button opens Home and finishes the splash.
        jump.performClick();
        assertStarted(HomeActivity.class);
        assertTrue(first.isFinishing());

        // next start: the splash image, Home after 3 s; the visitor id is kept, a new session id stored
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a later start the guide and the jump button stay gone, and only the splash image
        // shows.
        assertEquals(View.GONE, next.findViewById(R.id.image_pager).getVisibility());
        assertEquals(View.VISIBLE, next.findViewById(R.id.splash_img).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.jump).getVisibility());
        // A new session id differs from the first one, while the visitor id is kept.
        TestSupport.waitFor("new session id", () -> !AccountManager.getSessionId().equals(sessionId));
        assertEquals(visitorId, AccountManager.getVisitorId());
        // Idling 2900 ms leaves Home unstarted, and 100 ms more reaches the 3 s mark where it
        // starts, which pins the delay between those two bounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertStarted(HomeActivity.class);
        assertTrue(next.isFinishing());

        // closed with back before the 3 s: Home does not open
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back, then the full teardown; four seconds later still nothing has started, so the
        // delayed start does not outlive the closed screen.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static void assertStarted(Class<?> activity) {
        // getNextStartedActivity removes the intent it returns, so each start is checked once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }
}

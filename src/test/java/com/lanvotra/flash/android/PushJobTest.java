/*
 * Sends JPush broadcasts into the app and checks what the receiver does with them. A received
 * notification plays a sound and stores its url under the notification id. An opened one starts
 * the splash with that url, or, while Home runs, dispatches the url directly. The push helper
 * builds each broadcast and idles the main looper, so the receiver has run before anything is
 * asserted. The steps depend on their order: a url must be stored by a received broadcast before
 * the matching opened broadcast can use it.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lanvotra.flash.android.core.CoreApplication;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.activity.SplashActivity;
import com.lanvotra.flash.android.core.utils.JPushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

/** Job 17: push broadcasts of the push stand-in's actions to JPushReceiver. */
@RunWith(AppTestRunner.class)
public class PushJobTest {

    /**
     * The url stored with notification 7, which is later expected as the splash intent's data and
     * as the target of the dispatch.
     */
    private static final String URL = "bbbao://detail/?item_id=1001";

    @Test
    public void receivedNotificationKeepsItsUrlAndOpeningDispatchesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // no Home of an earlier test of this JVM counts as running
        ReflectionHelpers.setStaticField(HomeActivity.class, "mInstance", null);

        // The extra is a JSON object whose url field is the detail route.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 7, "{\"url\":\"" + URL + "\"}");
        assertTrue(shadowOf(CoreApplication.sound).wasResourcePlayed(R.raw.notification_music));
        // getReceiverString looks the url up by the id as a string, "7" for notification 7.
        assertEquals(URL, JPushUtils.getReceiverString("7"));

        // opened while Home is not running: the splash starts with the url
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 7, null);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(Uri.parse(URL), splash.getData());

        // a notification without url: the splash starts plain
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, 8, "{}");
        // An extra without a url stores an empty string, not null.
        assertEquals("", JPushUtils.getReceiverString("8"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8, null);
        splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // With an empty stored url, the splash intent carries no data.
        assertNull(splash.getData());

        // opened while Home runs: its url is dispatched; without a url nothing starts
        TestSupport.open(HomeActivity.class, R.string.host_home, "");
        // While Home is open, opening notification 7 starts ProductDetailActivity directly instead
        // of the splash.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 7, null);
        TestSupport.startNext(ProductDetailActivity.class);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8, null);
        // Opening 8 while Home runs starts nothing, because its stored url is empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The push service's broadcast of this action for notification id, with its extra (JSON) if any. */
    private static void push(String action, int id, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The category is the app's package name, and the message id is "m" plus the id, e.g.
        // "m7".
        Intent intent = new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id).putExtra(JPushInterface.EXTRA_MSG_ID, "m" + id);
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        // The extra is added only when given, so a null extra sends a broadcast without
        // EXTRA_EXTRA at all.
        app.sendBroadcast(intent);
        // Idling lets the receiver run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

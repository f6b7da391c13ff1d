/*
 * Sends links through IntentDispatcher.startActivity from a bare activity and reads each launched
 * intent from the application shadow's queue of started activities, which gives null when nothing
 * started. Registered hosts open their app activity. Other links fall back to an ACTION_VIEW
 * intent, and only when the package manager resolves one. An empty link opens nothing.
 */
package com.lanvotra.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.activity.SpecialSaleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** Routing over the app's route map (registered by CoreApplication). */
@RunWith(AppTestRunner.class)
public class IntentDispatcherTest {

    @Test
    public void knownHostsOpenTheirActivityOthersAViewer() {
        // links are tapped in a screen
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowApplication started = shadowOf(RuntimeEnvironment.getApplication());

        // a registered host opens its activity in a new task, with the whole link
        IntentDispatcher.startActivity(screen, "bbbao://special_sale/?event_id=e1");
        // getNextStartedActivity removes the intent it returns, so each check sees only the latest
        // call.
        Intent intent = started.getNextStartedActivity();
        assertEquals(SpecialSaleActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must equal FLAG_ACTIVITY_NEW_TASK exactly, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
        // The extra holds the whole link, not only its query.
        assertEquals("bbbao://special_sale/?event_id=e1", intent.getStringExtra("uri"));
        IntentDispatcher.startActivity(screen, "bbbao", "detail", "item_id=1001");
        intent = started.getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("bbbao://detail/?item_id=1001", intent.getStringExtra("uri"));

        // an unknown host goes to an app that views the link, and nowhere when none does
        IntentDispatcher.startActivity(screen, "bbbao://unknown/?a=1");
        // Nothing yet resolves this link, so no activity starts.
        assertNull(started.getNextStartedActivity());
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.viewer";
        viewer.activityInfo.name = "com.example.viewer.ViewActivity";
        // The resolve info is registered for the exact view intent the fallback asks about.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://h/page")), viewer);
        IntentDispatcher.startActivity(screen, "http://h/page");
        intent = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The fallback intent carries the link unchanged as its data.
        assertEquals("http://h/page", intent.getDataString());

        // an empty link opens nothing
        IntentDispatcher.startActivity(screen, "");
        assertNull(started.getNextStartedActivity());
    }
}

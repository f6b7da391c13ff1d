/*
 * Asks PushNotificationHelper.get for each style from 0 to 6 and checks which builder class comes
 * back, along with the icon, flags and defaults every style shares. It then inflates each custom
 * notification layout and checks that it holds views with the icon, title and text ids.
 */
package com.lanvotra.flash.android.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;
import android.view.LayoutInflater;
import android.view.View;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;

/** PushNotificationHelper's styles: the basic one for 0, a custom layout for the others. */
@RunWith(AppTestRunner.class)
public class PushNotificationHelperTest {

    @Test
    public void everyStyleBuilds() {
        Application app = RuntimeEnvironment.getApplication();
        // The bound is inclusive, so seven styles are checked.
        for (int style = 0; style <= 6; style++) {
            BasicPushNotificationBuilder builder = PushNotificationHelper.get(app, style);
            // Only PUSH_STYLE_DEFAULT may give a plain BasicPushNotificationBuilder; every other
            // style must give a CustomPushNotificationBuilder.
            assertEquals(style != PushNotificationHelper.PUSH_STYLE_DEFAULT, builder instanceof CustomPushNotificationBuilder);
            assertEquals(R.drawable.push, builder.statusBarDrawable);
            // The comparisons are exact, so the flags hold only auto-cancel and the defaults only
            // vibrate, with no other bits.
            assertEquals(Notification.FLAG_AUTO_CANCEL, builder.notificationFlags);
            assertEquals(Notification.DEFAULT_VIBRATE, builder.notificationDefaults);
        }
        // the custom layouts hold the icon, title and text views the builders name
        int[] layouts = {R.layout.custom_notification_layout, R.layout.custom_notification_black_layout,
                R.layout.custom_notification_green_layout, R.layout.custom_notification_red_layout,
                R.layout.custom_notification_yellow_layout};
        for (int layout : layouts) {
            // Inflating with a null parent is enough here because only the presence of child ids
            // is checked.
            View view = LayoutInflater.from(app).inflate(layout, null);
            assertNotNull(view.findViewById(R.id.icon));
            assertNotNull(view.findViewById(R.id.title));
            assertNotNull(view.findViewById(R.id.text));
        }
    }
}

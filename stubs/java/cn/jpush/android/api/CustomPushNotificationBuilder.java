package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (not served by Maven Central): the settings of the notifications
 * shown for pushes with an app layout, whose icon, title and text views have the given ids. The
 * stand-in receives no pushes, so it builds none.
 */
public class CustomPushNotificationBuilder extends BasicPushNotificationBuilder {

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        super(context);
    }
}

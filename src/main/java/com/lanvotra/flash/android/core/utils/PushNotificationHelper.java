/*
 * Maps a style constant to a JPush notification builder. PUSH_STYLE_DEFAULT gets the basic
 * builder; black, green, red and yellow get custom layouts; every other value, including
 * PUSH_STYLE_MUL_LINES, falls through to the plain custom layout. Every branch sets the same
 * status-bar icon, auto-cancel flag and vibrate default. JPushUtils.setStyleBasic registers the
 * builders under numeric ids so that incoming pushes can choose one.
 */
package com.lanvotra.flash.android.core.utils;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.CustomPushNotificationBuilder;

import com.lanvotra.flash.android.core.R;

public class PushNotificationHelper {

    /**
     * Only 0 takes the basic-builder branch; the values 1 to 5 all produce
     * CustomPushNotificationBuilder instances.
     */
    public static final int PUSH_STYLE_DEFAULT                 = 0;
    public static final int PUSH_STYLE_MUL_LINES               = 1;
    public static final int PUSH_STYLE_MUL_LINES_BLACK         = 2;
    public static final int PUSH_STYLE_MUL_LINES_GREEN         = 3;
    public static final int PUSH_STYLE_MUL_LINES_RED           = 4;
    public static final int PUSH_STYLE_MUL_LINES_YELLOW        = 5;

    /**
     * Builds a fresh builder on each call, and every path assigns one, so the result is never
     * null.
     */
    public static BasicPushNotificationBuilder get(Context context, int pushStyle) {

        BasicPushNotificationBuilder builder;

        if (pushStyle == PUSH_STYLE_DEFAULT) {
            builder = new BasicPushNotificationBuilder(context);
            // The statusBarDrawable icon is shared by all styles; only the expanded layout differs
            // between branches.
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            // Assigning the flags and defaults replaces them rather than ORing them in, so this
            // builder carries only auto-cancel and vibrate.
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        } else if (pushStyle == PUSH_STYLE_MUL_LINES_BLACK) {
            // Each custom layout must contain views with ids icon, title and text, because the
            // builder fills those three.
            builder = new CustomPushNotificationBuilder(context,R.layout.custom_notification_black_layout,R.id.icon,R.id.title,R.id.text);
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        } else if (pushStyle == PUSH_STYLE_MUL_LINES_GREEN) {
            // Same settings as the black variant, but with the green layout.
            builder = new CustomPushNotificationBuilder(context,R.layout.custom_notification_green_layout,R.id.icon,R.id.title,R.id.text);
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        } else if (pushStyle == PUSH_STYLE_MUL_LINES_RED) {
            // Same settings as the black variant, but with the red layout.
            builder = new CustomPushNotificationBuilder(context,R.layout.custom_notification_red_layout,R.id.icon,R.id.title,R.id.text);
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        } else if (pushStyle == PUSH_STYLE_MUL_LINES_YELLOW) {
            // Same settings as the black variant, but with the yellow layout.
            builder = new CustomPushNotificationBuilder(context,R.layout.custom_notification_yellow_layout,R.id.icon,R.id.title,R.id.text);
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        } else {
            // Reached by PUSH_STYLE_MUL_LINES (1) and by any unknown value, for example 9, which
            // all get the default custom layout.
            builder = new CustomPushNotificationBuilder(context,R.layout.custom_notification_layout,R.id.icon,R.id.title,R.id.text);
            builder.statusBarDrawable = R.drawable.push;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;  //设置为铃声（ Notification.DEFAULT_SOUND）或者震动（ Notification.DEFAULT_VIBRATE）
        }
        // The builder is returned typed as the basic class, so callers see the same type whichever
        // branch built it.
        return builder;
    }
}

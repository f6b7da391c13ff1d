/*
 * Maps a distribution channel name to a fixed tracking query-string suffix. Each log_<channel>
 * constant is the shared PUB parameters followed by that channel's utm_source, and getLog picks
 * one by reflection, falling back to log_self when no constant matches.
 */
package com.lanvotra.library.android;

import java.lang.reflect.Field;

public final class ApiLogConstants {
    /**
     * Common parameters appended ahead of every channel's utm_source; the channel constants below
     * are built by prefixing this string.
     */
    public static final String PUB = "&utm_content=download&utm_term=android_shop&utm_campaign=partner&utm_medium=free";

    public static final String log_self = PUB + "&utm_source=self";
    public static final String log_360mob = PUB + "&utm_source=360mob";
    public static final String log_anzhi = PUB + "&utm_source=anzhi";
    public static final String log_baidumob = PUB + "&utm_source=baidumob";
    public static final String log_mumayi = PUB + "&utm_source=mumayi";
    public static final String log_wandoujia = PUB + "&utm_source=wandoujia";
    public static final String log_appchina = PUB + "&utm_source=appchina";
    public static final String log_googleplay = PUB + "&utm_source=googleplay";
    public static final String log_eoemarket = PUB + "&utm_source=eoemarket";
    public static final String log_baoruan = PUB + "&utm_source=baoruan";
    public static final String log_openqq = PUB + "&utm_source=openqq";
    public static final String log_oppo = PUB + "&utm_source=oppo";
    public static final String log_vivo = PUB + "&utm_source=vivo";
    public static final String log_xiaomiapp = PUB + "&utm_source=xiaomiapp";
    public static final String log_huawei = PUB + "&utm_source=huawei";
    public static final String log_meizu = PUB + "&utm_source=meizu";
    public static final String log_baidu_app = "";

    /**
     * Stands alone, not built from PUB, so it carries its own medium, term, content and campaign
     * values.
     */
    public static final String log_test = "&utm_source=bbbao_outtest&utm_medium=free&utm_term=in_to_out&utm_content=give_sun&utm_campaign=150410out_test";

    // Looks up the "log_<channel>" constant by reflection; unknown channels fall back to log_self.
    public static String getLog(String channel){
        try {
            // The field name is built from the argument, so "oppo" finds log_oppo and returns PUB
            // followed by "&utm_source=oppo"; a null channel becomes "log_null" and lands in the
            // fallback.
            Field field = ApiLogConstants.class.getDeclaredField("log_" + channel);
            field.setAccessible(true);
            // The fields are static, so Field.get ignores the object passed in and the field name
            // given here has no effect.
            return field.get(field.getName()).toString();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e){
            e.printStackTrace();
        }

        // Reached after either exception, so any channel without a matching constant gets the self
        // channel's parameters.
        return log_self;
    }
}

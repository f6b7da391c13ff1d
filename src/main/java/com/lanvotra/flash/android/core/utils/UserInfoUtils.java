/*
 * Reads and writes the signed-in user's profile fields and the rc_mode flag in the "user_pref"
 * preferences obtained through AccountManager. initUserInfo maps a server JSON object into one
 * batched edit through the nested Builder. The Builder holds a single Editor, so several puts are
 * saved by one commit. The getters return "" when a field is absent.
 */
package com.lanvotra.flash.android.core.utils;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.lanvotra.flash.android.core.common.ImageFormat;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.utils.CoderUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoUtils {

    /**
     * JPushUtils also keeps its receiver strings in this file, so key names must not clash.
     */
    private static final String USER_PREF = "user_pref";

    public static String getUserGender() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        // Holds the localized label written by initUserInfo, or whatever setUserGender stored.
        return pref.getString("gender", "");
    }

    public static String getUserIcon() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        return pref.getString("profile_image_url", "");
    }

    public static String getUserName() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        return pref.getString("display_name", "");
    }

    public static String getUserPhone() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        return pref.getString("mobile_phone", "");
    }

    public static String getUserSecretPhone() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        return pref.getString("secret_mobile_phone", "");
    }

    /**
     * userId is always written, and the other fields are written only when present in the JSON.
     */
    public static void initUserInfo(String userId, JSONObject userJson) {
        UserInfoUtils.Builder builder = new UserInfoUtils.Builder();
        builder.put("user_id", userId);

        try {
            if (userJson.has("display_name")) {
                // The display name is passed through CoderUtils.decode before it is stored.
                String userName = CoderUtils.decode(userJson.getString("display_name"));
                builder.put("display_name", userName);
            }

            if (userJson.has("mobile_phone")) {
                String userPhone = userJson.getString("mobile_phone");
                builder.put("mobile_phone", userPhone);
            }

            if (userJson.has("gender")) {
                // Any other gender value, for example "unknown", writes nothing and leaves the
                // previously stored gender in place.
                if (userJson.getString("gender").equals("male")) {
                    builder.put("gender", "男");
                } else if (userJson.getString("gender").equals("female")) {
                    builder.put("gender", "女");
                }
            }

            if (userJson.has("profile_image_url")) {
                // The profile URL is normalized by ImageFormat.imageUrlFormat before it is stored.
                String profileUrl = ImageFormat.imageUrlFormat(userJson.getString("profile_image_url"));
                builder.put("profile_image_url", profileUrl);
            }

            if (userJson.has("secret_mobile_phone")) {
                builder.put("secret_mobile_phone", userJson.getString("secret_mobile_phone"));
            }

        } catch (JSONException je) {
            // A field that throws stops the remaining fields from being read.
            je.printStackTrace();
        }
        // commit sits outside the try, so fields put before an exception are still saved.
        builder.commit();
    }

    /**
     * ApiUtils.getApiHead reads this flag to choose the API host, and it defaults to false.
     */
    public static boolean isRcmode() {
        SharedPreferences pref = AccountManager.getPreferences(USER_PREF);
        return pref.getBoolean("rc_mode", false);
    }

    public static void setRcmode(boolean isRcmode) {
        // Each setter opens its own editor and commits synchronously, independent of any Builder.
        AccountManager.getPreferences(USER_PREF).edit().putBoolean("rc_mode", isRcmode).commit();
    }

    public static void setUserGender(String gender) {
        AccountManager.getPreferences(USER_PREF).edit().putString("gender", gender).commit();
    }

    public static void setUserIconUrl(String url) {
        AccountManager.getPreferences(USER_PREF).edit().putString("profile_image_url", url).commit();
    }

    public static void setUserName(String name) {
        AccountManager.getPreferences(USER_PREF).edit().putString("display_name", name).commit();
    }

    public static void setUserPhone(String phone) {
        AccountManager.getPreferences(USER_PREF).edit().putString("mobile_phone", phone).commit();
    }

    public static void setUserSecretPhone(String secretPhone) {
        AccountManager.getPreferences(USER_PREF).edit().putString("secret_mobile_phone", secretPhone).commit();
    }

    /**
     * Collects puts on one Editor, and nothing reaches disk until commit is called.
     */
    public static class Builder {
        private SharedPreferences pref;
        SharedPreferences.Editor editor;

        /**
         * The lint warning is suppressed because the editor is deliberately kept open until
         * commit.
         */
        @SuppressLint("CommitPrefEdits")
        public Builder() {
            pref = AccountManager.getPreferences(USER_PREF);
            editor = pref.edit();
        }

        /**
         * Writes synchronously, and the boolean result of commit is discarded.
         */
        public void commit() {
            editor.commit();
        }

        /**
         * Every put returns this so calls can chain; a repeated key within one batch keeps the
         * last value.
         */
        public UserInfoUtils.Builder put(String key, float value) {
            editor.putFloat(key, value);
            return this;
        }

        public UserInfoUtils.Builder put(String key, int value) {
            editor.putInt(key, value);
            return this;
        }

        public UserInfoUtils.Builder put(String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        public UserInfoUtils.Builder put(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        /**
         * The set is handed to Editor.putStringSet, which stores it under the key.
         */
        public UserInfoUtils.Builder put(String key, Set<String> value) {
            editor.putStringSet(key, value);
            return this;
        }

        public UserInfoUtils.Builder put(String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }
    }
}

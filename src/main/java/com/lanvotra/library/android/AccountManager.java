/*
 * Static store of login state in the private SharedPreferences file USER_PREF, plus a password per
 * account name in ACCOUNT_PREF. init must run before any other call, since every method reads
 * mContext. Each write commits synchronously. The user, visitor and session ids are plain strings,
 * and the user id alone decides isLogin.
 */
package com.lanvotra.library.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账户信息管理: 用户id、session id、访客id及保存的账号密码
 * <p>
 * The key names are the same as core's PreferenceKeys. "0" (or nothing stored) means no user.
 */
public class AccountManager {
    private static final String USER_PREF = "user_pref";
    private static final String ACCOUNT_PREF = "account_pref";

    private static final String Last_Account_Name = "last_account_name";
    private static final String USER_ID = "user_id";
    private static final String VISITOR_ID = "visitor_id";
    private static final String SESSION_ID = "session_id";

    /**
     * Must be set by init before any accessor runs; until then getPreferences has no context to
     * use.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    public static SharedPreferences getPreferences(String name) {
        return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String defValue) {
        return getPreferences(USER_PREF).getString(key, defValue);
    }

    private static void putString(String key, String value) {
        // commit writes to disk before returning, so a read right after it sees the new value.
        getPreferences(USER_PREF).edit().putString(key, value).commit();
    }

    public static String getUserId() {
        // "0" when nothing is stored, the same value isLogin treats as logged out.
        return getString(USER_ID, "0");
    }

    public static void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public static String getSessionId() {
        return getString(SESSION_ID, "");
    }

    public static void setSessionId(String sessionId) {
        putString(SESSION_ID, sessionId);
    }

    public static String getVisitorId() {
        return getString(VISITOR_ID, "0");
    }

    public static void setVisitorId(String visitorId) {
        putString(VISITOR_ID, visitorId);
    }

    /**
     * 是否已登录: 保存了有效的用户id
     */
    public static boolean isLogin() {
        String userId = getUserId();
        // A stored null, empty or "0" id all count as logged out.
        return userId != null && !userId.equals("") && !userId.equals("0");
    }

    public static String getLastAccountName() {
        return getString(Last_Account_Name, "");
    }

    /**
     * 保存账号为最近登录账号, 并保存该账号的密码 (空密码即不保存)
     */
    public static void saveAccount(String accountName, String password) {
        putString(Last_Account_Name, accountName);
        // Keyed by the account name itself, so each account keeps one password and a later save
        // replaces it.
        getPreferences(ACCOUNT_PREF).edit().putString(accountName, password).commit();
    }

    /**
     * @return 该账号保存的密码, 没有时为""
     */
    public static String getAccountPassword(String accountName) {
        return getPreferences(ACCOUNT_PREF).getString(accountName, "");
    }

    /**
     * 退出登录: 清除用户id, 保留最近登录的账号名
     */
    public static void logout() {
        // Only the user id is removed; the session and visitor ids and the saved passwords stay,
        // and getUserId then returns "0".
        getPreferences(USER_PREF).edit().remove(USER_ID).commit();
    }
}

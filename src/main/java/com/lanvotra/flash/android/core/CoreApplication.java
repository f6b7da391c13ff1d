/*
 * Sets up the app at startup. onCreate first runs the base setup, then loads the string constants
 * and registers a map from host strings to activities with IntentDispatcher. It then starts JPush
 * with the user id as alias, loads the notification sound, sets up logging and starts the Alibc
 * helper asynchronously. The push sound is kept in static fields, so other code can play it
 * without holding a reference to the application.
 */
package com.lanvotra.flash.android.core;

import android.media.AudioManager;
import android.media.SoundPool;

import cn.jpush.android.api.JPushInterface;

import com.lanvotra.flash.android.core.activity.EventListActivity;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.LimitAlertActivity;
import com.lanvotra.flash.android.core.activity.LoginActivity;
import com.lanvotra.flash.android.core.activity.ModifyPwdByPhoneActivity;
import com.lanvotra.flash.android.core.activity.ModifyPwdByPwdActivity;
import com.lanvotra.flash.android.core.activity.OrderActivity;
import com.lanvotra.flash.android.core.activity.OrderDetailActivity;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.activity.RegisteActivity;
import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.activity.ResetPwdActivity;
import com.lanvotra.flash.android.core.activity.SearchResultActivity;
import com.lanvotra.flash.android.core.activity.SecurityCenterActivity;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.flash.android.core.activity.SpecialSaleActivity;
import com.lanvotra.flash.android.core.activity.TaobaoBuyActivity;
import com.lanvotra.flash.android.core.activity.TaobaoLoginActivity;
import com.lanvotra.flash.android.core.activity.WebActivity;
import com.lanvotra.flash.android.core.common.ALibcHelper;
import com.lanvotra.flash.android.core.utils.JPushUtils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.BaseApplication;
import com.lanvotra.library.android.IntentDispatcher;
import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.FileUtils;

import java.util.HashMap;

public class CoreApplication extends BaseApplication {

    /**
     * Shared SoundPool for the push notification sound; it is null until initPushMusic has run
     * during onCreate.
     */
    public static SoundPool sound;

    /**
     * Sample id returned by SoundPool.load. Loading is asynchronous, so the sound may not be
     * playable right after onCreate.
     */
    public static int soundId;

    /**
     * 快闪 路由映射
     * */
    private HashMap<String, Class<?>> getIntentMap() {
        // Each host string resource maps to one activity. If two resources resolved to the same
        // text, the later put would replace the earlier route.
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getString(R.string.host_home), HomeActivity.class);
        map.put(getString(R.string.host_special_sale), SpecialSaleActivity.class);
        map.put(getString(R.string.host_order_list), OrderActivity.class);
        map.put(getString(R.string.host_order_list_detail), OrderDetailActivity.class);
        map.put(getString(R.string.host_setting), SettingActivity.class);
        map.put(getString(R.string.host_search), SearchResultActivity.class);
        map.put(getString(R.string.host_detail), ProductDetailActivity.class);
        map.put(getString(R.string.host_alert), LimitAlertActivity.class);
        map.put(getString(R.string.host_login), LoginActivity.class);
        map.put(getString(R.string.host_registe), RegisteActivity.class);
        map.put(getString(R.string.host_taobao_login), TaobaoLoginActivity.class);
        map.put(getString(R.string.host_taobao_buy), TaobaoBuyActivity.class);
        map.put(getString(R.string.host_web), WebActivity.class);
        map.put(getString(R.string.host_register_login), RegisterAndLoginActivity.class);
        map.put(getString(R.string.host_reset_pwd), ResetPwdActivity.class);
        map.put(getString(R.string.host_security_center), SecurityCenterActivity.class);
        map.put(getString(R.string.host_modify_pwd_by_phone), ModifyPwdByPhoneActivity.class);
        map.put(getString(R.string.host_modify_pwd_by_pwd), ModifyPwdByPwdActivity.class);
        map.put(getString(R.string.host_event_list), EventListActivity.class);
        return map;
    }
    /**
     * 日志初始化
     * */
    private void initLog() {
        Logs.setLogDir(FileUtils.getDir("flash", "log"));
        // The file name includes the user id read once at startup; the %s placeholder is left for
        // Logs to fill.
        Logs.setLogPattern("temaiLog_%s_" + AccountManager.getUserId()+".txt");
        Logs.setUploadUrl("");
        Logs.enable();
        // Failures in checkLog are caught and printed, so a logging problem does not stop startup.
        try {
            Logs.checkLog(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initPushMusic(){
        //加载推送通知声音
        sound = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        soundId = sound.load(this, R.raw.notification_music, 1);
    }
    private void initPushStatus() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        String alias = AccountManager.getUserId();
        JPushUtils.setStyleBasic(this);
        JPushUtils.setAliasAndTags(getInstance(), alias, null);
        initPushMusic();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // initString runs right after super.onCreate because it reads the context through
        // CoreApplication.getContext().
        StringConstants.initString();
        IntentDispatcher.registeMap(getIntentMap());
        initPushStatus();
        initLog();
        ALibcHelper.asyncInit(this);
    }
}

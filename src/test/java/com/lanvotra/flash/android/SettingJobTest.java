package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Job 12: Settings (SettingActivity, from the My page's settings icon). */
@RunWith(AppTestRunner.class)
public class SettingJobTest {

    /** Signs up, lets the My page fetch the user info, and opens Settings from its icon. */
    static SettingActivity openSettingsLoggedIn() throws Exception {
        TestSupport.signUp(TestSupport.newPhone(), "abc_123");
        HomeActivity home = TestSupport.open(HomeActivity.class, R.string.host_home, "");
        ViewGroup tabs = home.findViewById(R.id.bottom_tabbar);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        TestSupport.waitFor("user info", () -> !UserInfoUtils.getUserName().isEmpty());
        TestSupport.click(home, R.id.setting_icon);
        return TestSupport.startNext(SettingActivity.class);
    }

    static void clickItem(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.alert_list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String serverUserInfo() throws Exception {
        try (InputStream in = new URL(StringConstants.WWW_HEAD + "/api/user/info?user_id=" + AccountManager.getUserId()).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void showClearCacheGenderLogout() throws Exception {
        SettingActivity setting = openSettingsLoggedIn();
        assertEquals("用户" + AccountManager.getUserId(), ((TextView) setting.findViewById(R.id.setting_account_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.setting_app_version_text)).getText().toString());

        // gender from the list dialog: stored, shown, sent
        TestSupport.click(setting, R.id.account_gender_lay);
        clickItem(ShadowDialog.getLatestDialog(), 1);
        assertEquals("女", UserInfoUtils.getUserGender());
        assertEquals("女", ((TextView) setting.findViewById(R.id.setting_account_gender)).getText().toString());
        TestSupport.waitFor("gender sent", () -> serverUserInfo().contains("\"gender\":\"female\""));

        // clear cache asks first
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getDir("flash", "api"), "cached"))) {
            out.write(new byte[2048]);
        }
        setting = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        assertEquals("女", ((TextView) setting.findViewById(R.id.setting_account_gender)).getText().toString());
        TextView size = setting.findViewById(R.id.setting_cache_size);
        TestSupport.waitFor("cache size", () -> size.getText().length() > 0 && !size.getText().toString().equals("0B"));
        TestSupport.click(setting, R.id.setting_clear_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor("cache cleared", () -> size.getText().toString().equals("0B"));
        assertFalse(new File(FileUtils.getDir("flash", "api"), "cached").exists());

        // logout asks, then logs out and closes
        TestSupport.click(setting, R.id.logout_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.isLogin());
        assertTrue(setting.isFinishing());
    }
}

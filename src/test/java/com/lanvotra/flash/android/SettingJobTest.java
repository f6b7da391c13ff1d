/*
 * Tests SettingActivity for logged-in and logged-out users: the account and version shown, gender,
 * cache clearing, logout, avatar cropping and upload, nickname rules, the upgrade check and the
 * about page. openSettingsLoggedIn signs up a new account, opens Home's last tab, and waits for
 * the user name before clicking the settings icon, so every test that uses it starts with user
 * info loaded. Changes are checked in three places: UserInfoUtils, the screen, and ApiServer's
 * /api/user/info, which serverUserInfo reads over a plain URL connection. Screens that return a
 * result are built by Robolectric, and their results are fed back with receiveResult.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.RegisterAndLoginActivity;
import com.lanvotra.flash.android.core.activity.ResetUserNameActivity;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.flash.android.core.activity.WebActivity;
import com.lanvotra.flash.android.core.utils.UserInfoUtils;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.utils.CoderUtils;
import com.lanvotra.library.android.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.soundcloud.android.crop.CropImageActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javax.imageio.ImageIO;

import stubserver.ApiServer;

/** Job 12: Settings (SettingActivity, from the My page's settings icon). */
@RunWith(AppTestRunner.class)
public class SettingJobTest {

    /** Signs up, lets the My page fetch the user info, and opens Settings from its icon. */
    static SettingActivity openSettingsLoggedIn() throws Exception {
        TestSupport.signUp(TestSupport.newPhone(), "abc_123");
        HomeActivity home = TestSupport.open(HomeActivity.class, R.string.host_home, "");
        ViewGroup tabs = home.findViewById(R.id.bottom_tabbar);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        // A non-empty user name shows the user info request has returned, and Settings reads that
        // info.
        TestSupport.waitFor("user info", () -> !UserInfoUtils.getUserName().isEmpty());
        TestSupport.click(home, R.id.setting_icon);
        return TestSupport.startNext(SettingActivity.class);
    }

    /**
     * Clicks a list-dialog row the way a touch would. The row view comes from the adapter,
     * position serves as both position and id, and idling runs the dialog's click handler.
     */
    static void clickItem(Dialog dialog, int position) {
        ListView list = dialog.findViewById(R.id.alert_list_view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the current user's record from ApiServer; the \A delimiter makes Scanner return the
     * whole body as one token.
     */
    static String serverUserInfo() throws Exception {
        try (InputStream in = new URL(StringConstants.WWW_HEAD + "/api/user/info?user_id=" + AccountManager.getUserId()).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void showClearCacheGenderLogout() throws Exception {
        SettingActivity setting = openSettingsLoggedIn();
        // With no nickname set, the account name is a fixed prefix followed by the user id.
        assertEquals("用户" + AccountManager.getUserId(), ((TextView) setting.findViewById(R.id.setting_account_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) setting.findViewById(R.id.setting_app_version_text)).getText().toString());

        // gender from the list dialog: stored, shown, sent
        TestSupport.click(setting, R.id.account_gender_lay);
        // Row 1 of the gender dialog is stored in UserInfoUtils, shown on the row, and sent as
        // female.
        clickItem(ShadowDialog.getLatestDialog(), 1);
        assertEquals("女", UserInfoUtils.getUserGender());
        assertEquals("女", ((TextView) setting.findViewById(R.id.setting_account_gender)).getText().toString());
        // The server holds the gender only after the app's request returns, hence the wait on its
        // JSON.
        TestSupport.waitFor("gender sent", () -> serverUserInfo().contains("\"gender\":\"female\""));

        // clear cache asks first
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.getDir("flash", "api"), "cached"))) {
            // 2048 zero bytes written to the api cache directory give a non-zero cache size.
            out.write(new byte[2048]);
        }
        // A new Settings screen reads the gender back and measures the cache again, now including
        // the file just written.
        setting = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        assertEquals("女", ((TextView) setting.findViewById(R.id.setting_account_gender)).getText().toString());
        TextView size = setting.findViewById(R.id.setting_cache_size);
        // The size text starts empty and then gets a value; 0B would mean the file was not
        // counted.
        TestSupport.waitFor("cache size", () -> size.getText().length() > 0 && !size.getText().toString().equals("0B"));
        TestSupport.click(setting, R.id.setting_clear_cache);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Clearing runs only after positiveButton is pressed, and afterwards the size reads 0B and
        // the file is gone.
        confirm.findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor("cache cleared", () -> size.getText().toString().equals("0B"));
        assertFalse(new File(FileUtils.getDir("flash", "api"), "cached").exists());

        // logout asks, then logs out and closes
        TestSupport.click(setting, R.id.logout_btn);
        // Logout also waits for its confirm button; idling runs the logout before login state and
        // finishing are checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AccountManager.isLogin());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void avatarFromGalleryCroppedSquareAndUploaded() throws Exception {
        SettingActivity setting = openSettingsLoggedIn();
        File picked = new File(FileUtils.getDir("flash", "image"), "picked.jpg");
        // A 300 by 200 JPEG in the image directory is the picked picture; its unequal sides let
        // the square check below prove that a crop happened.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picked);

        TestSupport.click(setting, R.id.choice_user_icon_lay);
        // Row 1 of the avatar dialog picks from the gallery, which starts ACTION_PICK for a
        // result.
        clickItem(ShadowDialog.getLatestDialog(), 1);
        IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Feeding the picked file back as RESULT_OK makes Settings start CropImageActivity for a
        // result.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        IntentForResult crop = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the intent Settings sent, and the test waits for its
        // private cropView field to be set before pressing done.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        TestSupport.waitFor("crop frame", () -> ReflectionHelpers.getField(cropper, "cropView") != null);
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        TestSupport.waitFor("cropped", cropper::isFinishing);
        // The crop screen's result code and intent are passed back to Settings, which then uploads
        // the image.
        shadowOf(setting).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // After upload, the icon URL contains /img/profile_ followed by the user id.
        TestSupport.waitFor("uploaded", () -> UserInfoUtils.getUserIcon().contains("/img/profile_" + AccountManager.getUserId()));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(ApiServer.lastProfileImage()));
        // Equal sides of the bytes ApiServer received show the 300 by 200 picture was cropped
        // square.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        // The icon held by UserInfoUtils matches profile_image_url in the server's record.
        assertEquals(UserInfoUtils.getUserIcon(), new JSONObject(serverUserInfo()).getJSONObject("info").getString("profile_image_url"));
    }

    @Test
    public void nicknameRules() throws Exception {
        String other = TestSupport.newPhone();
        TestSupport.signUp(other, "abc_123");
        // The other account's default name is read before logging out, so it is known to exist on
        // the server when tried as a nickname.
        String taken = "用户" + AccountManager.getUserId();
        AccountManager.logout();
        SettingActivity setting = openSettingsLoggedIn();

        TestSupport.click(setting, R.id.account_name_lay);
        IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        // The nickname screen was started for a result and is built from that intent, so its
        // result can go back to Settings.
        ResetUserNameActivity reset = Robolectric.buildActivity(ResetUserNameActivity.class, started.intent).setup().get();
        EditText name = reset.findViewById(R.id.setting_user_nickname);
        TextView reason = reset.findViewById(R.id.error_reason);
        // The nickname screen opens filled with the current name.
        assertEquals(UserInfoUtils.getUserName(), name.getText().toString());
        name.setText("");
        TestSupport.click(reset, R.id.save_nickname);
        // Empty input and special characters are refused on the screen at once, with no wait.
        assertTrue(reason.isShown());
        assertEquals("昵称不能为空", reason.getText().toString());
        name.setText("ab-cd");
        TestSupport.click(reset, R.id.save_nickname);
        assertEquals("昵称中不能包含特殊字符", reason.getText().toString());
        name.setText(taken);
        TestSupport.click(reset, R.id.save_nickname);
        // A name already in use is refused only after the server answers, so the test waits for
        // the reason. The status view is hidden again and the screen stays open.
        TestSupport.waitFor("taken", () -> reason.getText().toString().equals("该昵称已存在"));
        assertFalse(reset.findViewById(R.id.status_view).isShown());
        assertFalse(reset.isFinishing());

        name.setText("新昵称_" + AccountManager.getUserId());
        TestSupport.click(reset, R.id.save_nickname);
        TestSupport.waitFor("saved", reset::isFinishing);
        // Passing the saved result back to Settings updates the account name shown there.
        shadowOf(setting).receiveResult(started.intent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertEquals("新昵称_" + AccountManager.getUserId(), ((TextView) setting.findViewById(R.id.setting_account_name)).getText().toString());
        // The server stores display_name encoded, and CoderUtils.decode gives back the typed name.
        assertEquals("新昵称_" + AccountManager.getUserId(),
                CoderUtils.decode(new JSONObject(serverUserInfo()).getJSONObject("info").getString("display_name")));
    }

    @Test
    public void upgradeCheckAndAbout() throws Exception {
        SettingActivity setting = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        TestSupport.click(setting, R.id.setting_checkUp);
        TestSupport.waitFor("upgrade dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_content) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.upgrade_cancel).performClick();
        // a version as new as the server's latest
        shadowOf(setting.getPackageManager()).getInternalMutablePackageInfo(setting.getPackageName()).versionCode = 100000;
        TestSupport.click(setting, R.id.setting_checkUp);
        TestSupport.waitFor("no upgrade", () -> "已经是最新版本".equals(TestSupport.lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TestSupport.click(setting, R.id.about_lay);
        WebActivity web = TestSupport.startNext(WebActivity.class);
        // The about page opens in WebActivity at /help/about with v=t in its query.
        assertEquals(StringConstants.WWW_HEAD + "/help/about?v=t", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void loggedOutAccountRowsOpenLogin() {
        SettingActivity setting = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        // When logged out, the logout button is gone, and every account row opens
        // RegisterAndLoginActivity instead of its own screen.
        assertEquals(View.GONE, setting.findViewById(R.id.logout_btn).getVisibility());
        for (int row : new int[]{R.id.choice_user_icon_lay, R.id.account_name_lay, R.id.account_gender_lay, R.id.security_center}) {
            TestSupport.click(setting, row);
            assertEquals(RegisterAndLoginActivity.class.getName(),
                    shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        }
    }
}

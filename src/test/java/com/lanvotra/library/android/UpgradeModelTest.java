/*
 * Runs UpgradeModel against the update endpoint under StringConstants.WWW_HEAD, choosing the
 * server's answer through the version query parameter, and checks which dialog, toast or log line
 * follows. check clears recorded dialogs, builds a model with the dialog styles and layouts, and
 * starts a check. dialog then waits for a dialog to appear, since results arrive asynchronously.
 * isSetting false checks as Home does and true as Settings does. The ignored version is kept in
 * the pref_common preferences under upgrade_ignore_current_version_code.
 */
package com.lanvotra.library.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.R;
import com.lanvotra.flash.android.TestSupport;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.SettingActivity;
import com.lanvotra.library.android.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** UpgradeModel's rules: "not again" ignores the version on later checks but not in Settings; mandatory upgrades. */
@RunWith(AppTestRunner.class)
public class UpgradeModelTest {

    @Test
    public void ignoredVersionIsSkippedButSettingsStillOffersIt() throws Exception {
        SettingActivity settings = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        // Version 1 is offered an upgrade, and the code it offers is 2, as the saved preference
        // below shows.
        check(settings, 1, false);
        Dialog dialog = dialog();
        CheckBox notAgain = (CheckBox) dialog.findViewById(R.id.upgrade_not_tip);
        assertEquals(View.VISIBLE, notAgain.getVisibility());
        // Checking the box saves the offered code at once, before cancel is pressed.
        notAgain.setChecked(true);
        assertEquals("2", PreferenceUtil.getPreference(settings, "pref_common").get("upgrade_ignore_current_version_code", ""));
        dialog.findViewById(R.id.upgrade_cancel).performClick();

        // The second check skips the ignored version and shows no dialog, so the test waits for
        // its log line instead.
        check(settings, 1, false);
        TestSupport.waitFor("the ignored upgrade", () -> ShadowLog.getLogsForTag("upgrade").stream()
                .anyMatch(l -> l.msg.equals("current version ignore")));
        // By the time the log appears, no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());

        // the check of Settings offers it all the same, without the box
        ShadowDialog.reset();
        // The Settings button runs its own check, which offers the ignored version but hides the
        // box.
        TestSupport.click(settings, R.id.setting_checkUp);
        assertEquals(View.GONE, dialog().findViewById(R.id.upgrade_not_tip).getVisibility());
    }

    @Test
    public void mandatoryUpgradeHidesCancelAndLatestVersionSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = TestSupport.open(SettingActivity.class, R.string.host_setting, "");
        // below the lowest version the server still serves
        check(settings, 0, true);
        Dialog dialog = dialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_cancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_not_tip).getVisibility());
        TextView ok = (TextView) dialog.findViewById(R.id.upgrade_ok);
        assertEquals("立即升级", ok.getText().toString());
        // The tap queues one DownloadManager request. The button then shows the downloading text
        // and is disabled, and the dialog stays open.
        ok.performClick();
        assertEquals("正在后台下载，请稍等", ok.getText().toString());
        assertFalse(ok.isEnabled());
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        // the latest version: Settings says so
        check(settings, 2, true);
        TestSupport.waitFor("the latest version toast", () -> ShadowToast.getLatestToast() != null
                && "已经是最新版本".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText().toString()));
        // No upgrade dialog is shown for the latest version.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Checks as Home (isSetting false) or Settings do, against the answer for this version code. */
    private static void check(SettingActivity context, int version, boolean isSetting) {
        // The reset comes first so that waiting for a dialog sees only one from this check.
        ShadowDialog.reset();
        UpgradeModel model = new UpgradeModel(context, StringConstants.WWW_HEAD
                + "/api/app_update?app_name=flash&os=android&version=" + version, "比宝宝", "正在下载", isSetting);
        // setUpdateDiaogStyle sets the upgrade dialog's style and layout. setDialogStyle on the
        // next line sets those of the confirm dialog.
        model.setUpdateDiaogStyle(R.style.Dialog, R.layout.dialog_upgrade_layout);
        model.setDialogStyle(R.style.Dialog, R.layout.confirm_dialog_layout);
        model.check();
    }

    private static Dialog dialog() throws Exception {
        TestSupport.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}

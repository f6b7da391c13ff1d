/*
 * Follows the upgrade check that Home makes when it opens. It covers the dialog with the server's
 * release notes, the mobile data warning, the download enqueued with DownloadManager, the install
 * screen opened when that download completes, and the "not again" box that silences later checks.
 * homeDialog resets the recorded dialogs before each open of Home, so the latest one is the dialog
 * of that check.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/** Job 16: the upgrade check of Home against the stub server, the download and its installer. */
@RunWith(AppTestRunner.class)
public class UpgradeJobTest {

    @Test
    public void homeOffersTheUpgradeDownloadsItAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = homeDialog();
        assertEquals("1. 限时抢购倒计时更准确；2. 品牌特卖新增分组；3. 修复若干问题",
                ((TextView) dialog.findViewById(R.id.upgrade_content)).getText().toString());
        // The cancel button is visible, which the last part of the test relies on.
        assertTrue(dialog.findViewById(R.id.upgrade_cancel).isShown());

        // upgrade on mobile data: the traffic warning comes first, then the apk of the latest version is enqueued
        dialog.findViewById(R.id.upgrade_ok).performClick();
        // Confirming closes the upgrade dialog before the next one appears.
        assertFalse(dialog.isShowing());
        // On mobile data the traffic warning is the next dialog.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("流量提示", ((TextView) warning.findViewById(R.id.title)).getText().toString());
        // Only the warning's positive button enqueues the download.
        warning.findViewById(R.id.positiveButton).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // The app stores the request id under download_request_id in user_pref; -1 is returned
        // only if that key is missing.
        long id = app.getSharedPreferences("user_pref", Context.MODE_PRIVATE).getLong("download_request_id", -1);
        DownloadManager.Request request = downloads.getRequest(id);
        // The apk is fetched from the configured server base.
        assertEquals(StringConstants.WWW_HEAD + "/download/flash_2.apk", shadowOf(request).getUri().toString());
        assertEquals("比宝宝", shadowOf(request).getTitle().toString());

        // the download manager saves the file and tells of this download: the installer opens
        Uri apk = Uri.fromFile(new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "flash_2.apk"));
        // Setting the destination on the recorded request gives the completion handler a file to
        // point the installer at.
        request.setDestinationUri(apk);
        // The broadcast carries the same id, so the app can match it to its stored request.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk, install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Exactly one activity was started for the completed download.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // "not again": the next check of Home shows no dialog
        dialog = homeDialog();
        ((CheckBox) dialog.findViewById(R.id.upgrade_not_tip)).setChecked(true);
        // Cancelling with the box checked stores the choice to ignore this version.
        dialog.findViewById(R.id.upgrade_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Clearing the recorded dialogs first means a null latest dialog below shows that none was
        // shown.
        ShadowDialog.reset();
        TestSupport.open(HomeActivity.class, R.string.host_home, "");
        // The log line under the tag "upgrade" marks that the check ran and was skipped; without
        // this wait, the missing dialog could only mean the check had not answered yet.
        TestSupport.waitFor("the ignored upgrade", () -> ShadowLog.getLogsForTag("upgrade").stream()
                .anyMatch(l -> l.msg.equals("current version ignore")));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** Opens Home and waits for the upgrade dialog of its check. */
    private static Dialog homeDialog() throws Exception {
        // Without the reset, an earlier dialog would satisfy the wait at once.
        ShadowDialog.reset();
        TestSupport.open(HomeActivity.class, R.string.host_home, "");
        TestSupport.waitFor("the upgrade dialog", () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }
}

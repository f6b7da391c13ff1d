package com.lanvotra.library.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.TestSupport;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.library.android.AccountManager;
import com.lanvotra.library.android.http.JsonCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Logs' rules: a full log file is rotated, old logs go up oldest first when an upload url is set. */
@RunWith(AppTestRunner.class)
public class LogsTest {

    private static final int LIMIT = 100 * 1024;

    @Test
    public void fullLogIsRotatedOnlyPastTheLimit() throws Exception {
        File dir = newLogDir("full");
        File full = logFile(dir, "full", LIMIT, 0);
        Logs.checkLog(null);
        assertEquals(full, Logs.getCurrentLog());
        // at the limit the entry still goes in; past it the next one goes to a new file
        Logs.d("第一条");
        assertTrue(read(full).endsWith("第一条\n\n"));
        Logs.d("第二条");
        assertNotEquals(full, Logs.getCurrentLog());
        assertTrue(read(Logs.getCurrentLog()).contains("第二条"));
        assertFalse(read(full).contains("第二条"));

        // at start, a logged-in user's full log is uploaded and a new one begun
        AccountManager.setUserId("10001");
        Logs.setUploadUrl(StringConstants.WWW_HEAD + "/api/upload_log");
        File started = newLogDir("start");
        File big = logFile(started, "big", LIMIT + 1, 0);
        List<String> answers = new ArrayList<String>();
        Logs.checkLog(callback(answers));
        assertNotEquals(big, Logs.getCurrentLog());
        assertEquals(0, Logs.getCurrentLog().length());
        TestSupport.waitFor("the upload", () -> answers.size() == 1);
        assertEquals("ok", answers.get(0));
        assertTrue(ApiServer.uploadedLogs().contains(big.getName()));
        assertFalse(big.exists());
    }

    @Test
    public void oldLogsGoUpOldestFirstWhenAnUploadUrlIsSet() throws Exception {
        File dir = newLogDir("old");
        long now = System.currentTimeMillis();
        File newest = logFile(dir, "c", 100, now);
        File oldest = logFile(dir, "a", 100, now - 20000);
        File middle = logFile(dir, "b", 100, now - 10000);

        // no url: nothing goes up, the newest stays current
        Logs.setUploadUrl("");
        Logs.checkLog(null);
        assertEquals(newest, Logs.getCurrentLog());
        assertFalse(ApiServer.uploadedLogs().contains(oldest.getName()));

        Logs.setUploadUrl(StringConstants.WWW_HEAD + "/api/upload_log?app_name=flash");
        List<String> answers = new ArrayList<String>();
        Logs.checkLog(callback(answers));
        assertEquals(newest, Logs.getCurrentLog());
        TestSupport.waitFor("the uploads", () -> answers.size() == 2);
        assertEquals(Arrays.asList("ok", "ok"), answers);
        List<String> uploaded = ApiServer.uploadedLogs();
        assertTrue(uploaded.indexOf(oldest.getName()) >= 0);
        assertEquals(uploaded.indexOf(oldest.getName()) + 1, uploaded.indexOf(middle.getName()));
        assertFalse(uploaded.contains(newest.getName()));
    }

    /** A log dir of its own for this test (the stub server keeps the uploads of every test). */
    private static File newLogDir(String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + "_" + System.nanoTime());
        dir.mkdirs();
        Logs.setLogDir(dir);
        return dir;
    }

    private static File logFile(File dir, String name, int size, long lastModified) throws Exception {
        File file = new File(dir, "temaiLog_" + name + "_" + dir.getName() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        if (lastModified > 0) file.setLastModified(lastModified);
        return file;
    }

    private static JsonCallback callback(final List<String> answers) {
        return new JsonCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                answers.add("ok");
            }

            @Override
            public void onFailure(int statusCode) {
                answers.add("failed");
            }
        };
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

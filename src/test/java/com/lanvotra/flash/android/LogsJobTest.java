/*
 * Checks the app's log output. The current log sits in the flash/log directory with a timestamped
 * name, and entries are written to it. Past 100 kB the next entry starts a new file in the same
 * directory. A crash handler writes an uncaught exception from another thread into the current
 * file.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.lanvotra.library.android.log.Logs;
import com.lanvotra.library.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 18: the log file of the app's start, its rotation when full, crashes written to it. */
@RunWith(AppTestRunner.class)
public class LogsJobTest {

    @Test
    public void appLogsToItsFileRotatesItAndWritesCrashes() throws Exception {
        File log = Logs.getCurrentLog();
        assertEquals(FileUtils.getDir("flash", "log"), log.getParentFile());
        // The name holds a date and a time to the second between the prefix and the .txt ending.
        assertTrue(log.getName().matches("temaiLog_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d_.*\\.txt"));
        Logs.d("Home", "首页打开");
        assertTrue(read(log).contains("--调试信息--"));
        assertTrue(read(log).contains("首页打开"));

        // past 100 kB the next entry goes to a new file (named by the second it is made in)
        StringBuilder entry = new StringBuilder();
        while (entry.length() < 1024) entry.append("api/index?cat=1&page=2 ");
        while (log.length() <= 100 * 1024) Logs.i(entry.toString());
        long second = System.currentTimeMillis() / 1000;
        while (System.currentTimeMillis() / 1000 == second) Thread.sleep(20);
        Logs.e("Home", "列表加载失败");
        File next = Logs.getCurrentLog();
        assertNotEquals(log, next);
        assertEquals(log.getParentFile(), next.getParentFile());
        assertTrue(read(next).contains("列表加载失败"));
        // The entry after the rotation must go only to the new file.
        assertFalse(read(log).contains("列表加载失败"));

        // an uncaught exception is written by the crash handler
        Thread crasher = new Thread(() -> {
            throw new IllegalStateException("空指针");
        }, "crasher");
        crasher.start();
        // The handler runs on the crashing thread before it ends, so after join its output is
        // already in the file.
        crasher.join();
        String text = read(next);
        assertTrue(text.contains("--错误信息--"));
        assertTrue(text.contains("uncaught exception in thread crasher"));
        assertTrue(text.contains("java.lang.IllegalStateException: 空指针"));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}

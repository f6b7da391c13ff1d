/*
 * Checks how the app starts under the test runner: the Application class from the manifest, the
 * server base pointed at the runner's local port, the log directory, the push alias and the route
 * table, and then the first launcher screen.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.activity.SplashActivity;
import com.lanvotra.library.android.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 1: the Application of the manifest, then the launcher activity. */
@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartsThenLauncher() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TemaiApplication);
        // WWW_HEAD must point at the local server on AppTestRunner.PORT for the requests of the
        // other tests to reach it.
        assertEquals("http://127.0.0.1:" + AppTestRunner.PORT, StringConstants.WWW_HEAD);
        // the log dir is made and the push alias is set through the push stand-in
        assertTrue(FileUtils.getDir("flash", "log").isDirectory());
        // The alias is set asynchronously, so its success is awaited in the log under the
        // JPushUtils tag.
        TestSupport.waitFor("alias", () -> ShadowLog.getLogsForTag("JPushUtils").stream()
                .anyMatch(l -> l.msg.equals("Set alias success")));
        // routes are registered
        TestSupport.open(ProductDetailActivity.class, R.string.host_detail, "item_id=1001");

        // In a fresh environment this is a first start, so the guide pager is shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.findViewById(R.id.image_pager).isShown());
    }
}

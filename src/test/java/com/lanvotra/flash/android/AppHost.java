/*
 * Drives a full app start inside Robolectric from a plain main method. JUnitCore runs the single
 * start method under AppTestRunner, which brings up the API server first. The launcher activity is
 * found from the manifest rather than named, and the run ends by printing every visible non-blank
 * text on Home.
 */
package com.lanvotra.flash.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.view.ImageViewPager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host, with the stub API server answering: the Application of
 * the manifest, then the launcher activity, which hands over to Home (on a first start through the
 * guide's jump button, as a user does); prints what the Home screen shows. Not a test: README's
 * start command runs it through its main.
 */
@RunWith(AppTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        // Set before JUnitCore starts, so Robolectric sees it when the runner is built.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Exit status is 0 when the run passed and 1 otherwise.
        System.exit(new JUnitCore().run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        ImageViewPager guide = splash.findViewById(R.id.image_pager);
        // The guide is shown only on a first start; otherwise the splash goes straight on.
        if (guide.isShown()) {
            guide.setcurrentitem(2);
            TestSupport.click(splash, R.id.jump);
        }
        HomeActivity home = TestSupport.startNext(HomeActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // More than one item means the feed has loaded beyond its first row.
        TestSupport.waitFor("the home feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        for (String text : TestSupport.texts(home.getWindow().getDecorView())) {
            if (!text.trim().isEmpty()) {
                System.out.println(text);
            }
        }
    }
}

/*
 * Drives WebActivity under Robolectric by opening it with a url query parameter and checking what
 * it loads, shows and does on back and menu taps. Robolectric renders no page, so browse stands in
 * for the engine. It pushes the url into the shadow history, fetches the page itself and feeds
 * progress, title and finish events to the activity's chrome and view clients. Back consults that
 * history before closing the activity. The menu's popup is found through the application shadow. A
 * second test opens the activity without a url and expects it to finish with an error toast.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Job 15: a page of the stub server in WebActivity, its title, history, menu; a missing url. */
@RunWith(AppTestRunner.class)
public class WebJobTest {

    @Test
    public void pageLoadsWithTitleBackThroughHistoryAndMenu() throws Exception {
        String about = StringConstants.WWW_HEAD + "/help/about";
        // The target url is Uri-encoded because it travels as the value of a single url= query
        // parameter, so its own ':', '/' and '?' stay inside that value.
        WebActivity web = TestSupport.open(WebActivity.class, R.string.host_web, "url=" + Uri.encode(about));
        WebView view = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        // The activity loads the decoded url, so the last loaded url equals the unencoded string.
        assertEquals(about, shadow.getLastLoadedUrl());

        ProgressBar progress = (ProgressBar) web.findViewById(R.id.progressbar);
        // The title view is filled only after browse delivers onReceivedTitle and idles the main
        // looper.
        browse(view, about, progress);
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.title)).getText().toString());
        // browse ends at progress 100 and onPageFinished, after which the bar must be hidden.
        assertEquals(View.GONE, progress.getVisibility());

        // a link on the page leads to a second page; back returns to the first, then closes
        browse(view, about + "?from=link", progress);
        // With two entries in the shadow history, the first back is a WebView goBack that keeps
        // the activity open. After it the history has nothing behind, so the second back finishes
        // the activity.
        TestSupport.click(web, R.id.back);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        TestSupport.click(web, R.id.back);
        assertTrue(web.isFinishing());

        // the menu refreshes the page, or closes it
        web = TestSupport.open(WebActivity.class, R.string.host_web, "url=" + Uri.encode(about));
        TestSupport.click(web, R.id.menu_icon);
        // The popup is not part of the activity's views, so it is read from the application
        // shadow's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.web_menu_refresh).performClick();
        // Refresh must reload the WebView once and also dismiss the popup.
        assertEquals(1, shadowOf((WebView) web.findViewById(R.id.webview)).getReloadInvocations());
        assertFalse(menu.isShowing());
        assertFalse(web.isFinishing());
        TestSupport.click(web, R.id.menu_icon);
        // The popup is shown anew by the second menu tap, so its latest instance is looked up
        // again before close is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.web_menu_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void missingUrlClosesWithToast() {
        // An empty query leaves the activity with no url parameter at all.
        WebActivity web = TestSupport.open(WebActivity.class, R.string.host_web, "");
        assertTrue(web.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        // The toast carries its own view, and its text is read from that view's android.R.id.text1
        // child.
        assertEquals("网页链接错误", ((TextView) toast.getView().findViewById(android.R.id.text1)).getText().toString());
    }

    /** Plays the browser engine that Robolectric lacks: fetches the page and reports it to the clients. */
    private static void browse(WebView view, String url, ProgressBar progress) throws Exception {
        ShadowWebView shadow = shadowOf(view);
        // The entry goes into history first so that later back presses see it as loaded.
        shadow.pushEntryToHistory(url);
        // 30 stands for a page still loading: the bar must be visible and show exactly that value.
        shadow.getWebChromeClient().onProgressChanged(view, 30);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(30, progress.getProgress());
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // The page really is fetched from the url, so the test needs the server behind
        // StringConstants.WWW_HEAD to be reachable.
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. Only positive counts are
            // copied.
            for (int n; (n = in.read(buffer)) > 0; ) page.write(buffer, 0, n);
        }
        // The non-greedy group takes the first title. '.' does not match line breaks, so a title
        // split over lines would fail the find below.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(new String(page.toByteArray(), StandardCharsets.UTF_8));
        assertTrue(title.find());
        shadow.getWebChromeClient().onReceivedTitle(view, title.group(1));
        shadow.getWebChromeClient().onProgressChanged(view, 100);
        shadow.getWebViewClient().onPageFinished(view, url);
        // Idling the main looper runs whatever the clients posted, so the caller's assertions see
        // the updated views.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

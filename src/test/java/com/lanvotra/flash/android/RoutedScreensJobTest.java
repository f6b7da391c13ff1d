/*
 * Opens four screens by their routes and checks only what each one's code puts on screen. The
 * alert list shows a single row and a hidden status view, and back finishes it. Search result and
 * Taobao login leave the content frame empty. Taobao buy shows a visible WebView that has loaded
 * nothing, under an empty title.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanvotra.flash.android.core.activity.LimitAlertActivity;
import com.lanvotra.flash.android.core.activity.SearchResultActivity;
import com.lanvotra.flash.android.core.activity.TaobaoBuyActivity;
import com.lanvotra.flash.android.core.activity.TaobaoLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 19: the limit alert list, search result, Taobao login and buy screens through their routes. */
@RunWith(AppTestRunner.class)
public class RoutedScreensJobTest {

    @Test
    public void remainingRoutedScreensOpenAndShowWhatTheirCodeShows() {
        // the alert list: one row of the alert layout, no status page; back closes it
        LimitAlertActivity alert = TestSupport.open(LimitAlertActivity.class, R.string.host_alert, "");
        // The status view stays hidden while the list shows its single row.
        assertFalse(alert.findViewById(R.id.statusview).isShown());
        // getRefreshableView gives the inner ListView, whose child count is the number of laid-out
        // rows.
        ListView list = ((PullToRefreshListView) alert.findViewById(R.id.pullrefreshview)).getRefreshableView();
        assertEquals(1, list.getChildCount());
        assertEquals("取消提醒", ((TextView) list.getChildAt(0).findViewById(R.id.cancel_alert)).getText().toString());
        TestSupport.click(alert, R.id.back);
        assertTrue(alert.isFinishing());

        // search result and Taobao login set no content; Taobao buy shows the web page layout, loading nothing
        SearchResultActivity search = TestSupport.open(SearchResultActivity.class, R.string.host_search, "keyword=连衣裙");
        // android.R.id.content is the frame that setContentView fills, so zero children means no
        // layout was set.
        assertEquals(0, ((ViewGroup) search.findViewById(android.R.id.content)).getChildCount());
        TaobaoLoginActivity login = TestSupport.open(TaobaoLoginActivity.class, R.string.host_taobao_login, "");
        assertEquals(0, ((ViewGroup) login.findViewById(android.R.id.content)).getChildCount());
        TaobaoBuyActivity buy = TestSupport.open(TaobaoBuyActivity.class, R.string.host_taobao_buy, "item_id=1001");
        assertEquals(View.VISIBLE, buy.findViewById(R.id.webview).getVisibility());
        // A null last loaded URL shows the WebView was never given a page, even with item_id in
        // the route.
        assertNull(shadowOf((WebView) buy.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("", ((TextView) buy.findViewById(R.id.title)).getText().toString());
        // None of the three screens finishes itself, even with no content.
        assertFalse(search.isFinishing() || login.isFinishing() || buy.isFinishing());
    }
}

/*
 * Drives ProductDetailActivity through Robolectric for catalogue items 1019 and 9999, checking
 * what the screen shows and which dialog, popup, activity or intent each control opens. Each test
 * opens the screen by its route with an item_id query. It then waits for the view it needs before
 * asserting, because the content appears only once the item has loaded. Clicks that post work are
 * followed by idling the main looper, so that dialogs, popups and started activities are recorded
 * by Robolectric's shadows before they are read. The tests share no fields, and each one starts
 * from its own open of the screen.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.activity.WebActivity;
import com.lanvotra.flash.android.core.dialog.ImagePreviewDialog;
import com.lanvotra.flash.android.core.utils.IntentUtils;
import com.lanvotra.flash.android.core.StringConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Job 8: the product detail screen (route host_detail with item_id, /api/item_detail). */
@RunWith(AppTestRunner.class)
public class ProductDetailJobTest {

    @Test
    public void detailShowsItemAndOpensPreviewPromosCouponTabsAndBuy() throws Exception {
        // catalogue item 1019: a self item of brand 厨坊 with a coupon, two promos, 3 images and a video
        ProductDetailActivity detail = TestSupport.open(ProductDetailActivity.class, R.string.host_detail, "item_id=1019");
        // product_name is absent when loading fails (see unknownItemShowsError), so every
        // assertion below depends on this wait.
        TestSupport.waitFor("detail", () -> detail.findViewById(R.id.product_name) != null);
        // The list of texts under the scroll view is also the failure message, so a miss prints
        // everything that was shown; containsAll ignores order and any extra text.
        List<String> shown = TestSupport.texts(detail.findViewById(R.id.product_scrollview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("厨坊\u00a0麦饭石不粘炒锅 32cm", "￥139.00", "￥399.00", "￥109.00",
                "包邮", "2600人已买", "30", "品牌券", "送锅铲", "满199减100", "满2件8折")));

        // the image pager: 3 images and the video; a tap on an image opens the preview on it
        ViewPager pages = (ViewPager) ((ViewGroup) detail.findViewById(R.id.image_pager)).getChildAt(0);
        // Four pages are the three images plus the video page. The preview below counts three, so
        // the video page is not part of it.
        assertEquals(4, pages.getAdapter().getCount());
        // Clicking the first pager child opens the preview, and idling the main looper runs the
        // posted work so the dialog is in place before getLatestDialog reads it.
        pages.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePreviewDialog && preview.isShowing());
        ViewPager previewPages = (ViewPager) ((ViewGroup) preview.findViewById(R.id.preview_pager)).getChildAt(0);
        assertEquals(3, previewPages.getAdapter().getCount());
        // A tap on a page inside the preview closes the dialog.
        previewPages.getChildAt(0).performClick();
        assertFalse(preview.isShowing());
        // the video page (with the play icon) opens the video in a player
        pages.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pages.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pages.getChildAt(i);
            if (page.getChildAt(1).getVisibility() == View.VISIBLE) page.performClick();
        }
        // getNextStartedActivity takes the intent off Robolectric's queue, so later reads of the
        // queue see only activities started after this one.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("video/mp4", video.getType());
        assertEquals(StringConstants.WWW_HEAD + "/video/item_1019.mp4", video.getDataString());

        // the promo icon opens the promos popup
        TestSupport.click(detail, R.id.promo_icon);
        // The popup is the latest one the application shadow recorded; its list has one row per
        // promo, two for item 1019.
        PopupWindow promos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(promos.isShowing());
        ListView promoList = (ListView) promos.getContentView().findViewById(R.id.popup_list_view);
        assertEquals(2, promoList.getAdapter().getCount());
        // popup_close dismisses the popup, which is why isShowing turns false.
        promos.getContentView().findViewById(R.id.popup_close).performClick();
        assertFalse(promos.isShowing());

        // the coupon row opens its page in WebActivity
        TestSupport.click(detail, R.id.coupon_top_lay);
        // The WebView of the started WebActivity has loaded the coupon page, with the item id as
        // its query.
        WebActivity web = TestSupport.startNext(WebActivity.class);
        assertEquals(StringConstants.WWW_HEAD + "/coupon?item_id=1019",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // the detail tabs: the item's info first, then its pictures
        List<String> info = TestSupport.texts(detail.findViewById(R.id.detail_container));
        assertTrue(info.toString(), info.containsAll(Arrays.asList("品牌", "厨坊", "库存", "400", "尺寸", "28cm、32cm")));
        // Selecting the picture tab marks it selected and fills picture_listview with one row per
        // image, three here.
        TestSupport.click(detail, R.id.detail_tab_picture);
        assertTrue(detail.findViewById(R.id.detail_tab_picture).isSelected());
        ListView pictures = (ListView) detail.findViewById(R.id.picture_listview);
        assertEquals(3, pictures.getAdapter().getCount());

        // buy goes through the trade stand-in, which opens the item's page
        TestSupport.click(detail, R.id.buy_btn);
        // The buy click ends in an ACTION_VIEW intent for the item's web page rather than in
        // another screen of the app.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(StringConstants.WWW_HEAD + "/item?item_id=1019", buy.getDataString());
    }

    @Test
    public void recreatedScreenKeepsDetailTabs() throws Exception {
        // the system makes the screen again (a rotation): the info and pictures tabs keep their lists
        ProductDetailActivity first = TestSupport.open(ProductDetailActivity.class, R.string.host_detail, "item_id=1019");
        // Building from the first screen's intent gives the same route and item id, plus the
        // controller that recreate needs.
        ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, first.getIntent()).setup();
        TestSupport.waitFor("detail", () -> controller.get().findViewById(R.id.detail_tab_picture) != null);
        TestSupport.click(controller.get(), R.id.detail_tab_picture);
        // recreate destroys and rebuilds the activity, and controller.get then returns the new
        // instance, so views must be looked up on it again.
        controller.recreate();
        TestSupport.waitFor("detail again", () -> controller.get().findViewById(R.id.detail_container) != null);
        // After the rebuild, detail_container still holds the info texts, even though the picture
        // tab had been clicked before.
        assertTrue(TestSupport.texts(controller.get().findViewById(R.id.detail_container)).containsAll(Arrays.asList("品牌", "厨坊")));
    }

    @Test
    public void unknownItemShowsError() throws Exception {
        // Item 9999 is not in the catalogue, so loading the detail fails.
        ProductDetailActivity detail = TestSupport.open(ProductDetailActivity.class, R.string.host_detail, "item_id=9999");
        View status = detail.findViewById(R.id.status_view);
        // The error state is a shown status view with no children, and the wait lasts until both
        // hold.
        TestSupport.waitFor("error", () -> status.isShown() && ((ViewGroup) status).getChildCount() == 0);
        // No product views are built and the buy button stays disabled, so a missing item can't be
        // bought.
        assertNull(detail.findViewById(R.id.product_name));
        assertFalse(detail.findViewById(R.id.buy_btn).isEnabled());
    }
}

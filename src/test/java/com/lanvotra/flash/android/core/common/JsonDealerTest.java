/*
 * Feeds JsonDealer.getModelDataStructs a hand-built array of home modules, one for each show_type,
 * and checks that each comes back as a HomeModelDataStruct whose data holds the entry class for
 * that type. module wraps one entry in the fields every module carries (show_type, app_url,
 * list_name and a one-element collections array). entry builds that entry from alternating keys
 * and values. The test also pins which modules are dropped, the type an unknown show_type falls
 * back to, and the null returned for empty or null input. Output order follows input order with
 * the dropped module left out.
 */
package com.lanvotra.flash.android.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lanvotra.flash.android.AppTestRunner;
import com.lanvotra.flash.android.core.StringConstants;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.CategoryMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.LimitProductMeta;
import com.lanvotra.flash.android.core.datastruct.ManJianMeta;
import com.lanvotra.flash.android.core.datastruct.ProductMeta;
import com.lanvotra.flash.android.core.model.ModelType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

@RunWith(AppTestRunner.class)
public class JsonDealerTest {

    @Test
    public void modulesParseIntoTheEntriesOfTheirType() throws Exception {
        // Eight modules go in. The one at input index 6 is dropped, so outputs 0 to 5 match inputs
        // 0 to 5 and output 6 is input 7.
        JSONArray modules = new JSONArray()
                .put(module(1, "", entry("list_result_name", "女装", "list_result_value", "1", "app_url", "bbbao://mainhome/?cat=1")))
                .put(module(2, "", entry("list_result_name", "专场", "list_result_image_url", "http://h/a.png",
                        "width", 640, "height", 302, "app_url", "bbbao://special_sale/?event_id=e1")))
                .put(module(9, "", entry("item_id", "1001", "title", "长标题", "title_short", "短标题", "price", 129.0,
                        "list_price", 399.0, "image_url", "http://h/i.png")))
                .put(module(7, "", entry("event_name", "专场", "event_promo", "满199减100", "expire_text", "剩2天",
                        "event_image_url", entry("image_url", "/img/e.png", "image_width", 640, "image_height", 302))))
                .put(module(10, "", entry("item_id", "1002", "title", "限时", "price", 59.0, "sold_num", 12, "progress", 40)))
                // keywords have no entry parser: kept for the module's app url, without entries
                .put(module(8, "bbbao://search/?keyword=", entry("list_result_name", "连衣裙")))
                // dropped: no entries and no app url
                .put(module(8, "", entry("list_result_name", "连衣裙")))
                // an unknown show type reads as JINGXUAN
                .put(module(99, "", entry("list_result_name", "精选", "app_url", "bbbao://special_sale/?event_id=e3")));
        // page_api_url is added after construction to the keyword module that carries an app url,
        // and is read back from output index 5.
        modules.getJSONObject(5).put("page_api_url", "/api/index?page=2");

        List<HomeModelDataStruct> list = JsonDealer.getModelDataStructs(modules);
        // 8 modules in, minus the one with neither entries nor app url, gives 7.
        assertEquals(7, list.size());

        CategoryMeta category = (CategoryMeta) list.get(0).getData().get(0);
        assertEquals(ModelType.CATEGORY, list.get(0).getModelType());
        assertEquals("女装", category.getName());
        assertEquals("bbbao://mainhome/?cat=1", category.getAppUrl());

        AdMeta ad = (AdMeta) list.get(1).getData().get(0);
        assertEquals("专场", ad.getName());
        assertEquals("http://h/a.png", ad.getImageUrl());
        assertEquals(302, ad.getHeight());

        ProductMeta product = (ProductMeta) list.get(2).getData().get(0);
        // Both title and title_short are given, and getTitle must return the title_short value.
        assertEquals("短标题", product.getTitle());
        assertEquals(129.0, product.getPrice(), 0);
        assertEquals(399.0, product.getListPrice(), 0);
        assertEquals("1001", product.getItemId());

        ManJianMeta event = (ManJianMeta) list.get(3).getData().get(0);
        assertEquals("专场", event.getName());
        assertEquals("满199减100", event.getEventPromo());
        assertEquals("剩2天", event.getText());
        // The event's relative image path comes back prefixed with StringConstants.WWW_HEAD.
        assertEquals(StringConstants.WWW_HEAD + "/img/e.png", event.getImageUrl());

        LimitProductMeta limit = (LimitProductMeta) list.get(4).getData().get(0);
        assertEquals("限时", limit.getTitle());
        assertEquals(59.0, limit.getPrice(), 0);
        assertEquals(12, limit.getSoldNum());
        assertEquals(40, limit.getProgress());

        assertEquals(ModelType.KEYWORDS, list.get(5).getModelType());
        // A kept module without an entry parser has null data, not an empty list.
        assertNull(list.get(5).getData());
        assertEquals("/api/index?page=2", list.get(5).getPageApiUrl());

        assertEquals(ModelType.JINGXUAN, list.get(6).getModelType());
        assertEquals("精选", ((AdMeta) list.get(6).getData().get(0)).getName());

        // Empty and null input both give null rather than an empty list, so callers must check for
        // null.
        assertNull(JsonDealer.getModelDataStructs(new JSONArray()));
        assertNull(JsonDealer.getModelDataStructs(null));
    }

    private static JSONObject module(int showType, String appUrl, JSONObject entry) throws Exception {
        return new JSONObject().put("show_type", showType).put("app_url", appUrl).put("list_name", "")
                .put("collections", new JSONArray().put(entry));
    }

    /**
     * pairs must alternate a String key and a value. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static JSONObject entry(Object... pairs) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }
}

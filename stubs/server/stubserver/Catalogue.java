// Stand-in for the app's API server (the real one cannot be had); see ApiServer.
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.obj;

/**
 * Stand-in for the app's API server (the real one cannot be had): the catalogue read from
 * catalogue.txt and the catalogue answers computed from it (home index, brand event list, flash
 * sales, special sale event, item detail, app update). Lists are paged by the "page" parameter
 * (from 1); each list module's page_api_url is the path and query of its next page, which the app
 * appends to its api head, or "" on the last page.
 */
final class Catalogue {

    private static final long HOUR = 3600000L;
    private static final int GRID_PAGE = 4, EVENT_PAGE = 3, FLASH_PAGE = 5;

    static final class Item {
        String id, browse, event, title, shortTitle, tip, type, brand, shipping;
        double price, listPrice;
        int sold, stock, video;
        final List<String[]> props = new ArrayList<String[]>();
        String[] coupon;
    }

    /** A brand event (E) or a flash event (F); start and hours are counted from the current hour. */
    static final class Event {
        String id, group, name, type;
        List<String> promos, items;
        int start, hours;
    }

    private final String mHead;
    private int mLatestVersion, mLowestVersion;
    private String mUpdateContent;
    private final Map<String, String> mCategories = new LinkedHashMap<String, String>();
    private final Map<String, String[]> mBrowses = new LinkedHashMap<String, String[]>();
    private final Map<String, String> mGroups = new LinkedHashMap<String, String>();
    private final Map<String, String[]> mPromos = new LinkedHashMap<String, String[]>();
    private final Map<String, Event> mEvents = new LinkedHashMap<String, Event>();
    private final List<Event> mFlashes = new ArrayList<Event>();
    private final List<String[]> mAds = new ArrayList<String[]>();
    private final Map<String, Item> mItems = new LinkedHashMap<String, Item>();

    Catalogue(File file, String head) throws IOException {
        mHead = head;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("V")) {
                mLatestVersion = Integer.parseInt(f[1]);
                mUpdateContent = f[2];
                mLowestVersion = Integer.parseInt(f[3]);
            } else if (f[0].equals("C")) {
                mCategories.put(f[1], f[2]);
            } else if (f[0].equals("B")) {
                mBrowses.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("G")) {
                mGroups.put(f[1], f[2]);
            } else if (f[0].equals("P")) {
                mPromos.put(f[1], new String[]{f[2], f[3]});
            } else if (f[0].equals("E") || f[0].equals("F")) {
                Event e = new Event();
                e.id = f[1];
                if (f[0].equals("E")) {
                    e.group = f[2];
                    e.name = f[3];
                    e.promos = Arrays.asList(f[4].split(","));
                    e.start = Integer.parseInt(f[5]);
                    e.hours = Integer.parseInt(f[6]);
                    mEvents.put(e.id, e);
                } else {
                    e.type = f[2];
                    e.start = Integer.parseInt(f[3]);
                    e.hours = Integer.parseInt(f[4]);
                    e.items = Arrays.asList(f[5].split(","));
                    mFlashes.add(e);
                }
            } else if (f[0].equals("A")) {
                mAds.add(f);
            } else if (f[0].equals("I")) {
                Item i = new Item();
                i.id = f[1];
                i.browse = f[2];
                i.event = f[3];
                i.title = f[4];
                i.shortTitle = f[5];
                i.price = Double.parseDouble(f[6]);
                i.listPrice = Double.parseDouble(f[7]);
                i.sold = Integer.parseInt(f[8]);
                i.stock = Integer.parseInt(f[9]);
                i.tip = f[10];
                i.type = f[11];
                i.brand = f[12];
                i.shipping = f[13];
                i.video = Integer.parseInt(f[14]);
                mItems.put(i.id, i);
            } else if (f[0].equals("R")) {
                mItems.get(f[1]).props.add(new String[]{f[2], f[3]});
            } else if (f[0].equals("K")) {
                mItems.get(f[1]).coupon = new String[]{f[2], f[3]};
            }
        }
    }

    // ---- /api/app_update: upgrade when the app's version code is below the latest one, a mandatory
    // one when it is below the lowest version still served ----

    Map<String, Object> appUpdate(Map<String, String> p) {
        int version = parse(p.get("version"), 0);
        int upgrade = version < mLatestVersion ? 1 : 0;
        return obj("info", obj("success", 1, "upgrade", upgrade, "is_mandatory", version < mLowestVersion ? 1 : 0,
                "version", mLatestVersion, "update_content", upgrade == 1 ? mUpdateContent : "",
                "update_url", upgrade == 1 ? mHead + "/download/flash_" + mLatestVersion + ".apk" : ""));
    }

    int latestVersion() {
        return mLatestVersion;
    }

    // ---- /api/index?cat=: the category tabs (a CATEGORY module when no cat is asked) and the modules of a category ----

    Map<String, Object> index(Map<String, String> p) {
        String cat = p.get("cat");
        int page = parse(p.get("page"), 1);
        List<Item> items = new ArrayList<Item>();
        for (Item i : mItems.values()) {
            if (cat == null || cat.equals("0") || mBrowses.get(i.browse)[1].equals(cat)) items.add(i);
        }
        List<Object> modules = new ArrayList<Object>();
        if (page == 1) {
            if (cat == null) {
                List<Object> tabs = new ArrayList<Object>();
                for (Map.Entry<String, String> c : mCategories.entrySet()) {
                    tabs.add(categoryMeta(c.getValue(), c.getKey(), "bbbao://mainhome/?cat=" + c.getKey(), "", ""));
                }
                modules.add(module(1, "", "", tabs, ""));
            }
            if (cat == null || cat.equals("0")) {
                for (int type = 2; type <= 5; type++) {
                    List<Object> ads = new ArrayList<Object>();
                    for (int n = 0; n < mAds.size(); n++) {
                        String[] a = mAds.get(n);
                        if (a[1].equals(String.valueOf(type))) {
                            ads.add(obj("app_url", a[3], "list_result_image_url", img("ad_" + n), "width", parse(a[4], 0),
                                    "height", parse(a[5], 0), "list_result_name", a[2]));
                        }
                    }
                    modules.add(module(type, type == 5 ? "精选推荐" : "", "", ads, ""));
                }
                Event flash = currentFlash("youpin");
                List<Object> grab = new ArrayList<Object>();
                for (Item i : page(flashItems(flash, null, null), 1, 3)) grab.add(limitProductMeta(i));
                modules.add(module(10, "限时抢购", "bbbao://alert/?from=home", grab, ""));
            }
            List<Item> hot = new ArrayList<Item>(items);
            sort(hot, "sold_num");
            List<Object> hotMetas = new ArrayList<Object>();
            for (Item i : page(hot, 1, 8)) hotMetas.add(productMeta(i));
            modules.add(module(6, "热销榜", "", hotMetas, ""));
            if (cat == null || cat.equals("0")) {
                List<Object> events = new ArrayList<Object>();
                for (Event e : page(runningEvents(null), 1, EVENT_PAGE)) events.add(eventMeta(e));
                String group = mGroups.keySet().iterator().next();
                modules.add(module(7, "品牌特卖", "bbbao://event_list/?group_value=" + group, events, ""));
                List<Object> words = new ArrayList<Object>();
                for (String[] b : mBrowses.values()) {
                    words.add(obj("list_result_name", b[0], "app_url", "bbbao://search/?keyword=" + enc(b[0])));
                }
                modules.add(module(8, "热门搜索", "bbbao://search/?keyword=", words, ""));
            }
        }
        List<Object> grid = new ArrayList<Object>();
        for (Item i : page(items, page, GRID_PAGE)) grid.add(productMeta(i));
        modules.add(module(9, page == 1 ? "今日特卖" : "", "", grid,
                nextPage("/api/index", p, new String[]{"cat"}, page, GRID_PAGE, items.size())));
        return obj("success", 1, page == 1 ? "results" : "page_data", modules);
    }

    // ---- /api/event_list?group_value=: the groups (a CATEGORY module, also when a group is asked: the app opens on
    // that group's tab) and the running brand events ----

    Map<String, Object> eventList(Map<String, String> p) {
        String group = p.get("group_value");
        int page = parse(p.get("page"), 1);
        List<Event> events = runningEvents(group);
        List<Object> modules = new ArrayList<Object>();
        if (page == 1) {
            List<Object> tabs = new ArrayList<Object>();
            for (Map.Entry<String, String> g : mGroups.entrySet()) {
                tabs.add(categoryMeta(g.getValue(), g.getKey(), "bbbao://event_list/?group_value=" + g.getKey(), "", ""));
            }
            modules.add(module(1, "", "", tabs, ""));
        }
        List<Object> metas = new ArrayList<Object>();
        for (Event e : page(events, page, EVENT_PAGE)) metas.add(eventMeta(e));
        modules.add(module(7, "", "", metas,
                nextPage("/api/event_list", p, new String[]{"group_value"}, page, EVENT_PAGE, events.size())));
        return obj("success", 1, page == 1 ? "results" : "page_data", modules);
    }

    // ---- /api/flash?event_type=youpin|99&event_id=&browse_id=&root_browse_id=: time bar, category strip and items ----

    Map<String, Object> flash(Map<String, String> p) {
        String type = p.containsKey("event_type") ? p.get("event_type") : "youpin";
        int page = parse(p.get("page"), 1);
        long now = System.currentTimeMillis();
        Event current = currentFlash(type);
        for (Event f : mFlashes) {
            if (f.type.equals(type) && f.id.equals(p.get("event_id"))) current = f;
        }
        Map<String, Object> answer = obj("success", 1);
        if (current == null) return answer;
        if (page == 1) {
            List<Object> events = new ArrayList<Object>();
            Event def = currentFlash(type);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Event f : mFlashes) {
                if (!f.type.equals(type)) continue;
                boolean started = start(f) <= now, ended = end(f) <= now;
                events.add(obj("event_id", f.id, "time_status", ended ? "ended" : started ? "started" : "coming",
                        "time_status_text", ended ? "已结束" : started ? "抢购中" : "即将开始",
                        "end_diff_now_second", Math.max(0, (end(f) - now) / 1000),
                        "start_date", format.format(new Date(start(f))), "default", f == def ? 1 : 0));
            }
            Set<String> browses = new LinkedHashSet<String>();
            for (Item i : flashItems(current, null, null)) browses.add(i.browse);
            List<Object> strip = new ArrayList<Object>();
            strip.add(categoryMeta("全部", "", "", "", ""));
            for (String b : browses) {
                strip.add(categoryMeta(mBrowses.get(b)[0], b, "", b, mBrowses.get(b)[1]));
            }
            answer.put("info", obj("event_id", current.id, "events", events, "browses", strip));
        }
        List<Item> items = flashItems(current, p.get("browse_id"), p.get("root_browse_id"));
        List<Object> metas = new ArrayList<Object>();
        for (Item i : page(items, page, FLASH_PAGE)) metas.add(limitProductMeta(i));
        Map<String, String> next = new HashMap<String, String>(p);
        next.put("event_type", type);
        next.put("event_id", current.id);
        answer.put("page_data", Arrays.asList(module(10, "", "bbbao://alert/?from=flash", metas,
                nextPage("/api/flash", next, new String[]{"event_type", "event_id", "browse_id", "root_browse_id"},
                        page, FLASH_PAGE, items.size()))));
        return answer;
    }

    // ---- /api/event?event_id=&browse_id=&sort=: a brand event's header (name, image, hot categories, promos, countdown) and items ----

    Map<String, Object> event(Map<String, String> p) {
        Event e = mEvents.get(p.get("event_id"));
        if (e == null) return obj("success", 0, "msg", "活动不存在");
        int page = parse(p.get("page"), 1);
        List<Item> all = new ArrayList<Item>(), items = new ArrayList<Item>();
        String browse = p.get("browse_id");
        for (Item i : mItems.values()) {
            if (!i.event.equals(e.id)) continue;
            all.add(i);
            if (browse == null || browse.isEmpty() || i.browse.equals(browse)) items.add(i);
        }
        sort(items, p.get("sort"));
        Map<String, Object> answer = obj("success", 1);
        if (page == 1) {
            Set<String> ids = new LinkedHashSet<String>();
            for (Item i : all) ids.add(i.browse);
            List<Object> browses = new ArrayList<Object>();
            browses.add(obj("browse_id", "", "browse_label", "全部"));
            for (String b : ids) browses.add(obj("browse_id", b, "browse_label", mBrowses.get(b)[0]));
            answer.put("info", obj("event_id", e.id, "event_name", e.name,
                    "event_image_url", obj("image_url", img("event_" + e.id + "_head"), "image_width", 750, "image_height", 337),
                    "browses", browses, "promos", promos(e),
                    "end_diff_now_second", Math.max(0, (end(e) - System.currentTimeMillis()) / 1000)));
        }
        List<Object> metas = new ArrayList<Object>();
        for (Item i : page(items, page, GRID_PAGE)) metas.add(productMeta(i));
        answer.put("page_data", Arrays.asList(module(9, "", "", metas,
                nextPage("/api/event", p, new String[]{"event_id", "browse_id", "sort"}, page, GRID_PAGE, items.size()))));
        return answer;
    }

    // ---- /api/item_detail?item_id= ----
    // {"success":1,"info":{
    //   "item_id": "1001",
    //   "data": {"item_type": "self"|"guide", "title", "highlight_title", "price", "list_price",
    //            "real_price" (price after the first coupon, "" without one), "shipping" ("1" free,
    //            "2" not to remote areas, "3" paid), "sold_out" (number sold), "tip", "brand_name",
    //            "brand_image_url", "item_url" (the item's page, for the buy button)}
    //                                                       -> ProductDetailBean.setData (all strings)
    //   "coupons": [{"coupon_name", "discount_amount", "coupon_url"}]  -> setCoupons (strings)
    //   "promos": [{"promo_id", "promo_name"}]              -> setPromos (PromoInfo)
    //   "props": [{"prop_id", "prop_name", "values": ["S", "M"]}] -> setProps (PDProperty(name, id)
    //            with setSelectList(values))
    //   "image_urls": [{"image_url", "image_width", "image_height"}]    -> JsonDealer.getDetail, and
    //            setImages as string maps
    //   "video_urls": [{"image_url", "video_url", "video_width", "video_height", "video_length"}]
    //            -> JsonDealer.getDetail (empty when the item has no video)
    //   "item_props": [{"name", "value"}]                   -> setItemProps, the DetailInfoFragment tab
    //   "item_description": [{"image_url", "image_width", "image_height"}] (strings)
    //            -> setItemDescription, the DeatilPictureFragement tab (DetailPictureAdapter)
    // }}; an unknown item answers {"success":0,"msg":...} without "info".

    Map<String, Object> itemDetail(Map<String, String> p) {
        Item i = mItems.get(p.get("item_id"));
        if (i == null) return obj("success", 0, "msg", "商品不存在");
        String realPrice = i.coupon == null ? "" : money(i.price - Double.parseDouble(i.coupon[1]));
        Map<String, Object> data = obj("item_type", i.type, "title", i.title,
                "highlight_title", i.brand.isEmpty() ? mBrowses.get(i.browse)[0] : i.brand,
                "price", money(i.price), "list_price", money(i.listPrice), "real_price", realPrice,
                "shipping", i.shipping, "sold_out", String.valueOf(i.sold), "tip", i.tip, "brand_name", i.brand,
                "brand_image_url", i.brand.isEmpty() ? "" : img("brand_" + i.id),
                "item_url", mHead + "/item?item_id=" + i.id);
        List<Object> coupons = new ArrayList<Object>();
        if (i.coupon != null) {
            coupons.add(obj("coupon_name", i.coupon[0], "discount_amount", i.coupon[1],
                    "coupon_url", mHead + "/coupon?item_id=" + i.id));
        }
        List<Object> props = new ArrayList<Object>(), itemProps = new ArrayList<Object>();
        itemProps.add(obj("name", "品牌", "value", i.brand.isEmpty() ? "其他" : i.brand));
        itemProps.add(obj("name", "分类", "value", mBrowses.get(i.browse)[0]));
        itemProps.add(obj("name", "库存", "value", String.valueOf(i.stock)));
        for (int n = 0; n < i.props.size(); n++) {
            String[] prop = i.props.get(n);
            props.add(obj("prop_id", i.id + "_" + n, "prop_name", prop[0], "values", Arrays.asList(prop[1].split(","))));
            itemProps.add(obj("name", prop[0], "value", prop[1].replace(",", "、")));
        }
        List<Object> images = new ArrayList<Object>(), videos = new ArrayList<Object>(), pictures = new ArrayList<Object>();
        for (int n = 1; n <= 3; n++) {
            images.add(obj("image_url", img("item_" + i.id + "_" + n), "image_width", 640, "image_height", 640));
            pictures.add(obj("image_url", img("desc_" + i.id + "_" + n), "image_width", "640", "image_height", String.valueOf(320 + 160 * n)));
        }
        if (i.video > 0) {
            videos.add(obj("image_url", img("item_" + i.id + "_video"), "video_url", mHead + "/video/item_" + i.id + ".mp4",
                    "video_width", 640, "video_height", 360, "video_length", (double) i.video));
        }
        Event e = mEvents.get(i.event);
        return obj("success", 1, "info", obj("item_id", i.id, "data", data, "coupons", coupons,
                "promos", e == null ? new ArrayList<Object>() : promos(e), "props", props, "image_urls", images,
                "video_urls", videos, "item_props", itemProps, "item_description", pictures));
    }

    // ---- module and entry shapes (JsonDealer) ----

    private static Map<String, Object> module(int showType, String name, String appUrl, List<Object> collections, String pageApiUrl) {
        return obj("show_type", showType, "list_name", name, "list_value", "", "app_url", appUrl, "data_url", "",
                "page_api_url", pageApiUrl, "collections", collections);
    }

    private static Map<String, Object> categoryMeta(String name, String value, String appUrl, String browseId, String rootBrowseId) {
        return obj("list_result_name", name, "list_result_value", value, "app_url", appUrl, "list_result_image_url", "",
                "browse_id", browseId, "root_browse_id", rootBrowseId);
    }

    private Map<String, Object> productMeta(Item i) {
        return obj("item_id", i.id, "app_url", "bbbao://detail/?item_id=" + i.id, "image_url", img("item_" + i.id),
                "price", i.price, "list_price", i.listPrice, "title", i.title, "title_short", i.shortTitle, "sold_num", i.sold);
    }

    private Map<String, Object> limitProductMeta(Item i) {
        return obj("item_id", i.id, "image_url", img("item_" + i.id), "title", i.title, "tip", i.tip, "price", i.price,
                "list_price", i.listPrice, "discount", Math.round(i.price * 100 / i.listPrice) / 10.0,
                "sold_num", i.sold, "progress", (int) (i.sold * 100L / (i.sold + i.stock)));
    }

    private Map<String, Object> eventMeta(Event e) {
        long left = end(e) - System.currentTimeMillis();
        String[] promo = mPromos.get(e.promos.get(0));
        return obj("event_id", e.id, "event_name", e.name, "app_url", "bbbao://special_sale/?event_id=" + e.id,
                "event_promo", promo[0], "event_promo_tip", promo[1],
                "event_image_url", obj("image_url", img("event_" + e.id), "image_width", 640, "image_height", 302),
                "expire_text", left >= 24 * HOUR ? "剩" + left / (24 * HOUR) + "天" : "剩" + Math.max(1, left / HOUR) + "小时");
    }

    private List<Object> promos(Event e) {
        List<Object> list = new ArrayList<Object>();
        for (String id : e.promos) list.add(obj("promo_id", id, "promo_name", mPromos.get(id)[0]));
        return list;
    }

    // ---- helpers ----

    private List<Event> runningEvents(String group) {
        long now = System.currentTimeMillis();
        List<Event> list = new ArrayList<Event>();
        for (Event e : mEvents.values()) {
            if (start(e) <= now && now < end(e) && (group == null || group.isEmpty() || e.group.equals(group))) list.add(e);
        }
        return list;
    }

    /** The flash event on sale now, else the next to come, else the last one of the type. */
    private Event currentFlash(String type) {
        long now = System.currentTimeMillis();
        Event coming = null, last = null;
        for (Event f : mFlashes) {
            if (!f.type.equals(type)) continue;
            if (start(f) <= now && now < end(f)) return f;
            if (start(f) > now && (coming == null || start(f) < start(coming))) coming = f;
            last = f;
        }
        return coming != null ? coming : last;
    }

    private List<Item> flashItems(Event f, String browseId, String rootBrowseId) {
        List<Item> list = new ArrayList<Item>();
        if (f == null) return list;
        for (String id : f.items) {
            Item i = mItems.get(id);
            if (browseId != null && !browseId.isEmpty()) {
                if (!i.browse.equals(browseId)) continue;
            } else if (rootBrowseId != null && !rootBrowseId.isEmpty() && !mBrowses.get(i.browse)[1].equals(rootBrowseId)) {
                continue;
            }
            list.add(i);
        }
        return list;
    }

    private static long hour0() {
        long now = System.currentTimeMillis();
        return now - now % HOUR;
    }

    private static long start(Event e) {
        return hour0() + e.start * HOUR;
    }

    private static long end(Event e) {
        return start(e) + e.hours * HOUR;
    }

    /** sort: "price" up, "-price" down, "sold_num" most sold first; anything else keeps the catalogue order. */
    private static void sort(List<Item> items, String sort) {
        if ("price".equals(sort)) {
            items.sort(Comparator.comparingDouble((Item i) -> i.price));
        } else if ("-price".equals(sort)) {
            items.sort(Comparator.comparingDouble((Item i) -> i.price).reversed());
        } else if ("sold_num".equals(sort)) {
            items.sort(Comparator.comparingInt((Item i) -> i.sold).reversed());
        }
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** The next page's path and query (the asked keys that have values, then page), or "" after the last page. */
    private static String nextPage(String path, Map<String, String> p, String[] keys, int page, int size, int total) {
        if (page * size >= total) return "";
        StringBuilder sb = new StringBuilder(path).append('?');
        for (String key : keys) {
            String value = p.get(key);
            if (value != null && !value.isEmpty()) sb.append(key).append('=').append(enc(value)).append('&');
        }
        return sb.append("page=").append(page + 1).toString();
    }

    private String img(String name) {
        return mHead + "/img/" + name + ".png";
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

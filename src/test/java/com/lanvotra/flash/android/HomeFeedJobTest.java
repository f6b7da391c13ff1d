/*
 * Exercises Home's feed end to end against the API server, and also tests a few module classes in
 * isolation. The main test reads the category tabs and scrolls the first tab's list to the end
 * twice, recording each row's module class and texts. It then follows taps into routes and
 * restarts Home with every request sent to a dead port, to prove the feed comes from the cache.
 * The smaller tests bind modules, a grid adapter and the two layout managers directly with
 * hand-built data. scrollToEnd fills two instance maps that assertShows and the position checks
 * read.
 */
package com.lanvotra.flash.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanvotra.flash.android.core.activity.EventListActivity;
import com.lanvotra.flash.android.core.activity.HomeActivity;
import com.lanvotra.flash.android.core.activity.ProductDetailActivity;
import com.lanvotra.flash.android.core.adapter.GridModelAdapter;
import com.lanvotra.flash.android.core.datastruct.AdMeta;
import com.lanvotra.flash.android.core.datastruct.HomeModelDataStruct;
import com.lanvotra.flash.android.core.datastruct.LimitProductMeta;
import com.lanvotra.flash.android.core.datastruct.MetaData;
import com.lanvotra.flash.android.core.model.view.FullyLinearLayoutManager;
import com.lanvotra.flash.android.core.model.view.FunctionBarModelView;
import com.lanvotra.flash.android.core.model.view.GridAutoLayoutManager;
import com.lanvotra.flash.android.core.model.view.GridModelView;
import com.lanvotra.flash.android.core.model.view.HoriScrollModelView;
import com.lanvotra.flash.android.core.model.view.JieriAreaModelView;
import com.lanvotra.flash.android.core.model.view.JingXuanModelView;
import com.lanvotra.flash.android.core.model.view.KeyWordsModelView;
import com.lanvotra.flash.android.core.model.view.LimitListModelView;
import com.lanvotra.flash.android.core.model.view.ModelView;
import com.lanvotra.flash.android.core.model.view.ModelViewHolder;
import com.lanvotra.flash.android.core.model.view.ScrollAdsModelView;
import com.lanvotra.flash.android.core.model.view.YoupinListModelView;
import com.lanvotra.library.android.http.HttpClient;

import org.apache.http.conn.params.ConnRoutePNames;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** Job 4: Home's feed from /api/index, by category tab, with paging, product taps and the cache. */
@RunWith(AppTestRunner.class)
public class HomeFeedJobTest {

    @Test
    public void feedRendersPagesOpensDetailAndShowsCacheFirst() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The tabs come from the network, so the pager stays empty until the answer arrives.
        TestSupport.waitFor("category tabs", () -> pager.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("精选", "女装", "美妆", "食品", "家居"), texts(home.findViewById(R.id.pageIndicator)));
        RecyclerView list = list(home);
        // Waits for more than one row, which means the feed answer has been bound.
        TestSupport.waitFor("modules", () -> list.getAdapter().getItemCount() > 1);

        // a tap on a function bar entry opens its route (catalogue.txt's first show type 3 line)
        ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        // The click only records the started intent; getNextStartedActivity pops it, so later
        // checks see only newer starts.
        Intent entry = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), entry.getComponent().getClassName());
        // Routes travel as a uri extra.
        assertEquals("bbbao://event_list/?group_value=women", entry.getStringExtra("uri"));

        // scrolling down shows every module the server sends (show types 2-10), with its items (catalogue.txt)
        int count = list.getAdapter().getItemCount();
        // count is taken before scrolling because reaching the end triggers the next page.
        scrollToEnd(list);
        // The expected classes for positions 0 to 8, in the order the server sends the show types.
        List<Class<?>> views = Arrays.asList(ScrollAdsModelView.class, FunctionBarModelView.class, JieriAreaModelView.class,
                JingXuanModelView.class, YoupinListModelView.class, HoriScrollModelView.class, LimitListModelView.class,
                KeyWordsModelView.class, GridModelView.class);
        for (int i = 0; i < views.size(); i++) {
            assertEquals(views.get(i), modules.get(i));
        }
        // Positions 0, 2 and 7 are checked only for their class.
        assertShows(1, "品牌特卖", "美妆馆", "生活馆", "抢购提醒");
        assertShows(3, "精选推荐");
        assertShows(4, "限时抢购", "法式碎花雪纺连衣裙 收腰显瘦中长款", "129.00", "每日坚果大礼包 1.5kg", "89.00");
        assertShows(5, "热销榜", "芒果干500g", "￥19.90");
        assertShows(6, "品牌特卖", "法式连衣裙专场", "满199减100", "纯棉T恤清仓", "真丝女装特卖");
        assertShows(8, "今日特卖", "碎花雪纺连衣裙", "129.00", "纯棉宽松T恤", "39.90");

        // the end of the list loads the next page (page_api_url)
        TestSupport.waitFor("next page", () -> list.getAdapter().getItemCount() > count);
        // A second pass records the rows the new page added.
        scrollToEnd(list);
        // The row at count - 1, the last one before paging, now holds the next page's grid.
        assertEquals(GridModelView.class, modules.get(count - 1));
        assertShows(count - 1, "字母印花T恤", "49.00", "补水面膜20片", "69.00");

        // a tap on a product opens its detail
        View holder = list.findViewHolderForAdapterPosition(count - 1).itemView;
        ((RecyclerView) holder.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // The same intent pop as above, this time for the grid's first product.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("bbbao://detail/?item_id=1005", detail.getStringExtra("uri"));

        // a second start shows the cached answers first: here the network cannot answer at all
        int closedPort;
        // Binding port 0 takes a free port, and closing it at once leaves nothing listening there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Every request now goes through a proxy that refuses connections, so anything shown must
        // come from the cache.
        HttpClient.getHttpClient().setProxy("127.0.0.1", closedPort);
        try {
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // Ten 10 ms steps give the main looper 100 ms to deliver the cached answers.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertEquals(5, ((ViewPager) again.findViewById(R.id.viewPager)).getAdapter().getCount());
            // Nine modules, as on the first run, plus one extra row that the adapter counts.
            assertEquals(9, list(again).getAdapter().getItemCount() - 1);
        } finally {
            // The shared static client keeps its proxy and its queued requests, so both are undone
            // for the tests that follow.
            HttpClient.getHttpClient().cancelAllRequests(true);
            HttpClient.getHttpClient().getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
        }
    }

    @Test
    public void gridCellWithoutExtraCashbackShowsItsCashback() {
        HashMap<String, String> product = new HashMap<>();
        product.put("cashback_amount", "3.5");
        GridModelAdapter adapter = new GridModelAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(product), 100, 50);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        // The amount 3.5 is shown with two decimals after the prefix.
        assertEquals("返3.50", ((TextView) holder.itemView.findViewById(R.id.item_cashback)).getText().toString());
    }

    @Test
    public void moreButtonsOpenTheModuleUrlAndARebindShowsTheNewList() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "bbbao://event_list/?group_value=women";
        for (ModelView module : Arrays.<ModelView>asList(new YoupinListModelView(app), new JingXuanModelView(app), new GridModelView(app), new HoriScrollModelView(app))) {
            // JingXuanModelView binds AdMeta items; the other modules bind LimitProductMeta.
            Supplier<MetaData> item = () -> module instanceof JingXuanModelView ? new AdMeta() : new LimitProductMeta();
            // The order is createView, then initViews, then bind; the more button exists only
            // after createView.
            View root = module.createView(new FrameLayout(app));
            module.initViews();
            module.bindDataStruct(struct(url, item.get()));
            root.findViewById(R.id.more_btn).performClick();
            // The module class in the message tells which module failed.
            assertEquals(module.getClass() + "", url, shadowOf(app).getNextStartedActivity().getStringExtra("uri"));
            // a second bind with another list shows that list
            module.bindDataStruct(struct(url, item.get(), item.get()));
            // Two items, not three, so a rebind replaces the list instead of adding to it.
            assertEquals(2, ((RecyclerView) root.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }
    }

    @Test
    public void gridAndListManagersMeasureEachItem() {
        Context app = RuntimeEnvironment.getApplication();
        // a grid measures its rows in one span's width: 4 cells 100 px wide, each half its width taller, 1 px gap above
        RecyclerView grid = items(app, new GridAutoLayoutManager(app, 2), true);
        int w = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), h = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        grid.measure(w, h);
        grid.layout(0, 0, 200, 1000);
        // The height is read from a second measure, made after the first layout has created the
        // children.
        grid.requestLayout();
        grid.measure(w, h);
        assertEquals((1 + 50 + 10) + (1 + 50 + 30), grid.getMeasuredHeight());
        // a wrap_content list adds up items of 10, 20, 30 and 40 px
        FullyLinearLayoutManager linear = new FullyLinearLayoutManager(app);
        RecyclerView list = items(app, linear, false);
        list.measure(w, h);
        list.layout(0, 0, 200, 1000);
        // A height spec of 0 is UNSPECIFIED with size 0, so only the items decide the height.
        linear.onMeasure(list.new Recycler(), new RecyclerView.State(), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST), 0);
        assertEquals(100, list.getMeasuredHeight());
    }

    private static HomeModelDataStruct struct(String appUrl, MetaData... items) {
        HomeModelDataStruct struct = new HomeModelDataStruct();
        struct.setAppUrl(appUrl);
        // Copied into an ArrayList, so the struct gets a list it can change.
        struct.setData(new ArrayList<>(Arrays.asList(items)));
        return struct;
    }

    /** Four items 10, 20, 30 and 40 px tall (plus half their width when wide), each with a 1 px gap above. */
    private static RecyclerView items(Context app, RecyclerView.LayoutManager manager, boolean wide) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(manager);
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                // A 1 px gap above every item.
                out.top = 1;
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return 4;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                // An anonymous subclass, because RecyclerView.ViewHolder is abstract; the view's
                // height reads its position from the tag set in onBindViewHolder.
                return new RecyclerView.ViewHolder(new View(app) {
                    @Override
                    protected void onMeasure(int width, int height) {
                        int size = View.MeasureSpec.getSize(width);
                        // Example: a wide 100 px cell at position 2 is 50 + 30 = 80 tall, while a
                        // narrow one is 30.
                        setMeasuredDimension(size, (wide ? size / 2 : 0) + 10 * ((Integer) getTag() + 1));
                    }
                }) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setTag(position);
            }
        });
        return list;
    }

    // the module view class and the texts seen at each list position
    private final Map<Integer, Class<?>> modules = new HashMap<>();
    /**
     * Texts accumulate over every pass, so a row seen twice lists its texts twice; assertShows
     * only tests containment.
     */
    private final Map<Integer, List<String>> shown = new HashMap<>();

    /** Scrolls the list as a finger does until its last row shows, noting what each row showed. */
    private void scrollToEnd(RecyclerView list) {
        // Assumes the feed uses a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                // Only module rows are recorded; other holders are skipped.
                if (holder instanceof ModelViewHolder) {
                    modules.put(holder.getAdapterPosition(), ((ModelViewHolder) holder).getModelView().getClass());
                    shown.computeIfAbsent(holder.getAdapterPosition(), k -> new ArrayList<>()).addAll(texts(holder.itemView));
                }
            }
            // Stops as soon as the last adapter row is visible, even if a next page is still
            // loading.
            if (layout.findLastVisibleItemPosition() == list.getAdapter().getItemCount() - 1) {
                return;
            }
            // Scrolls half a screen per step, so every row is attached at least once; idling lets
            // binding and loads run.
            list.scrollBy(0, list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void assertShows(int position, String... texts) {
        for (String text : texts) {
            // The failure message lists everything the row showed.
            assertTrue(position + " shows " + text + ": " + shown.get(position), shown.get(position).contains(text));
        }
    }

    /** The list of the first category tab. */
    private static RecyclerView list(HomeActivity home) {
        // The path is the activity's first fragment, then its first child (the category list),
        // then page 0 by the pager's tag.
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().get(0);
        Fragment categories = homeFragment.getChildFragmentManager().getFragments().get(0);
        Fragment page = categories.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        return page.getView().findViewById(R.id.recyclerview);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden TextViews are skipped, and texts are collected depth first in child order.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}

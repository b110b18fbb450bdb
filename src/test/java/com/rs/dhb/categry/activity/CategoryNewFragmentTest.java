/*
 * End-to-end Robolectric tests of CategoryNewFragment inside HomeActivity against ServerRule's
 * local API, whose JSON state (catalog goods and cart) the tests read and change directly. open
 * initialises SDKs, waits for app config, sets the category display type to new, taps the category
 * tab and waits for the first goods page; helpers read the group list, the goods RecyclerView and
 * its GoodsListBigImgAdapter list. Tests cover the category panel layouts, paging by pull-up and
 * by scrolling, server-side sorting and price screening, cart adds and spec choice, count refresh
 * on returning to the tab, and the filter icon.
 */
package com.rs.dhb.categry.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rs.dhb.view.ScreeningDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import data.dhb.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryNewFragmentTest {

    /**
     * Starts the server and points the app's URLs at it before each test.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private CategoryNewFragment fragment;

    @Before
    public void newSession() {
        // Clears AppState so cart counts from an earlier test cannot leak in.
        AppState.clear();
    }

    @After
    public void closeHome() {
        if (controller != null) {
            // Drives the home activity through teardown for tests that opened it.
            controller.pause().stop().destroy();
        }
    }

    /** 首页点分类标签 (公司设置为新分类页) */
    private void open() {
        SdkInitializer.initAll();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        // App config arrives asynchronously from the server; the display type can only be set once
        // the config object exists.
        ServerRule.await(() -> DhbApplication.appConfigData != null);
        DhbApplication.appConfigData.setGoods_category_display_type("new");
        // The tab is tapped only after the type is set to new.
        activity.findViewById(R.id.home_categry).performClick();
        frames();
        // Keeps the last CategoryNewFragment found among the manager's fragments.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryNewFragment) {
                fragment = (CategoryNewFragment) f;
            }
        }
        // Waits until the groups have an adapter and the first goods page has names.
        ServerRule.await(() -> groups().getAdapter() != null && !names().isEmpty());
    }

    private static void frames() {
        // Runs main-looper tasks due within the next 100 ms, covering posted UI work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends View> T view(int id) {
        return fragment.getView().findViewById(id);
    }

    private ListView groups() {
        return view(R.id.grp_lv);
    }

    private RecyclerView goods() {
        return view(R.id.gds_rv);
    }

    private List<GoodsItem> items() {
        RecyclerView.Adapter<?> adapter = goods().getAdapter();
        // Before the goods adapter exists this yields an empty list, so waits can poll names()
        // early.
        return adapter == null ? new ArrayList<>() : ((GoodsListBigImgAdapter) adapter).getGoodsList();
    }

    private List<String> names() {
        return items().stream().map(GoodsItem::getGoods_name).collect(Collectors.toList());
    }

    private void tapGroup(String name) {
        frames();
        ListView list = groups();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out group rows are searched; a name not on screen ends in the
            // AssertionError below.
            if (name.contentEquals(((TextView) list.getChildAt(i)).getText())) {
                list.getChildAt(i).performClick();
                frames();
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** 列表里文字为 text 的一项 (可以在一段里面) */
    private static View find(View root, String text) {
        // endsWith lets a label with leading text still match; the search is depth-first and
        // returns the first hit.
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(View root, String text) {
        frames();
        View v = find(root, text);
        assertNotNull(text, v);
        v.performClick();
        frames();
    }

    private View row(int position) {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid
        // out.
        goods().scrollToPosition(position);
        frames();
        return goods().findViewHolderForAdapterPosition(position).itemView;
    }

    /** 在刷新区域里竖直拖动 (正数为下拉) */
    private void pull(float dy) {
        View layout = view(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre of the refresh layout.
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves in two steps of half and full dy; for a centre at y=500, dy=-400 goes to 300 then
        // 100, an upward drag, while positive dy pulls down.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        // Events 10 ms apart give the gesture a speed over 30 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
        frames();
    }

    /** 服务端的全部商品, 按 field 排序后的名字 */
    private List<String> serverOrder(String field, boolean desc) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : server.server.state.getAsJsonObject("catalog").getAsJsonArray("goods")) {
            all.add(e.getAsJsonObject());
        }
        // Comparing as BigDecimal sorts numeric strings by value, e.g. "9.5" before "10".
        Comparator<JsonObject> order = Comparator.comparing(g -> new BigDecimal(g.get(field).getAsString()));
        // desc reverses the order; ties keep server list order because List.sort is stable.
        all.sort(desc ? order.reversed() : order);
        return all.stream().map(g -> g.get("goods_name").getAsString()).collect(Collectors.toList());
    }

    private JsonObject cartLine(String priceId) {
        for (JsonElement e : server.server.state.getAsJsonArray("cart")) {
            // Cart lines are matched by their price_id string; null when no line matches.
            if (priceId.equals(e.getAsJsonObject().get("price_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void categoryLevelsOpenTheirPanelsAndLoadTheirGoods() {
        open();
        // Five top-level groups, one for each case below.
        assertEquals(5, groups().getAdapter().getCount());

        tapGroup("饮料");
        // 饮料 opens no sub-panel; its first page is 30 goods whose names start with 饮品.
        ServerRule.await(() -> names().size() == 30 && names().stream().allMatch(n -> n.startsWith("饮品")));

        tapGroup("零食");
        // 零食 opens the two-level panel.
        assertEquals(View.VISIBLE, view(R.id.id_fgm_category2).getVisibility());
        tap(view(R.id.level2_rv_right), "饼干");
        ServerRule.await(() -> names().equals(java.util.Arrays.asList("夹心饼干", "苏打饼干")));
        assertEquals(View.VISIBLE, view(R.id.id_title_path_ll).getVisibility());
        // The path text joins levels with 1, e.g. 零食 then 饼干 reads 零食1饼干.
        assertEquals("零食1饼干", ((TextView) view(R.id.id_title_path_tv)).getText().toString());
        // Tapping the path bar reopens the level-2 panel.
        view(R.id.id_title_path_ll).performClick();
        assertEquals(View.VISIBLE, view(R.id.id_fgm_category2).getVisibility());

        tapGroup("日用品");
        // 日用品 opens the three-level panel, whose path reads 日用品1洗护1洗发水.
        assertEquals(View.VISIBLE, view(R.id.id_fgm_category3).getVisibility());
        tap(view(R.id.level3_rv_right), "洗发水");
        ServerRule.await(() -> names().equals(java.util.Collections.singletonList("去屑洗发水")));
        assertEquals("日用品1洗护1洗发水", ((TextView) view(R.id.id_title_path_tv)).getText().toString());

        tapGroup("粮油");
        RecyclerView tree = view(R.id.recycler_view);
        assertEquals(View.VISIBLE, view(R.id.id_fgm_category5).getVisibility());
        // The tree panel animates moves over 200 ms and adds over 100 ms.
        assertEquals(200, tree.getItemAnimator().getMoveDuration());
        assertEquals(100, tree.getItemAnimator().getAddDuration());
        // Each tap expands one node so the next name becomes visible; tapping the leaf loads its
        // goods.
        tap(tree, "米面");
        tap(tree, "大米");
        tap(tree, "东北大米");
        ServerRule.await(() -> names().equals(java.util.Collections.singletonList("东北大米")));

        tapGroup("文具");
        // 文具 has no goods, so the no_data view shows.
        ServerRule.await(() -> view(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilTheLast() {
        open();
        tapGroup("饮料");
        // The first page starts at 饮品35, so later pages continue down the names.
        ServerRule.await(() -> names().size() == 30 && names().get(0).equals("饮品35"));

        List<int[]> inserted = new ArrayList<>();
        // Records inserted ranges to check the next page is appended rather than reloaded.
        goods().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(new int[]{positionStart, itemCount});
            }
        });
        // Scrolling to the last row lets an upward pull reach the load-more edge.
        goods().scrollToPosition(goods().getAdapter().getItemCount() - 1);
        frames();
        pull(-400);
        ServerRule.await(() -> names().size() == 35);
        // The second page's 5 goods are inserted at position 30, after the first 30.
        assertEquals(30, inserted.get(0)[0]);
        assertEquals(5, inserted.get(0)[1]);
        // Row 34, the last goods row, is 饮品01.
        assertEquals("饮品01", ((TextView) row(34).findViewById(R.id.goods_name)).getText().toString());

        // 已是最后一页: 再上拉不取
        goods().scrollToPosition(goods().getAdapter().getItemCount() - 1);
        frames();
        pull(-400);
        // A pull on the last page adds nothing.
        assertEquals(35, names().size());
        // 36 adapter rows: the 35 goods plus a footer row after them.
        assertEquals(36, goods().getAdapter().getItemCount());

        // 回到顶部, 下拉刷新回到第一页
        View footer = goods().findViewHolderForAdapterPosition(35).itemView;
        // The footer's back_top button scrolls back to position 0.
        footer.findViewById(R.id.back_top).performClick();
        frames();
        assertEquals(0, ((LinearLayoutManager) goods().getLayoutManager()).findFirstVisibleItemPosition());
        // A downward pull at the top refreshes back to a single page of 30.
        pull(400);
        ServerRule.await(() -> names().size() == 30);
    }

    @Test
    public void theSixteenthRowComingIntoViewFetchesTheNextPage() {
        open();
        ServerRule.await(() -> names().size() == 30);

        ((LinearLayoutManager) goods().getLayoutManager()).scrollToPositionWithOffset(15, goods().getHeight() - 1);
        frames();

        // The default list covers every catalog good, so the wait ends only once all pages have
        // loaded.
        int all = server.server.state.getAsJsonObject("catalog").getAsJsonArray("goods").size();
        ServerRule.await(() -> names().size() == all);
    }

    @Test
    public void sortsAndScreeningReloadAsTheServerComputes() {
        open();
        // The first tap sorts price high to low and the second low to high, each checked against
        // the server's order.
        view(R.id.price_sort).performClick();
        ServerRule.await(() -> names().equals(serverOrder("whole_price", true).subList(0, 30)));
        view(R.id.price_sort).performClick();
        ServerRule.await(() -> names().equals(serverOrder("whole_price", false).subList(0, 30)));
        view(R.id.sale_num).performClick();
        // Sales sorting is checked as descending.
        ServerRule.await(() -> names().equals(serverOrder("sale_num", true).subList(0, 30)));

        view(R.id.goods_order_c).performClick();
        // goods_order_c opens ScreeningDialog.
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ScreeningDialog);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.screening_price1)).setText("10");
        ((EditText) dialog.findViewById(R.id.screening_price2)).setText("40");
        dialog.findViewById(R.id.screening_confirm).performClick();
        // Every shown whole_price lies within 10 to 40 inclusive.
        ServerRule.await(() -> !names().isEmpty() && items().stream().allMatch(g ->
                new BigDecimal(g.getWhole_price()).compareTo(BigDecimal.TEN) >= 0
                        && new BigDecimal(g.getWhole_price()).compareTo(new BigDecimal(40)) <= 0));
        // Screening keeps the sales sort: the shown names follow the server's sale_num order,
        // filtered to those shown.
        assertEquals(serverOrder("sale_num", true).stream().filter(n -> names().contains(n)).collect(Collectors.toList()),
                names());
    }

    @Test
    public void rowActionsAddToCartChooseSpecAndOpenDetail() {
        open();
        tapGroup("饮料");
        ServerRule.await(() -> names().size() == 30 && names().get(0).equals("饮品35"));
        // Remembers the root's child count so the extra view added by a cart add can be seen and
        // its removal checked.
        ViewGroup root = activity.layout;
        int children = root.getChildCount();

        row(0).findViewById(R.id.goods_add).performClick();
        // Tapping add puts one extra view on the root.
        assertEquals(children + 1, root.getChildCount());
        ServerRule.await(() -> "1".equals(((TextView) row(0).findViewById(R.id.goods_num)).getText().toString()));
        // The server's cart line for price 13501 now holds 1, and AppState's summary count agrees.
        assertEquals("1", cartLine("13501").get("number").getAsString());
        assertEquals("1", AppState.getCartSummary().getCount());
        row(0).findViewById(R.id.goods_add).performClick();
        ServerRule.await(() -> "2".equals(((TextView) row(0).findViewById(R.id.goods_num)).getText().toString()));
        // After a second of idling the extra view is gone again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(children, root.getChildCount());

        // 多规格: 选单位和数量
        tapGroup("零食");
        tap(view(R.id.level2_rv_right), "糖果");
        ServerRule.await(() -> names().equals(java.util.Collections.singletonList("水果糖")));
        // 水果糖 has several options, so add opens NewAdd2SPCDialog2 rather than adding directly.
        row(0).findViewById(R.id.goods_add).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        android.app.Dialog spec = ShadowDialog.getLatestDialog();
        ViewGroup options = spec.findViewById(R.id.spec_options);
        assertEquals(2, options.getChildCount());
        // Each option row holds the unit RadioGroup at child 1 and the quantity EditText at child
        // 2.
        ViewGroup strawberry = (ViewGroup) options.getChildAt(0);
        RadioGroup units = (RadioGroup) strawberry.getChildAt(1);
        ((RadioButton) find(units, "箱")).setChecked(true);
        ((EditText) strawberry.getChildAt(2)).setText("2");
        spec.findViewById(R.id.spec_confirm).performClick();
        ServerRule.await(() -> !spec.isShowing());
        // Choosing 箱 stores units container_units on the server line for price 20301.
        assertEquals("container_units", cartLine("20301").get("units").getAsString());
        assertEquals("2", cartLine("20301").get("number").getAsString());
        // The row's count shows the quantity chosen in the dialog.
        assertEquals("2", ((TextView) row(0).findViewById(R.id.goods_num)).getText().toString());

        row(0).performClick();
        // Tapping the row starts NewGoodsDetailActivity for result with goodsItemId 203.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewGoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("203", detail.getStringExtra("goodsItemId"));
    }

    @Test
    public void countsRefreshWhenTheTabIsShownAgain() {
        open();
        tapGroup("饮料");
        ServerRule.await(() -> names().size() == 30 && names().get(0).equals("饮品35"));
        // Switching tabs lets the category tab be shown again later.
        activity.findViewById(R.id.home_goods).performClick();
        frames();

        // 另一处 (如详情页) 加购后, 购物车重新取回
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", "135");
        line.addProperty("price_id", "13501");
        line.addProperty("number", "5");
        line.addProperty("units", "base_units");
        line.addProperty("is_selected", true);
        // The line is added straight to server state, as another page's add would leave it.
        server.server.state.getAsJsonArray("cart").add(line);
        // AppState.init refetches the cart, but the list's cached item keeps its old number until
        // the tab is shown.
        AppState.init(activity);
        ServerRule.await(() -> "5".equals(AppState.getGoodsCount("135")));
        assertFalse("5".equals(items().get(0).getNumber()));

        activity.findViewById(R.id.home_categry).performClick();
        frames();
        // Showing the tab again copies the refreshed count into the row.
        assertEquals("5", ((TextView) row(0).findViewById(R.id.goods_num)).getText().toString());
    }

    @Test
    public void filterIconWithoutScreeningStaysPlain() {
        open();
        fragment.updateSortViews(0, true);
        // Compound drawables are ordered left, top, right, bottom, so index 2 is the right-hand
        // filter icon, which must still be set.
        assertTrue(((TextView) view(R.id.goods_order_c)).getCompoundDrawables()[2] != null);
    }
}

/*
 * Drives NewGoodsDetailActivity end to end in Robolectric against the fake server held by
 * ServerRule, whose JSON state (cart lines, follows) the tests both seed and inspect. start()
 * opens the page the way a list screen would, by calling NewGoodsDetailActivity.start and
 * replaying the started intent, and keeps any StringIndexOutOfBoundsException raised during setup
 * in stop. open() adds awaitStop(), which waits for that exception when setup did not raise it, so
 * assertions run once the detail load has ended at the prices. The view helpers find, tap and
 * scroll, and the tap and scroll helpers then pump ServerRule.await so queued work runs. @Before
 * resets shared app state and @After destroys a page still alive.
 */
package com.rs.dhb.goods.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jude.rollviewpager.RollPagerView;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.share.activity.ShareTitleSetActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.view.NewAdd2SPCDialog2;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.dhb.AppState;
import rs.dhb.manager.view.ShareSheetDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewGoodsDetailActivityTest {

    /**
     * The rule provides the fake server; its state is a JsonObject that tests read and change
     * directly.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<NewGoodsDetailActivity> controller;
    private NewGoodsDetailActivity page;
    /**
     * The exception that ended the detail load, or null while it has not been seen; set by start()
     * or awaitStop().
     */
    private StringIndexOutOfBoundsException stop;

    @Before
    public void newSession() {
        // Clears the shared app state, the bitmap handed over from a list page and the guest flag,
        // so no test inherits another's cart, picture or visitor mode.
        AppState.clear();
        AppHelper.cachedBitmap = null;
        PreferenceHelper.putString(DhbApplication.appContext, "is_guest", "F");
    }

    @After
    public void close() {
        // Pages a test already destroyed itself are skipped, so destroy is not driven twice.
        if (controller != null && !page.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** 从列表页打开商品详情; 详情到得早时, 它在打开的过程中就显示 */
    private void start(String goodsId, String from) {
        // A bare Activity launches the page so the intent carries exactly the extras
        // NewGoodsDetailActivity.start builds.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        NewGoodsDetailActivity.start(list, goodsId);
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The origin tag is added to the built intent; the back-navigation test passes
        // "goods_list", the others null.
        intent.putExtra("from", from);
        controller = Robolectric.buildActivity(NewGoodsDetailActivity.class, intent);
        // The page is taken before setup so helpers can still reach it if setup throws.
        page = controller.get();
        // Reset for each page, since a test may open a second page after closing the first.
        stop = null;
        try {
            // A detail answer arriving during setup is shown there, so the exception can surface
            // here instead of in a later await.
            controller.setup();
        } catch (StringIndexOutOfBoundsException e) {
            stop = e;
        }
    }

    /**
     * 打开商品详情, 等详情返回. 价格的颜色是空字符串 (隐藏的值): Color.parseColor("") 在显示价格时抛出,
     * 详情只显示到价格为止.
     */
    private void open(String goodsId) {
        start(goodsId, null);
        awaitStop();
    }

    private void awaitStop() {
        if (stop == null) {
            // If setup ended first, pumping with a condition that never holds keeps running queued
            // work until the detail load throws; assertThrows requires that this exception is what
            // ends the wait.
            stop = assertThrows(StringIndexOutOfBoundsException.class, () -> ServerRule.await(() -> false));
        }
    }

    private <T extends View> T view(int id) {
        // Generic so callers get the type they assign to without a cast; a wrong type fails at the
        // assignment.
        return page.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private JsonArray cartLines() {
        // The live cart list in the server state: adding to it seeds the cart, reading it shows
        // what the page sent.
        return server.server.state.getAsJsonArray("cart");
    }

    private void scrollToBottom() {
        ScrollView scroll = view(R.id.scrollView);
        // Scrolls by the full content height, which ScrollView clamps to its maximum, then pumps
        // once so scroll listeners and any requests they start get to run.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        ServerRule.await(() -> true);
    }

    private RecyclerView related() {
        return view(R.id.gds_dtl_rl_lv);
    }

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap that goes through touch
        // handling, which performClick would skip.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ServerRule.await(() -> true);
    }

    @Test
    public void showsTheGoodsUpToThePrices() {
        open("201");
        assertEquals("苏打饼干", text(R.id.gds_detail_name));
        assertEquals("400g", text(R.id.gds_goods_model));
        assertEquals(View.VISIBLE, view(R.id.gds_goods_model).getVisibility());
        assertEquals("商品编号：SP0201", text(R.id.gds_detail_num));
        assertEquals("1包起订", text(R.id.min_num));
        assertEquals(View.VISIBLE, view(R.id.tag_layout).getVisibility());
        assertEquals("新品", ((TextView) ((LinearLayout) view(R.id.tag_group)).getChildAt(0)).getText().toString());
        // 三档梯度价格
        assertEquals(View.VISIBLE, view(R.id.single_layout).getVisibility());
        // Three tiers make the m3 row visible and leave m4 gone; the second tier starts at 10 and
        // costs 4.80 per pack.
        assertEquals(View.VISIBLE, view(R.id.m3_price_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.m4_price_layout).getVisibility());
        assertEquals("10", text(R.id.m2_num));
        assertEquals("4.80", text(R.id.m2_priceV));
        assertEquals(" /包", text(R.id.m2_unitV));
        // 两张图, 页码 1/2
        RollPagerView banner = view(R.id.fgm_goods_act);
        // The banner's first child is its pager, with one page per image, and its second is the
        // page-number text.
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("1/2", ((TextView) banner.getChildAt(1)).getText().toString());
        assertTrue(view(R.id.addBtn).isEnabled());
    }

    @Test
    public void outOfStockGoodsCannotBeAddedAndUnknownGoodsIsReported() {
        open("202");
        // Out of stock both disables the add button and changes its label.
        assertFalse(view(R.id.addBtn).isEnabled());
        assertEquals("暂时缺货", text(R.id.addBtn));
        // The first page is closed before a second is opened into the same fields.
        controller.pause().stop().destroy();

        start("999", null);
        // An unknown id ends with a toast and no exception, so this waits for the toast instead of
        // calling awaitStop.
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("商品不存在: 999", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.gds_detail_name));
    }

    @Test
    public void addToCartRaisesTheCartAndTheBadge() {
        open("201");
        // The badge stays hidden while the cart is empty.
        assertEquals(View.GONE, view(R.id.number).getVisibility());
        view(R.id.addBtn).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof NewAdd2SPCDialog2);
        Dialog spec = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) ((ViewGroup) spec.findViewById(R.id.spec_options)).getChildAt(0)).getChildAt(2)).setText("3");
        // Confirming sends one cart line with quantity 3, typed into the first option row; the
        // badge counts lines, so it shows 1, not 3.
        spec.findViewById(R.id.spec_confirm).performClick();
        ServerRule.await(() -> view(R.id.number).getVisibility() == View.VISIBLE);
        assertEquals("1", text(R.id.number));
        assertFalse(spec.isShowing());
        assertEquals(1, cartLines().size());
        assertEquals("201", cartLines().get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals("3", cartLines().get(0).getAsJsonObject().get("number").getAsString());

        view(R.id.cart).performClick();
        // Once the cart has a line, the cart button starts the cart screen directly.
        assertEquals(NewCartActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVisitorGetsTheLoginPromptFromTheCartButton() {
        // Set before opening; the cart button then shows the visitor prompt instead of starting
        // the cart screen.
        PreferenceHelper.putString(DhbApplication.appContext, "is_guest", "T");
        open("201");
        view(R.id.cart).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(page.getString(R.string.visitor_tips), ((TextView) prompt.findViewById(R.id.dialog_message)).getText().toString());
        // No activity may have been started alongside the prompt.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** 超过 99 种时角标用宽底, 文字是隐藏的空字符串 */
    @Test
    public void moreThan99LinesShowTheWideBadge() {
        // 100 lines, one more than 99, all for goods 101 and told apart only by promotion_id so
        // they count as separate lines.
        for (int i = 0; i < 100; i++) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", "101");
            line.addProperty("price_id", "10101");
            line.addProperty("promotion_id", "p" + i);
            line.addProperty("number", "1");
            line.addProperty("units", "base_units");
            line.addProperty("is_selected", true);
            cartLines().add(line);
        }
        open("201");
        // AppState.init is called with the page after opening so the seeded cart is loaded and
        // reaches the badge.
        AppState.init(page);
        ServerRule.await(() -> view(R.id.number).getVisibility() == View.VISIBLE);
        assertEquals("", text(R.id.number));
        // The wide background is identified by the drawable resource it was created from.
        assertEquals(R.drawable.num_yellow1, shadowOf(view(R.id.number).getBackground()).getCreatedFromResId());
    }

    @Test
    public void favouriteFlipsAndIsRecorded() {
        open("201");
        view(R.id.love).performClick();
        ServerRule.await(() -> view(R.id.love).isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Follows live on the server under goods_detail: the first click adds 201, the second
        // removes it and leaves the list empty.
        assertTrue(server.server.state.getAsJsonObject("goods_detail").getAsJsonArray("follows").contains(new JsonPrimitive("201")));

        view(R.id.love).performClick();
        ServerRule.await(() -> !view(R.id.love).isSelected());
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.server.state.getAsJsonObject("goods_detail").getAsJsonArray("follows").size());
    }

    @Test
    public void chatOpensTheMessagePageWithTheGoodsServiceAccount() {
        open("201");
        view(R.id.chat).performClick();
        // The chat page starts only after a request, so this waits until a start is queued.
        ServerRule.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        // Building the message page from the started intent shows which service account the goods
        // passed on.
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The first child of the content view holds the title.
        TextView title = (TextView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("消息 - kf_1", title.getText().toString());
    }

    @Test
    public void shareSetsTitleAndPriceThenSharesTheGoods() {
        open("201");
        view(R.id.share).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof ShareSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet title joins the goods name with its price per unit.
        assertEquals("苏打饼干 5.00/包", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());

        // 改标题: 标题设置页带着当前标题打开, 确定后把新标题带回
        sheet.findViewById(R.id.sheet_edit_title).performClick();
        // The title page is started for a result with the current title; receiveResult feeds its
        // answer back by hand so the sheet updates.
        Intent titleIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("苏打饼干 5.00/包", titleIntent.getStringExtra("title"));
        ShareTitleSetActivity titlePage = Robolectric.buildActivity(ShareTitleSetActivity.class, titleIntent).setup().get();
        ((EditText) titlePage.findViewById(R.id.share_input)).setText("新品饼干");
        titlePage.findViewById(R.id.share_ok).performClick();
        shadowOf(page).receiveResult(titleIntent, shadowOf(titlePage).getResultCode(), shadowOf(titlePage).getResultIntent());
        assertEquals("新品饼干", ((TextView) sheet.findViewById(R.id.sheet_title)).getText().toString());

        // 设价格
        sheet.findViewById(R.id.sheet_set_price).performClick();
        Intent priceIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        // The price page gets the goods id rather than the title.
        assertEquals("201", priceIntent.getStringExtra("goodsId"));
        GoodsShareActivity pricePage = Robolectric.buildActivity(GoodsShareActivity.class, priceIntent).setup().get();
        ((EditText) pricePage.findViewById(R.id.share_input)).setText("4.50");
        pricePage.findViewById(R.id.share_ok).performClick();
        shadowOf(page).receiveResult(priceIntent, shadowOf(pricePage).getResultCode(), shadowOf(pricePage).getResultIntent());
        assertEquals("4.50", ((TextView) sheet.findViewById(R.id.sheet_price)).getText().toString());

        // Sharing closes the sheet and opens the platform picker.
        sheet.findViewById(R.id.sheet_share).performClick();
        assertFalse(sheet.isShowing());
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != sheet);
        // ShareAction.shared records each share; reading from the size taken before the tap picks
        // only the one this tap made.
        int before = ShareAction.shared.size();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        ShareAction shared = ShareAction.shared.get(before);
        assertEquals("新品饼干", shared.web.title);
        assertEquals("¥4.50", shared.web.description);
        assertTrue(shared.web.url.endsWith("?goods_id=201"));
        // The share still reports that no share client is installed.
        assertEquals("没有安装分享客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedGoodsFillOnScrollAndTheirActionsWork() {
        open("101");
        scrollToBottom();
        ServerRule.await(() -> related().getAdapter() != null && related().getChildCount() > 0);
        // Goods 101 has 34 related goods.
        assertEquals(34, related().getAdapter().getItemCount());

        // 第一项 (饮品02) 加一件
        related().getChildAt(0).findViewById(R.id.goods_add).performClick();
        ServerRule.await(() -> cartLines().size() == 1 && view(R.id.number).getVisibility() == View.VISIBLE);
        // The first related item is goods 102; its add button puts one unit in the cart.
        assertEquals("102", cartLines().get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals("1", text(R.id.number));

        // 点一项看它的详情
        related().getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivityForResult().intent;
        // The second related item opens another detail page for goods 103 by result, passed as
        // goodsItemId.
        assertEquals("103", next.getStringExtra("goodsItemId"));
        assertEquals(NewGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** 详情返回前的滚动不会让相关商品再也不加载 */
    @Test
    public void anEarlyScrollDoesNotStopRelatedGoods() {
        // Inside this block the page has no detail yet when it scrolls to the bottom.
        synchronized (server.server) { // 服务端先不答
            start("101", null);
            ScrollView scroll = view(R.id.scrollView);
            scrollToBottom();
            assertTrue(scroll.getScrollY() > 0);
        }
        awaitStop();
        // The early scroll left no adapter; scrolling back up and down again must still load the
        // related goods.
        assertNull(related().getAdapter());
        ScrollView scroll = view(R.id.scrollView);
        scroll.scrollTo(0, 0);
        scrollToBottom();
        ServerRule.await(() -> related().getAdapter() != null);
    }

    @Test
    public void bannerOpensTheImageViewerOrSaysThereAreNoImages() {
        open("201");
        tap(view(R.id.fgm_goods_act));
        PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(viewer);
        assertTrue(viewer.isShowing());
        // The viewer opens at the first image.
        assertEquals(0, ((ViewPager) viewer.getContentView()).getCurrentItem());
        controller.pause().stop().destroy();

        // Goods 202 has no images, so the same tap only gives a toast.
        open("202");
        tap(view(R.id.fgm_goods_act));
        assertEquals("没有图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topScrollsUpAndBackReturnsToTheGoodsList() {
        // Opened with the goods_list origin.
        start("201", "goods_list");
        awaitStop();
        ScrollView scroll = view(R.id.scrollView);
        scrollToBottom();
        assertTrue(scroll.getScrollY() > 0);
        view(R.id.back_top).performClick();
        // The top button returns the scroll view to 0.
        ServerRule.await(() -> scroll.getScrollY() == 0);

        page.onBackPressed();
        assertTrue(page.isFinishing());
        // Back finishes the page with RESULT_OK for the list that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /** 列表页交来的商品图在大图到来前显示 (商品不存在时一直显示), 大图到来后拿掉 */
    @Test
    public void theHandedOverPictureShowsUntilTheBannerLoads() {
        // SDK setup comes before the pages in this test, which show the picture in a
        // SimpleDraweeView.
        SdkInitializer.initAll();
        AppHelper.cachedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        start("999", null);
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        RollPagerView banner = view(R.id.fgm_goods_act);
        // The handed-over picture is the banner's last child.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof SimpleDraweeView);
        controller.pause().stop().destroy();

        // A new bitmap is handed over for the second page.
        AppHelper.cachedBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        open("201");
        banner = view(R.id.fgm_goods_act);
        // Once images have loaded, no banner child is a picture view.
        for (int i = 0; i < banner.getChildCount(); i++) {
            assertFalse(banner.getChildAt(i) instanceof SimpleDraweeView);
        }
    }
}

/*
 * Robolectric tests for MOrderFragment's order list, mostly as hosted in MHomeActivity, against
 * the ServerRule fake server whose manager_orders state the tests edit between loads. Paging and
 * pull-to-refresh are driven by real touch sequences through drag, and a load in flight is
 * detected by a showing dialog, so awaitRows waits until the list has the expected row count and
 * no dialog shows. The tests cover refresh and next page, the filter map returned by the screening
 * screen, scrolls or filters given while a load is pending, the base-goods sync gate before row
 * actions, and fragment lifecycle edges outside MHomeActivity.
 */
package rs.dhb.manager.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.utils.EventBusUtil;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import data.dhb.AppState;

import rs.dhb.manager.custom.activity.MCustomActivity;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.OrderListModel;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.pay.MPayMethodChooseActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOrderFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MHomeActivity home;
    private PullToRefreshListView refresh;
    private ListView list;

    @Before
    public void baseGoodsSynced() {
        // Marks base goods as synced so row taps are not stopped by the sync prompt; the sync test
        // clears it again.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "synBaseGoods", "T");
    }

    private void openHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MHomeActivity.class).putExtra("f_m_skey", "trial-key");
        home = Robolectric.buildActivity(MHomeActivity.class, intent).setup().get();
        refresh = home.findViewById(R.id.order_list);
        list = refresh.getRefreshableView();
        // The first page holds 10 rows.
        awaitRows(10);
    }

    private JsonArray orders() {
        return rule.server.state.getAsJsonObject("manager_orders").getAsJsonArray("orders");
    }

    private int rows() {
        // Footer views such as the load-more footer are left out so only orders are counted; no
        // adapter yet means nothing has loaded.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getFooterViewsCount();
    }

    private void awaitRows(int n) {
        ServerRule.await(() -> {
            // Each poll advances the looper 20 ms so posted callbacks and animations move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows() == n && !loading();
        });
        // A further 100 ms lets the list settle after the data lands, before children are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static boolean loading() {
        // Any dialog still showing counts as a load in flight, not only the loading one.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    private String num(int row) {
        // getChildAt takes an index among visible children, so the data position is shifted by the
        // first visible one.
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.m_order_num)).getText().toString();
    }

    /** A slow finger drag (no fling) from fromY to toY over the view; the main looper is not idled. */
    private static void drag(View v, float fromY, float toY) {
        long down = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // Ten moves 50 ms apart, then a held move at 1500 ms before UP, so the release velocity is
        // near zero and no fling starts.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_MOVE, x, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Scrolls up until the list asks for its next page (whose reply is not handled yet). */
    private void scrollToEnd() {
        // At most 30 drags from 80% to 20% of the height; the loop stops as soon as a load dialog
        // shows, and since drag never idles the looper, that page's reply is still pending.
        for (int i = 0; i < 30 && !loading(); i++) {
            drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
        }
        assertTrue("no next page asked for", loading());
    }

    private void pullDown() {
        // Starting near the top edge and dragging to 90% of the height is what triggers
        // pull-to-refresh.
        drag(refresh, 10, refresh.getHeight() * 0.9f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Carries all four keys the screening screen returns, with only order_type set.
     */
    private Map<String, String> statusFilter(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("search_content", "");
        map.put("start_time", "");
        map.put("stop_time", "");
        map.put("order_type", status);
        return map;
    }

    @Test
    public void listsPagesRefreshesAndNarrowsToTheFilter() {
        openHome();
        assertEquals("DH20240320014", num(0));
        assertEquals("2024-01-01", MHomeActivity.beginDate);
        // The default range text joins the server's start date with an open end.
        assertEquals("2024-01-01~至今", ((TextView) home.findViewById(R.id.id_search_range_ts_tv)).getText().toString());

        // Removing the first order before refreshing makes the new top row prove the list was
        // reloaded.
        orders().remove(0);
        pullDown();
        assertTrue(refresh.isRefreshing());
        awaitRows(10);
        assertEquals("DH20240312013", num(0));
        // The refresh header needs time to close after the data lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(refresh.isRefreshing());

        scrollToEnd();
        // The next page brings the list to 11 rows, and the load-more footer is still attached.
        awaitRows(11);
        assertEquals(1, list.getFooterViewsCount());

        home.openSearchRange();
        Intent filter = shadowOf(home).getNextStartedActivityForResult().intent;
        // Status 3 narrows the list to three orders, all with the shipped status name.
        shadowOf(home).receiveResult(filter, MHomeActivity.RESULT_OK, new Intent().putExtra("screen_map", new HashMap<>(statusFilter("3"))));
        awaitRows(3);
        for (int i = 0; i < 3; i++) {
            assertEquals("已发货", ((OrderListModel.OrderList) list.getItemAtPosition(i)).getStatus_name());
        }
    }

    @Test
    public void rowActionsWaitForTheSyncThenOpenDetailPayRecordAndBuyAgain() {
        SdkInitializer.initAll();
        // Clears the flag set in baseGoodsSynced so the first row tap goes through the sync
        // prompt.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "synBaseGoods", null);
        openHome();
        // Unsynced, a row tap shows the prompt instead of opening details; OK starts the sync, and
        // nothing is started while it shows.
        list.getChildAt(0).performClick();
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) gate.findViewById(R.id.common_dialog_title)).getText().toString());
        gate.findViewById(R.id.common_dialog_ok).performClick();
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Closing the sync preview lets the sync finish; afterwards the flag is T and local
        // AppState holds client c1 and every catalog good.
        sync.findViewById(R.id.sync_preview_close).performClick();
        ServerRule.await(() -> !sync.isShowing());
        assertEquals("T", PreferenceHelper.getString(home, "synBaseGoods"));
        assertTrue(AppState.isClientAvailable("c1"));
        assertEquals(rule.server.state.getAsJsonObject("catalog").getAsJsonArray("goods").size(),
                AppState.queryGoods(null, null, null, null, null).size());

        // Synced now, so the same tap opens the detail of order 14.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("14", detail.getStringExtra("id"));

        // 付清这一单再回到列表: 列表重新取, 这一行已付
        list.getChildAt(0).findViewById(R.id.m_order_pay).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals("DH20240320014", pay.getStringExtra("ordersNum"));
        assertEquals(0, pay.getIntExtra("position", -1));
        MPayMethodChooseActivity payPage = Robolectric.buildActivity(MPayMethodChooseActivity.class, pay).setup().get();
        ListView methods = payPage.findViewById(R.id.addorder_pay_method);
        ServerRule.await(() -> methods.getAdapter() != null && methods.getAdapter().getCount() > 0);
        methods.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.balance_ok).performClick();
        ServerRule.await(payPage::isFinishing);
        shadowOf(home).receiveResult(pay, MHomeActivity.RESULT_CANCELED, null);
        awaitRows(10);
        assertEquals("未付：0.00", ((TextView) list.getChildAt(0).findViewById(R.id.m_order_notpaid)).getText().toString());

        // The record button sends order 13 in a pay_record map, which MOrderDetailActivity also
        // accepts to load that order.
        list.getChildAt(1).findViewById(R.id.m_order_record).performClick();
        Intent record = shadowOf(home).getNextStartedActivity();
        assertEquals("13", ((Map<?, ?>) record.getSerializableExtra("pay_record")).get("orders_id"));
        MOrderDetailActivity recordPage = Robolectric.buildActivity(MOrderDetailActivity.class, record).setup().get();
        TextView recordNum = recordPage.findViewById(R.id.tv_orders_num);
        ServerRule.await(() -> recordNum.getText().toString().contains("DH20240312013"));

        // A PaymentEvent for position 1 hides that row's pay button once the main looper runs.
        EventBusUtil.post(new PaymentEvent(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.m_order_pay).getVisibility());

        // Buy again waits for its load, then opens MNewPlaceODActivity for client c2 and leaves
        // the buy-again flag, a cart key and one order good in statics.
        list.getChildAt(1).findViewById(R.id.m_order_buy_again).performClick();
        ServerRule.await(() -> !loading());
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(MNewPlaceODActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("c2", again.getStringExtra("client_id"));
        assertTrue(again.getBooleanExtra("buyAgain", false));
        assertTrue(MOrderValetActivity.buyAgain);
        assertNotNull(MCartActivity.cartKey);
        assertEquals(1, MHomeActivity.orderGoods.size());
    }

    @Test
    public void aScrollDuringALoadSkipsNoPage() {
        // The server holds 12 orders; ten copies with new ids make 22, so pages of 10 arrive as
        // 10, 20 and 22.
        JsonArray all = orders();
        for (int i = 0; i < 10; i++) {
            JsonObject copy = all.get(i).getAsJsonObject().deepCopy();
            copy.addProperty("orders_id", "x" + i);
            all.add(copy);
        }
        openHome();
        scrollToEnd();
        // A drag while the next page is pending must not ask for the page after it; reaching 20
        // and then 22 shows no page was skipped.
        drag(refresh, refresh.getHeight() * 0.8f, refresh.getHeight() * 0.2f);
        awaitRows(20);
        scrollToEnd();
        awaitRows(22);
    }

    @Test
    public void aFilterGivenDuringALoadIsSentAndTheOldPageDropped() {
        openHome();
        // The filter arrives while the next page is pending; the list must end with the 3 filtered
        // rows rather than the stale page appended.
        scrollToEnd();
        home.openSearchRange();
        Intent filter = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(filter, MHomeActivity.RESULT_OK, new Intent().putExtra("screen_map", new HashMap<>(statusFilter("3"))));
        awaitRows(3);
        assertEquals("已发货", ((OrderListModel.OrderList) list.getItemAtPosition(0)).getStatus_name());
    }

    @Test
    public void filtersGivenBeforeTheViewExistsAreLoaded() {
        // MCustomActivity hosts the fragment alone; setSearchParams runs before commitNow creates
        // the view, and the first load must still use status 3.
        MCustomActivity host = Robolectric.buildActivity(MCustomActivity.class).setup().get();
        MOrderFragment fragment = MOrderFragment.newInstance(null);
        fragment.setSearchParams(statusFilter("3"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        refresh = fragment.getView().findViewById(R.id.order_list);
        list = refresh.getRefreshableView();

        awaitRows(3);
    }

    @Test
    public void theViewCanBeDestroyedTwice() {
        // Detach, attach, detach destroys the fragment's view twice; the test passes if neither
        // teardown throws and the view ends null.
        MCustomActivity host = Robolectric.buildActivity(MCustomActivity.class).setup().get();
        MOrderFragment fragment = MOrderFragment.newInstance(null);
        FragmentManager fm = host.getSupportFragmentManager();
        fm.beginTransaction().add(android.R.id.content, fragment).commitNow();
        fm.beginTransaction().detach(fragment).commitNow();
        fm.beginTransaction().attach(fragment).commitNow();
        fm.beginTransaction().detach(fragment).commitNow();
        assertNull(fragment.getView());
    }
}

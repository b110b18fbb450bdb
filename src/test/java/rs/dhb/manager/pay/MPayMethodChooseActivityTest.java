/*
 * Robolectric tests for MPayMethodChooseActivity, the manager's screen for paying an order. Each
 * test opens it with an order number and that order's list position, then waits until the method
 * list has items. It chooses a method by its paytype_value and checks the dialogs, toasts and
 * started activities that follow. It also checks the "manager_pay" part of the rule server's JSON
 * state, which holds clients, orders, trans_orders and shares. A PaidRows subscriber sits on the
 * default EventBus for the length of each test and collects the row positions of PaymentEvents.
 */
package rs.dhb.manager.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.view.BalanceDialog;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.InsufficientBalanceDialog;
import rs.dhb.manager.view.MQrPayDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MPayMethodChooseActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Replaced by every open, so a test that opens twice works on the newest screen.
     */
    private MPayMethodChooseActivity page;
    /**
     * JUnit builds a new test instance per test, so the rows start empty in each.
     */
    private final PaidRows paid = new PaidRows();

    public static class PaidRows {
        final List<Integer> rows = new ArrayList<>();

        /**
         * The method must stay public for EventBus to deliver to it.
         */
        @Subscribe
        public void onPaid(PaymentEvent event) {
            rows.add(event.position);
        }
    }

    @Before
    public void setUp() {
        // Both fields are static, so every test starts from a manager token and no skey.
        AppHelper.loginToken = "manager-key";
        AppHelper.skey = null;
        EventBus.getDefault().register(paid);
    }

    @After
    public void tearDown() {
        // Without this, an earlier test's subscriber would stay on the default bus and keep
        // collecting events.
        EventBus.getDefault().unregister(paid);
    }

    /** 订单列表的付款按钮: ordersNum 与行号 */
    private void open(String ordersNum, int position) {
        Intent intent = new Intent().putExtra("ordersNum", ordersNum).putExtra("position", position);
        page = Robolectric.buildActivity(MPayMethodChooseActivity.class, intent).setup().get();
        // Each step is guarded because the list, its adapter and its items appear only after the
        // server replies.
        ServerRule.await(() -> methods() != null && methods().getAdapter() != null && methods().getAdapter().getCount() > 0);
    }

    private ListView methods() {
        return page.findViewById(R.id.addorder_pay_method);
    }

    private void choose(String value) {
        ListView list = methods();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are PayMethods and are matched by paytype_value, not by the shown label.
            if (value.equals(((PayMethodsResult.PayMethods) list.getAdapter().getItem(i)).getPaytype_value())) {
                list.performItemClick(null, i, i);
                // Idling the main looper runs posted work, so any dialog or toast the click raises
                // exists before the test looks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no method " + value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject state(String key) {
        // Tests read this state after paying and also edit it before open to shape the next reply.
        return rule.server.state.getAsJsonObject("manager_pay").getAsJsonObject(key);
    }

    private JsonObject order(String id) {
        // Orders are found by orders_id; the tests pair DH20240312013 with "13" and DH20240320014
        // with "14".
        for (com.google.gson.JsonElement e : rule.server.state.getAsJsonObject("manager_pay").getAsJsonArray("orders")) {
            if (id.equals(e.getAsJsonObject().get("orders_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void depositPaysTheOrderAndTheRowIsToldItIsPaid() {
        open("DH20240320014", 3);
        assertEquals("支付", text(page.getWindow().getDecorView(), R.id.pay_choise_title));
        // The amount field is prefilled with the unpaid 200, and eight methods are offered.
        assertEquals("200", text(page.getWindow().getDecorView(), R.id.edt_client));
        assertEquals("200.00", text(page.getWindow().getDecorView(), R.id.pay_order_sd_pay));
        assertEquals(8, methods().getAdapter().getCount());
        // The order list's first row is built through its adapter to read the order number it
        // shows.
        assertEquals("DH20240320014", text(((ListView) page.findViewById(R.id.pay_order_id)).getAdapter()
                .getView(0, null, methods()), R.id.id_pay_order_id_tv));

        choose("Deposit");
        assertTrue(dialog() instanceof BalanceDialog);
        // The deposit dialog states a balance of 300.0 and a payment of 200.0; confirming pays
        // from the deposit.
        assertEquals("预存款余额 300.0 元，本次支付 200.0 元", text(dialog().getWindow().getDecorView(), R.id.balance_msg));
        click(dialog().findViewById(R.id.balance_ok));
        ServerRule.await(page::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The finish screen receives type, method and amount; the client's deposit drops from 300
        // to 100.00 and the order's paid amount rises to 200.00.
        Intent finish = shadowOf(page).getNextStartedActivity();
        assertEquals(MPayFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("pay", finish.getStringExtra("type"));
        assertEquals("depositpay", finish.getStringExtra("method"));
        assertEquals("200", finish.getStringExtra("paymoney"));
        assertEquals("100.00", state("clients").getAsJsonObject("c1").get("deposit").getAsString());
        assertEquals("200.00", order("14").get("paid").getAsString());

        // 再次打开已付清的订单: 列表的这一行收到 PaymentEvent
        open("DH20240320014", 3);
        // Exactly one event carrying the opening position 3: the reopened paid order reports its
        // row once.
        assertEquals(Collections.singletonList(3), paid.rows);
    }

    @Test
    public void tooLittleDepositOpensTheInsufficientDialogAndItsAccountScreen() {
        open("DH20240312013", 1);
        choose("Deposit");
        // Order 13's deposit falls short, so the insufficient-balance dialog opens and its button
        // leads to MoneyAccountActivity.
        assertTrue(dialog() instanceof InsufficientBalanceDialog);
        click(dialog().findViewById(R.id.balance_ok));
        assertEquals(MoneyAccountActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Nothing is paid: paid stays at 100.00 and no row is reported.
        assertEquals("100.00", order("13").get("paid").getAsString());
        assertTrue(paid.rows.isEmpty());
    }

    /** 支付宝用管理端的 skey 下单(不是客户端的 skey); 计费替身回答未支付 */
    @Test
    public void alipayAndWechatAnswerNotPaid() {
        open("DH20240320014", 3);
        choose("Alipay");
        ServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay gets an unpaid answer: a toast only, and the screen stays open.
        assertFalse(page.isFinishing());

        // The static list of sent WeChat requests is emptied so that only this choice is counted.
        WXAPIFactory.sent.clear();
        choose("Micro");
        ServerRule.await(() -> "微信支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // One request goes to WeChat, carrying the prepay id wx1 from the server's reply.
        assertEquals(1, WXAPIFactory.sent.size());
        assertEquals("wx-stand-in", WXAPIFactory.sent.get(0).appId);
        assertEquals("wx1", WXAPIFactory.sent.get(0).prepayId);
        assertFalse(page.isFinishing());
        // Neither attempt changes the order's paid amount.
        assertEquals("0", order("14").get("paid").getAsString());
    }

    @Test
    public void zhongjinShowsTheQrDialogAndALargeAmountIsConfirmedFirst() {
        open("DH20240312013", 1);
        choose("zhongjin_micro");
        // For order 13, the QR dialog shows the WECHAT title, transaction number ZJ13-1 and 50.00.
        ServerRule.await(() -> dialog() instanceof MQrPayDialog);
        View qr = dialog().getWindow().getDecorView();
        assertEquals("WECHAT 扫码支付", text(qr, R.id.qr_pay_title));
        assertEquals("支付流水号：ZJ13-1", text(qr, R.id.qr_pay_sn));
        assertEquals("支付金额：50.00", text(qr, R.id.qr_pay_amount));

        open("DH20240320014", 3);
        choose("zhongjin_alipay");
        ServerRule.await(() -> dialog() instanceof DHBDialog);
        // A payment of 200.00 is first held for confirmation against the 100.00 limit.
        assertEquals("本次支付200.00元，超过100.00元，确认继续支付吗？",
                text(dialog().getWindow().getDecorView(), R.id.dialog_message));
        // trans_orders still holds only the order-13 transaction, so nothing is created before the
        // user confirms.
        assertEquals(1, rule.server.state.getAsJsonObject("manager_pay").getAsJsonArray("trans_orders").size());
        click(dialog().findViewById(R.id.dialog_positive));
        ServerRule.await(() -> dialog() instanceof MQrPayDialog);
        qr = dialog().getWindow().getDecorView();
        assertEquals("ALIPAY 扫码支付", text(qr, R.id.qr_pay_title));
        assertEquals("支付金额：200.00", text(qr, R.id.qr_pay_amount));
    }

    @Test
    public void amountRulesAndPendingReceiptsAboveTheUnpaidAmount() {
        open("DH20240320014", 3);
        ((EditText) page.findViewById(R.id.edt_client)).setText("250");
        // 250 exceeds the unpaid 200, and Alipay and Quick refuse it with the same toast.
        choose("Alipay");
        assertEquals("大于订单未付金额", ShadowToast.getTextOfLatestToast());
        choose("Quick");
        assertEquals("大于订单未付金额", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edt_client)).setText("20");
        // 20 is within the unpaid amount, so Quick moves past the amount check to its next
        // refusal.
        choose("Quick");
        assertEquals("请到订货端开通快捷支付", ShadowToast.getTextOfLatestToast());

        // 待确认收款 70.50 大于未付 60.00: 输入框为 0, 订单金额照常显示
        open("DH20240226011", 0);
        // A pending receipt of 70.50 exceeds the unpaid 60.00, so the field shows 0.00 while the
        // order amount and the pending amount are shown as they are.
        assertEquals("0.00", text(page.getWindow().getDecorView(), R.id.edt_client));
        assertEquals("60.00", text(page.getWindow().getDecorView(), R.id.pay_order_sd_pay));
        assertEquals("70.50", text(page.getWindow().getDecorView(), R.id.pend_receipt_price_name));
        choose("Alipay");
        // With 0.00 in the field, choosing a method only prompts for an amount.
        assertEquals("请输入付款金额", ShadowToast.getTextOfLatestToast());

        // 未付 50.30 减待确认 0.10 (差带舍入误差): 预填 50.2, 照此付款不算超出
        order("13").addProperty("paid", "99.70");
        order("13").addProperty("pend_receipt", "0.10");
        open("DH20240312013", 1);
        // 50.30 − 0.10 is prefilled as 50.2, and paying that amount reaches the server's failed
        // reply instead of the over-amount toast.
        assertEquals("50.2", text(page.getWindow().getDecorView(), R.id.edt_client));
        choose("Alipay");
        ServerRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 线下转账页入栈再返回: 支付方式只刷新一次, 不随切换次数增加 */
    @Test
    public void offlinePageAndBackRefreshTheMethodsOnce() {
        open("DH20240320014", 3);
        // Two rounds show that the refresh count does not grow with each switch.
        for (int round = 0; round < 2; round++) {
            choose("Offline");
            assertEquals("线下转账", text(page.getWindow().getDecorView(), R.id.pay_choise_title));
            // The fragment in pay_choise_framel renders one TextView with the method, order number
            // and amount.
            View top = page.getSupportFragmentManager().findFragmentById(R.id.pay_choise_framel).getView();
            assertEquals("线下转账 DH20240320014 200", ((TextView) top).getText().toString());
            // Cleared before going back, so only the return's analytics are counted.
            MobclickAgent.events.clear();
            click(page.findViewById(R.id.pay_choise_back));
            ServerRule.await(() -> methods().isShown());
            assertEquals(1, Collections.frequency(MobclickAgent.events, "pageStart:PayMethodChoiceFragment"));
            assertEquals("支付", text(page.getWindow().getDecorView(), R.id.pay_choise_title));
        }
    }
}

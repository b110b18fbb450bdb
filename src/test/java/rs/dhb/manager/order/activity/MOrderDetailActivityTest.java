/*
 * Robolectric tests for MOrderDetailActivity editing an order's freight and applying for a special
 * price, plus the error path for an unknown id, all against the ServerRule fake server whose state
 * JSON the tests read back. open sets the login token before starting the activity with the order
 * id extra, and each test waits on the order total text, which stays empty until details arrive.
 * Dialog buttons are pressed through click, which idles the main looper so toasts and dismissals
 * are visible to the next assertion. clearSettings resets the static manager settings one test
 * sets.
 */
package rs.dhb.manager.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOrderDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @After
    public void clearSettings() {
        // managerSystemInfo is static and would otherwise carry price accuracy 1 into later tests.
        MHomeActivity.managerSystemInfo = null;
    }

    private MOrderDetailActivity open(String id) {
        AppHelper.loginToken = "manager-key";
        Intent intent = new Intent().putExtra("id", id);
        return Robolectric.buildActivity(MOrderDetailActivity.class, intent).setup().get();
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject order(String id) {
        // Reads the order as the fake server stores it, so a saved value can be checked without
        // the UI.
        return rule.server.state.getAsJsonObject("order_details").getAsJsonObject(id);
    }

    @Test
    public void freightIsRefusedWhenEmptyAndSavedOtherwise() {
        MOrderDetailActivity activity = open("14");
        // Details load asynchronously; an empty total means they have not arrived yet.
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_orders_total).length() > 0);
        assertEquals("订单金额：¥108.50", text(activity.getWindow().getDecorView(), R.id.tv_orders_total));
        assertEquals("运费：¥8.00", text(activity.getWindow().getDecorView(), R.id.tv_freight));

        click(activity.findViewById(R.id.btn_edit_freight));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("¥8.00", text(dialog.getWindow().getDecorView(), R.id.tv_money));
        ((EditText) dialog.findViewById(R.id.edt_yf)).setText("  ");
        click(dialog.findViewById(R.id.alert_btn_ok));
        assertEquals("请输入运费", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edt_yf)).setText("12.5");
        click(dialog.findViewById(R.id.alert_btn_ok));
        ServerRule.await(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // 12.5 is stored as 12.50, and the total moves from 108.50 to 113.00, the same 4.50 the
        // freight rose from 8.00.
        assertEquals("12.50", order("14").get("freight").getAsString());
        // 回调先显示新运费, 重新取详情后订单金额随之变化
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_orders_total).equals("订单金额：¥113.00"));
        assertEquals("运费：¥12.50", text(activity.getWindow().getDecorView(), R.id.tv_freight));
    }

    @Test
    public void priceApplyNeedsAmountAndReasonAndUsesTheManagerPriceAccuracy() {
        // Price accuracy 1 makes the dialog show the amount as 114.5 with one decimal, while the
        // tax part keeps two.
        ManagerSystemInfoResult settings = JsonUtil.fromJson(
                "{\"data\":{\"goods_set\":{\"price_accuracy\":\"1\"}}}", ManagerSystemInfoResult.class);
        MHomeActivity.managerSystemInfo = settings.getData();
        MOrderDetailActivity activity = open("14");
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_orders_total).length() > 0);

        click(activity.findViewById(R.id.btn_apply));
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.view.View root = dialog.getWindow().getDecorView();
        assertEquals("申请特价", text(root, R.id.tv_title));
        assertEquals("申请原因", text(root, R.id.tv_reason));
        assertEquals("¥114.5(含税¥6.00)", text(root, R.id.tv_money));

        // Price and reason are refused in that order, each with its own toast, and the server's
        // apply_total stays empty while either is missing.
        click(dialog.findViewById(R.id.alert_btn_ok));
        assertEquals("请输入特价", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_tpj)).setText("100");
        click(dialog.findViewById(R.id.alert_btn_ok));
        assertEquals("请填写原因", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("", order("14").get("apply_total").getAsString());

        ((EditText) dialog.findViewById(R.id.edt_reason)).setText("批量采购");
        // Once saved, the dialog closes, the apply line shows 100.00 with the reason, and the
        // button text switches to the edit wording.
        click(dialog.findViewById(R.id.alert_btn_ok));
        ServerRule.await(() -> text(activity.getWindow().getDecorView(), R.id.tv_apply).length() > 0);
        assertFalse(dialog.isShowing());
        assertEquals("特价：¥100.00（批量采购）", text(activity.getWindow().getDecorView(), R.id.tv_apply));
        assertEquals("修改特价", text(activity.getWindow().getDecorView(), R.id.btn_apply));
    }

    @Test
    public void anUnknownOrderShowsTheServerMessage() {
        // An unknown id gets the server's error message as a toast and the total stays empty.
        MOrderDetailActivity activity = open("9999");
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("订单不存在: 9999", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.tv_orders_total));
    }
}

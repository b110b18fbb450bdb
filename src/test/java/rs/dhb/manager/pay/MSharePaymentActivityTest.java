/*
 * Robolectric tests for MSharePaymentActivity, where a manager shares an order's payment as a
 * WeChat link or an image. The screen is normally reached by choosing "Micro_Share_Pay" on
 * MPayMethodChooseActivity and building this activity from the intent that screen starts; it can
 * also be opened directly with an order number and an amount. Shares are collected in the static
 * ShareAction.shared list, and the rule server's "manager_pay" shares state allows two shares per
 * order.
 */
package rs.dhb.manager.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.view.SharePayDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.ShareImageDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MSharePaymentActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MSharePaymentActivity page;

    @Before
    public void setUp() {
        AppHelper.loginToken = "manager-key";
        // The list is static, so it is emptied so that each test counts only its own shares.
        ShareAction.shared.clear();
    }

    /** 支付页选“微信分享付款”打开本页 */
    private void open(String ordersNum) {
        Intent intent = new Intent().putExtra("ordersNum", ordersNum).putExtra("position", 1);
        MPayMethodChooseActivity pay = Robolectric.buildActivity(MPayMethodChooseActivity.class, intent).setup().get();
        ServerRule.await(() -> pay.findViewById(R.id.addorder_pay_method) != null
                && ((ListView) pay.findViewById(R.id.addorder_pay_method)).getAdapter() != null
                && ((ListView) pay.findViewById(R.id.addorder_pay_method)).getAdapter().getCount() > 0);
        ListView list = pay.findViewById(R.id.addorder_pay_method);
        // Every matching item is clicked; the loop has no early return.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Micro_Share_Pay".equals(((PayMethodsResult.PayMethods) list.getAdapter().getItem(i)).getPaytype_value())) {
                list.performItemClick(null, i, i);
            }
        }
        // Building from the intent the pay screen started passes exactly the extras that screen
        // sets.
        page = Robolectric.buildActivity(MSharePaymentActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // The quota hint arrives with the server's reply, so the tests wait for it first.
        ServerRule.await(() -> hint().contains("每个订单可以分享"));
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private String hint() {
        return text(R.id.instead_pay_need_known);
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 找好友付款, 在分享方式里选一项 */
    private void share(int choice) {
        click(page.findViewById(R.id.instead_pay_call_friends_pay));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof SharePayDialog);
        click(sheet.findViewById(choice));
        // Waits until the newest dialog is neither the share sheet nor a plain Dialog, which
        // leaves the dialog the choice leads to.
        ServerRule.await(() -> !(ShadowDialog.getLatestDialog() instanceof SharePayDialog)
                && !ShadowDialog.getLatestDialog().getClass().equals(Dialog.class));
    }

    @Test
    public void sharesALinkAndAnImageWithinTheQuotaAndIsRefusedPastIt() {
        open("DH20240312013");
        assertEquals("分享付款", text(R.id.tv_title));
        assertEquals("DH20240312013", text(R.id.instead_pay_order_num));
        assertEquals("50.30", text(R.id.instead_pay_current));
        // Order 13 shows 50.30 due and a "10/50" message count, with both of its two shares still
        // left.
        assertEquals("10/50", text(R.id.instead_pay_message_num));
        assertTrue(hint(), hint().endsWith("每个订单可以分享2次。当前还可以分享2次"));

        // A link share raises no further dialog, so this first one waits on the share list instead
        // of using share().
        click(page.findViewById(R.id.instead_pay_call_friends_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_wx_ll));
        ServerRule.await(() -> ShareAction.shared.size() == 1);
        ShareAction link = ShareAction.shared.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, link.platform);
        // The link ends in share_sn made of the order number and the share count (-1 for the
        // first), and the title carries the order number and amount.
        assertTrue(link.web.url, link.web.url.endsWith("share_sn=DH20240312013-1"));
        assertEquals("订单DH20240312013请您付款50.30元", link.web.title);
        assertEquals("帮我付一下这笔订单吧", link.web.description);
        assertTrue(hint().endsWith("当前还可以分享1次"));

        share(R.id.id_qrcode_ll);
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image instanceof ShareImageDialog);
        // The image dialog's button shares a bitmap, which uses up the quota.
        click(image.findViewById(R.id.share_image_btn));
        assertEquals(2, ShareAction.shared.size());
        assertNotNull(ShareAction.shared.get(1).image.bitmap);
        assertTrue(hint().endsWith("当前还可以分享0次"));

        share(R.id.id_wx_ll);
        Dialog refused = ShadowDialog.getLatestDialog();
        // A third share is refused with a dialog, and both the share list and the server's records
        // stay at two.
        assertTrue(refused instanceof DHBDialog);
        assertEquals("该订单的分享次数已用完", ((TextView) refused.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(2, ShareAction.shared.size());
        assertEquals(2, rule.server.state.getAsJsonObject("manager_pay").getAsJsonObject("shares")
                .getAsJsonArray("DH20240312013").size());
    }

    /** 不带支付方式打开: 分享 paymoney 的金额 */
    @Test
    public void withoutThePayMethodTheGivenAmountIsShared() {
        // Direct opening uses orderNum (not ordersNum) together with paymoney.
        Intent intent = new Intent().putExtra("orderNum", "DH20240312013").putExtra("paymoney", "50.00");
        page = Robolectric.buildActivity(MSharePaymentActivity.class, intent).setup().get();
        ServerRule.await(() -> hint().contains("每个订单可以分享"));
        click(page.findViewById(R.id.instead_pay_call_friends_pay));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_wx_ll));
        ServerRule.await(() -> ShareAction.shared.size() == 1);
        // Without a pay method, the title uses paymoney's 50.00 rather than the 50.30 shown via
        // the pay screen.
        assertEquals("订单DH20240312013请您付款50.00元", ShareAction.shared.get(0).web.title);
    }
}

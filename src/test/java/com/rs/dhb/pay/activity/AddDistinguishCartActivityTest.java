/*
 * Robolectric tests of the bank card form. Leaving the card number field looks up the card's bank.
 * A debit card with an owner is added to the server's whitelist, and a credit card is refused. The
 * bank list is fetched once, filtered by the typed text and picked together with its code. The
 * helpers rely on loading dialogs: each request shows one, and the reply has been handled once it
 * closes. Assertions read the server state's whitelist.cards array directly; it starts with two
 * cards.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDistinguishCartActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private AddDistinguishCartActivity form;
    private EditText cardNo, owner, bank;

    private void open() {
        form = Robolectric.buildActivity(AddDistinguishCartActivity.class).setup().get();
        cardNo = form.findViewById(R.id.card_edit);
        owner = form.findViewById(R.id.name_edit);
        bank = form.findViewById(R.id.card_name_edit);
    }

    /** 等加载框关掉(回复已处理) */
    private void awaitReply() {
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !loading.isShowing());
    }

    /** 填好卡号后离开卡号框: 查卡 BIN */
    private void enterCardNo(String no) {
        // Focus enters and then leaves the number field, because leaving it is what starts the
        // bank lookup.
        cardNo.requestFocus();
        cardNo.setText(no);
        owner.requestFocus();
        awaitReply();
    }

    /** 提交; 发出了请求时等它的回复 */
    private void submit() {
        // The dialog from before the click is kept. If the click sends no request, the latest
        // dialog is unchanged and the wait ends at once instead of watching a dialog that is
        // already closed.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.pay_finish).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> loading == before || !loading.isShowing());
    }

    private JsonArray cards() {
        // The server's live state, so reads here see what earlier requests changed.
        return server.server.state.getAsJsonObject("whitelist").getAsJsonArray("cards");
    }

    private ListView bankList() {
        // The bank list is the latest popup window, and its content view is the ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView();
    }

    @Test
    public void debitCardIsLookedUpAndAdded() {
        open();
        enterCardNo("6217001234567890123");
        assertEquals("中国建设银行", bank.getText().toString());
        owner.setText("王五");
        submit();
        assertTrue(form.isFinishing());
        JsonObject added = cards().get(cards().size() - 1).getAsJsonObject();
        assertEquals("6217001234567890123", added.get("card_no").getAsString());
        // The lookup stored the bank code CCB along with the name, and the submit sends that code.
        assertEquals("CCB", added.get("bank_code").getAsString());
        assertEquals("王五", added.get("card_owner").getAsString());
    }

    /** 信用卡被拒并清空表单; 清空或手改过的银行不再带着原来的银行代码提交 */
    @Test
    public void creditCardIsRefusedAndAStaleBankCodeIsNotSent() {
        open();
        enterCardNo("6228481234567890000");
        assertEquals("中国农业银行", bank.getText().toString());
        // This number is a credit card: a string_check_card dialog appears, and its positive
        // button clears both the number and the bank.
        enterCardNo("6258021234567890");
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.string_check_card),
                ((TextView) tip.findViewById(R.id.dialog_message)).getText().toString());
        tip.findViewById(R.id.dialog_positive).performClick();
        assertEquals("", cardNo.getText().toString());
        assertEquals("", bank.getText().toString());

        // The earlier lookup's bank code must not survive the clear. With number and owner filled
        // but no fresh lookup, the submit adds nothing and the whitelist stays at 2.
        cardNo.setText("6228481234567890000");
        owner.setText("赵六");
        submit();
        assertFalse(form.isFinishing());
        assertEquals(2, cards().size());

        enterCardNo("6228481234567890000");
        // Editing the bank by hand after a lookup also drops its code; the await waits on the
        // latest dialog after the typing.
        bank.requestFocus();
        bank.setText("中国");
        awaitReply();
        submit();
        assertFalse(form.isFinishing());
        assertEquals(2, cards().size());
    }

    /** 银行列表取一次后存在本地, 按输入的文字筛选, 选中的银行带代码提交 */
    @Test
    public void banksAreCachedFilteredAndPicked() {
        open();
        form.findViewById(R.id.get_bank).performClick();
        awaitReply();
        assertEquals(5, bankList().getAdapter().getCount());

        // Emptying the server's banks after the first fetch shows that the filtering below uses
        // the local copy: it still finds 4 banks, then 1.
        server.server.state.getAsJsonObject("whitelist").add("banks", new JsonArray());
        bank.requestFocus();
        bank.setText("中国");
        ListView list = bankList();
        assertEquals(4, list.getAdapter().getCount());
        bank.setText("招商");
        list = bankList();
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("招商银行", bank.getText().toString());
        // The picked bank's code is kept as the view's tag.
        assertEquals("CMB", bank.getTag());
    }

    /** 缺项不提交; 已添加过的卡号由服务端拒绝, 原因显示在页面上 */
    @Test
    public void missingFieldsAndADuplicateCardAreRefused() {
        open();
        // An empty form shows exactly one toast and sends nothing.
        submit();
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(form.isFinishing());
        assertEquals(2, cards().size());

        enterCardNo("6222021001112223334");
        owner.setText("张三");
        submit();
        assertFalse(form.isFinishing());
        TextView tips = form.findViewById(R.id.tips);
        assertTrue(tips.isShown());
        // The server refuses a number already in the whitelist, and its message shows in the tips
        // view.
        assertEquals("该银行卡已添加", tips.getText().toString());
        assertEquals(2, cards().size());
        // Changing the number hides the tips again.
        cardNo.setText("6222021001112223335");
        assertFalse(tips.isShown());
    }
}

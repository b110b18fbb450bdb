/*
 * Robolectric tests of the receipt page, which shows the receiving account and the bank cards kept
 * in the server's whitelist. Opened through start(), it only manages cards: copy the account,
 * delete a card through a confirm dialog, and add one through AddDistinguishCartActivity to see it
 * on return. Opened with orderNum and paymoney, it also shows the amount plus a fee, and finish
 * goes home. The add button follows a ten-card limit. The tests make the page reload its cards by
 * pausing and resuming through the controller after editing the server's cards, and awaitReply
 * waits for the loading dialog to close.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.pay.model.DistinguishCardListResult.DataBean.ListBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DistinguishReceiptActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Kept so the tests can pause, stop, restart and resume the same page, which makes it reload
     * its cards.
     */
    private ActivityController<DistinguishReceiptActivity> controller;
    private DistinguishReceiptActivity page;

    private void open(Intent intent) {
        controller = Robolectric.buildActivity(DistinguishReceiptActivity.class, intent).setup();
        page = controller.get();
        awaitReply();
    }

    /** 只管理银行卡的方式打开(start) */
    private void openToManage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start() builds the manage-only Intent, which is taken from the caller's shadow.
        DistinguishReceiptActivity.start(caller);
        open(shadowOf(caller).getNextStartedActivity());
    }

    private void awaitReply() {
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !loading.isShowing());
    }

    /** 点击后让主线程跑完(ButterKnife 的防连点在下一轮消息里才放开) */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private ListView cardList() {
        return page.findViewById(R.id.card_lv);
    }

    private JsonArray cards() {
        return server.server.state.getAsJsonObject("whitelist").getAsJsonArray("cards");
    }

    private void seedCards(int count) {
        JsonArray cards = cards();
        while (cards.size() < count) {
            // Each new card is a deep copy of the first card with a fresh wl_id and card number
            // built from the current size. For example, the third card gets wl_id 102 and a number
            // ending 10002. At least one card must exist to copy from.
            JsonObject card = cards.get(0).getAsJsonObject().deepCopy();
            card.addProperty("wl_id", String.valueOf(100 + cards.size()));
            card.addProperty("card_no", "62220210011122" + (10000 + cards.size()));
            cards.add(card);
        }
    }

    private void deleteCard(int position) {
        // populateItems lays out the list rows, so getChildAt can reach the row at that position.
        shadowOf(cardList()).populateItems();
        click(cardList().getChildAt(position).findViewById(R.id.card_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The delete is confirmed with the dialog's negative button.
        click(confirm.findViewById(R.id.dialog_negative));
        awaitReply();
    }

    @Test
    public void accountAndCardsAreShownCopiedAndACardDeleted() {
        openToManage();
        assertEquals("样例商贸有限公司", text(R.id.receipt_name));
        assertEquals("7311010182600123456", text(R.id.skzh_name));
        assertEquals("中国银行杭州西湖支行", text(R.id.skf2_name));
        // With no order, the amount header stays hidden.
        assertFalse(page.findViewById(R.id.id_destinguish_des_headview_ll).isShown());
        assertEquals(2, cardList().getAdapter().getCount());
        assertTrue(page.findViewById(R.id.addCardBtn).isShown());

        // skzh_copy puts the account number on the clipboard and shows the copy_ok_txt toast.
        click(page.findViewById(R.id.skzh_copy));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("7311010182600123456", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(page.getString(R.string.copy_ok_txt), ShadowToast.getTextOfLatestToast());

        deleteCard(0);
        assertEquals(1, cardList().getAdapter().getCount());
        assertEquals(1, cards().size());
        // Deleting row 0 removes that card on the server, leaving only the card whose wl_id is 2.
        assertEquals("2", cards().get(0).getAsJsonObject().get("wl_id").getAsString());
    }

    /** 为付款打开: 金额加上按费率算的手续费; 完成后回首页 */
    @Test
    public void amountWithFeeIsShownAndFinishGoesHome() {
        open(new Intent(RuntimeEnvironment.getApplication(), DistinguishReceiptActivity.class)
                .putExtra("orderNum", "DH2024001").putExtra("paymoney", "100"));
        assertTrue(page.findViewById(R.id.id_destinguish_des_headview_ll).isShown());
        // paymoney 100 plus a fee of 0.30 gives 100.30, a rate of 0.3%. The detail line shows both
        // amounts with two decimals.
        assertEquals("100.30", text(R.id.orders_amount));
        assertEquals(page.getString(R.string.string_zfdd) + "100.00" + page.getString(R.string.string_sxf) + "0.30)",
                text(R.id.pay_total_and_pay_fee));

        // On the payment view, finish starts HomeActivity and closes the page.
        click(page.findViewById(R.id.pay_finish));
        assertTrue(page.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** 添加银行卡后回到本页, 新卡在列表里 */
    @Test
    public void aCardAddedFromHereIsListedOnReturn() {
        openToManage();
        click(page.findViewById(R.id.addCardBtn));
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(AddDistinguishCartActivity.class.getName(), add.getComponent().getClassName());
        // The page is paused and stopped, as it would be behind the add form, so that
        // restart().resume() below replays its return.
        controller.pause().stop();

        AddDistinguishCartActivity form = Robolectric.buildActivity(AddDistinguishCartActivity.class, add).setup().get();
        EditText cardNo = form.findViewById(R.id.card_edit);
        cardNo.requestFocus();
        cardNo.setText("6225881234567890");
        form.findViewById(R.id.name_edit).requestFocus();
        awaitReply();
        ((EditText) form.findViewById(R.id.name_edit)).setText("王五");
        click(form.findViewById(R.id.pay_finish));
        awaitReply();
        assertTrue(form.isFinishing());

        // Returning reloads the list. The new card is third, with the bank found by the lookup for
        // its number.
        controller.restart().resume();
        awaitReply();
        assertEquals(3, cardList().getAdapter().getCount());
        assertEquals("招商银行", ((ListBean) cardList().getAdapter().getItem(2)).getBank_name());
    }

    /** 最多 10 张卡: 满 10 张不显示添加, 删掉一张后马上显示; 没有卡时不能复制收款信息 */
    @Test
    public void addButtonFollowsTheTenCardLimitAndCopyNeedsACard() {
        // Nine cards is one short of the limit, so add shows.
        seedCards(9);
        openToManage();
        assertTrue(page.findViewById(R.id.addCardBtn).isShown());
        // The tenth card exists only on the server until pause and resume reload the list; after
        // that, add hides.
        seedCards(10);
        controller.pause().resume();
        awaitReply();
        assertEquals(10, cardList().getAdapter().getCount());
        assertFalse(page.findViewById(R.id.addCardBtn).isShown());

        // Deleting a row brings add back at once, without another resume.
        deleteCard(9);
        assertEquals(9, cardList().getAdapter().getCount());
        assertTrue(page.findViewById(R.id.addCardBtn).isShown());

        // Removes every card from the server, so copying the receipt details has no card to go
        // with.
        while (cards().size() > 0) {
            cards().remove(0);
        }
        controller.pause().resume();
        awaitReply();
        click(page.findViewById(R.id.skf_copy));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(page.getString(R.string.string_copy_ts),
                ((TextView) tip.findViewById(R.id.dialog_message)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // The refused copy leaves the clipboard empty; it does more than show the tip.
        assertNull(clipboard.getPrimaryClip());

        // 还没有卡时的回复可以不带卡列表
        server.server.register("getWhitelist", (s, val) -> new JsonObject());
        // Reloads with the empty-object reply just registered. The adapter must end up empty
        // rather than keep the old rows.
        controller.pause().resume();
        awaitReply();
        assertEquals(0, cardList().getAdapter().getCount());
        assertTrue(page.findViewById(R.id.addCardBtn).isShown());
    }
}

/*
 * Drives the cart tab of HomeActivity against the scripted API server held by ServerRule. Each
 * test seeds cart lines into the server's JSON state and opens the cart as a user does. It then
 * taps header buttons and row views, and checks the adapter, on-screen texts, started intents,
 * dialogs, toasts and the server state those taps changed. Helpers find the CartFragment after the
 * tab tap, force the RecyclerView through a layout so row views exist, and drain the main looper
 * after each click. Results that arrive asynchronously are waited for with ServerRule.await.
 */
package com.rs.dhb.shoppingcar.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.goods.activity.GoodsListActivity;
import com.rs.dhb.goods.model.CartRefreshEvent;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;
import com.rs.dhb.view.CartRemarkDialog;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import dhb.server.ApiServer;

import rs.dhb.manager.view.DHBDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {

    /**
     * Supplies the server whose state object the tests seed with seed() and read back through
     * cartState() and line().
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Two boxes at 10.00, so 20.00 when selected; no promotion.
     */
    private static final String APPLE = "{goods_id:'101', price_id:'1011', goods_name:'苹果', units:'箱', number:'2', price:'10.00', stock:'100'}";
    /**
     * One box at 5.50 in full-discount promotion 7 with collaborator 9. Tests replace stock:'100'
     * with stock:'0' to put it over stock, or insert promotion_invalid before collaborator_id to
     * end its promotion.
     */
    private static final String PEAR = "{goods_id:'102', price_id:'1021', goods_name:'梨', units:'箱', number:'1', price:'5.50', stock:'100',"
            + " promotion_id:'7', promotion_type:'full_discounts', collaborator_id:'9', collaborator_name:'果园'}";
    /**
     * Two at 5.00 in the same promotion 7 as PEAR, but unselected on load. That is why only two of
     * three seeded lines start selected.
     */
    private static final String PLUM = "{goods_id:'103', price_id:'1031', goods_name:'李子', units:'箱', number:'2', price:'5.00', stock:'100',"
            + " promotion_id:'7', promotion_type:'full_discounts', is_selected:false}";
    /**
     * An invalid line: with APPLE and PEAR the total stays 20.00 + 5.50 = 25.50, without it.
     */
    private static final String GONE = "{goods_id:'104', price_id:'1041', goods_name:'桃', units:'箱', number:'1', price:'3.00', invalid:true}";

    /**
     * Set by openCart; cart stays null in a test that never calls it.
     */
    private HomeActivity home;
    private CartFragment cart;

    @Before
    public void setUp() {
        // Stores the p_skey preference and clears the static AppHelper fields, since static values
        // would otherwise carry over from an earlier test.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "p_skey", "skey-1");
        AppHelper.skey = null;
        AppHelper.pendingCategoryTab = false;
    }

    private void seed(String... lines) {
        // Gson's parseString reads leniently, so the single-quoted, unquoted-key literals above
        // parse. add on the state object replaces any earlier "cart" array.
        rule.server.state.add("cart", JsonParser.parseString("[" + String.join(",", lines) + "]"));
    }

    /** Opens the cart tab as the user does and waits for the cart to load. */
    private void openCart() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_cart).performClick();
        idle();
        // The fragment is looked up only after the tap and idle, because the tab tap is what
        // brings it in.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                cart = (CartFragment) f;
            }
        }
        // The adapter is set only once the cart load has come back, so this wait lets later
        // assertions see loaded rows.
        ServerRule.await(() -> rv().getAdapter() != null);
    }

    private RecyclerView rv() {
        return cart.getView().findViewById(R.id.cart_goods_rv);
    }

    private CartAdapter adapter() {
        return (CartAdapter) rv().getAdapter();
    }

    private TextView text(int id) {
        return cart.getView().findViewById(id);
    }

    private void click(int id) {
        cart.getView().findViewById(id).performClick();
        idle();
    }

    /** A view of the row at position. */
    private View row(int position, int id) {
        // A RecyclerView binds view holders only for positions it has laid out. Measuring and
        // laying out at 1080 by 6000 pixels makes the rows that fit in that height available;
        // otherwise findViewHolderForAdapterPosition returns null.
        rv().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv().layout(0, 0, 1080, 6000);
        return rv().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void clickRow(int position, int id) {
        row(position, id).performClick();
        idle();
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled, so each click is
        // followed by this to let handlers and posted UI updates run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonArray cartState() {
        return rule.server.state.getAsJsonArray("cart");
    }

    private JsonElement line(String goodsId) {
        // Returns the first server cart line with that goods_id, or null once the line is removed,
        // which the delete tests poll for.
        for (JsonElement e : cartState()) {
            if (goodsId.equals(e.getAsJsonObject().get("goods_id").getAsString())) {
                return e;
            }
        }
        return null;
    }

    // E1
    @Test
    public void cartListsTheLinesWithTheStandInsTotalsAndErrorTip() {
        // Pear is put at zero stock and GONE is invalid. The total still counts pear, 2 × 10.00 +
        // 1 × 5.50 = 25.50, and the tip reports one line that can't be ordered.
        seed(APPLE, PEAR.replace("stock:'100'", "stock:'0'"), GONE);
        openCart();

        assertEquals(3, adapter().getItemCount());
        assertEquals("苹果", ((TextView) row(0, R.id.cart_name)).getText().toString());
        assertEquals("25.50", text(R.id.price).getText().toString());
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.tips_layout).getVisibility());
        assertTrue(text(R.id.invalid_goods_count).getText().toString().startsWith("1种商品不符合下单要求"));
    }

    // E2
    @Test
    public void selectAllAndGroupToggleChangeTheSelectedCountAndMoney() {
        seed(APPLE, PEAR, PLUM);
        openCart();
        assertEquals(2, adapter().getSelectedItems().size());

        click(R.id.select);
        // Select all adds PLUM: 20.00 + 5.50 + 10.00 = 35.5.
        assertEquals(3, adapter().getSelectedItems().size());
        assertEquals(35.5, adapter().totalAmount, 0.001);
        // 数量与金额之间的文字是隐藏的空串
        assertEquals("335.5", text(R.id.count_info2).getText().toString());

        // 梨与李子同属促销 7：点其中一个的勾选，整组一起取消
        clickRow(1, R.id.cart_check);
        // Row 1 is PEAR, and unchecking it also drops PLUM. That leaves only APPLE's 20.0, so
        // select-all turns off.
        assertEquals(1, adapter().getSelectedItems().size());
        assertEquals(20.0, adapter().totalAmount, 0.001);
        assertFalse(text(R.id.select).isSelected());

        // 第二次点“隐藏明细”才隐藏（第一次点击时 tag 还不是隐藏的空串）
        click(R.id.show_hint);
        click(R.id.show_hint);
        assertEquals(View.GONE, row(0, R.id.cart_detail).getVisibility());
    }

    // E2 edit mode, E3 delete
    @Test
    public void editModeThenDeleteRemovesTheChosenLines() {
        seed(APPLE, PEAR);
        openCart();
        // Two taps on edit reach delete mode here: the add button's tag becomes "delete", the
        // collect button shows and the selection is emptied.
        click(R.id.edit);
        click(R.id.edit);
        assertEquals("delete", text(R.id.addBtn).getTag());
        assertEquals(View.VISIBLE, text(R.id.sc).getVisibility());
        assertEquals(0, adapter().getSelectedItems().size());

        clickRow(0, R.id.cart_check);
        // In delete mode the add button deletes the checked APPLE. The wait needs both the server
        // line gone and the adapter reloaded to one row.
        click(R.id.addBtn);
        ServerRule.await(() -> line("101") == null && adapter().getItemCount() == 1);

        assertEquals("102", ((ListBean) adapter().getGoodsList().get(0)).getGid());
    }

    @Test
    public void editBeforeTheCartHasLoadedIsIgnored() {
        // Every cart load fails with a 500 error, so the adapter never receives data.
        rule.server.register("getCart", (server, val) -> {
            throw new ApiServer.ApiError("500", "busy");
        });
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_cart).performClick();
        idle();
        // Views are found through the activity because cart is never set in this test. Edit taps
        // before any data leave the collect button hidden.
        home.findViewById(R.id.edit).performClick();
        home.findViewById(R.id.edit).performClick();
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.sc).getVisibility());
    }

    // E3
    @Test
    public void changingAQuantityUpdatesTheTotals() {
        seed(APPLE, PEAR);
        openCart();

        // Plus on APPLE raises it from 2 to 3: 3 × 10.00 + 5.50 = 35.50, and the server line is
        // updated to "3".
        clickRow(0, R.id.cart_plus);
        ServerRule.await(() -> "35.50".equals(text(R.id.price).getText().toString()));

        assertEquals("3", line("101").getAsJsonObject().get("number").getAsString());
    }

    // E3
    @Test
    public void collectSendsTheSelectedGoods() {
        seed(APPLE, PEAR);
        openCart();
        click(R.id.edit);
        click(R.id.edit);
        // Only PEAR is checked, so only goods id 102 lands in the server's follows list.
        clickRow(1, R.id.cart_check);

        click(R.id.sc);
        ServerRule.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("[\"102\"]", rule.server.state.get("follows").toString());
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    // E3 clear invalid lines
    @Test
    public void clearInvalidRemovesTheInvalidLines() {
        seed(APPLE, GONE);
        openCart();

        // Row 1 is GONE's row, which carries the clear button. The wait covers both the server
        // removal and the reloaded adapter.
        clickRow(1, R.id.cart_clear_invalid);
        ServerRule.await(() -> line("104") == null && adapter().getItemCount() == 1);
    }

    // mend: the invalid line at index 0 is removed at once, before the reload
    @Test
    public void invalidFirstLineIsRemovedLocally() {
        seed(GONE);
        openCart();
        assertEquals(1, adapter().items.size());

        // The assertion follows the post with no idle or await, so the invalid row must leave the
        // adapter's items while the event is handled.
        EventBus.getDefault().post(new CartRefreshEvent(CartRefreshEvent.Type.DELETE_INVALID));

        assertEquals(0, adapter().items.size());
    }

    // E4
    @Test
    public void submitWithValidLinesOpensConfirmOrder() {
        seed(APPLE, PEAR, PLUM);
        openCart();

        // Outside edit mode the same button submits. APPLE and PEAR are selected and PLUM isn't,
        // so the checked total is 25.50 over 2 lines.
        click(R.id.addBtn);
        ServerRule.await(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), intent.getComponent().getClassName());
        CheckResult.CheckData item = (CheckResult.CheckData) intent.getSerializableExtra("checkItem");
        assertEquals("25.50", item.total_money);
        assertEquals(2, item.list.size());
        assertTrue(intent.getBooleanExtra("can_changed", false));
    }

    // E4
    @Test
    public void submitWithALineOverStockLeadsToTheUnableGoodsList() {
        // Pear at zero stock fails the order check. The dialog's positive button then opens the
        // list of lines that can't be ordered.
        seed(APPLE, PEAR.replace("stock:'100'", "stock:'0'"));
        openCart();

        click(R.id.addBtn);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof DHBDialog);
        DHBDialog dialog = (DHBDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString().startsWith("1种商品不符合下单要求"));
        dialog.findViewById(R.id.dialog_positive).performClick();
        idle();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UnableCartGoodsActivity.class.getName(), intent.getComponent().getClassName());
        List<ListBean> unable = (List<ListBean>) intent.getSerializableExtra("data");
        assertEquals(1, unable.size());
        assertEquals("102", unable.get(0).getGid());
        // The line handed to that screen carries template "unable_goods".
        assertEquals("unable_goods", unable.get(0).getTemplate_id());
        // 购物车自己的行不受影响
        assertEquals("goods", adapter().items.get(1).getTemplate_id());
    }

    // E4 error path
    @Test
    public void endedPromotionIsRemovedAfterTheDialog() {
        // Inserting promotion_invalid:true ends pear's promotion. Confirming the dialog must clear
        // promotion_id on the server and take the promotion off adapter row 1.
        seed(APPLE, PEAR.replace("collaborator_id", "promotion_invalid:true, collaborator_id"));
        openCart();

        click(R.id.addBtn);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof DHBDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        ServerRule.await(() -> "".equals(line("102").getAsJsonObject().get("promotion_id").getAsString())
                && !adapter().items.get(1).hasPromotion());
    }

    // E5
    @Test
    public void remarkIsReadAndSaved() {
        // The remark is inserted before stock, so the dialog opens already filled with it.
        seed(APPLE.replace("stock", "remark:'少放点', stock"));
        openCart();

        clickRow(0, R.id.cart_remark);
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof CartRemarkDialog);
        CartRemarkDialog dialog = (CartRemarkDialog) ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.remark_edit);
        assertEquals("少放点", edit.getText().toString());
        edit.setText("多放点");
        dialog.findViewById(R.id.remark_ok).performClick();
        // Saving writes the new remark to the server line. After that the dialog closes and the
        // success toast shows.
        ServerRule.await(() -> "多放点".equals(line("101").getAsJsonObject().get("remark").getAsString()));

        ServerRule.await(() -> !dialog.isShowing());
        assertEquals("备注添加成功", ShadowToast.getTextOfLatestToast());
    }

    // E6
    @Test
    public void rowLinksOpenThePromotionAndTheCollaborator() {
        seed(PEAR);
        openCart();

        // PEAR's promotion 7 and collaborator 9 are the extras the two started intents must carry.
        clickRow(0, R.id.cart_promotion);
        Intent promotion = shadowOf(home).getNextStartedActivity();
        assertEquals(FullDiscountDetailActivity.class.getName(), promotion.getComponent().getClassName());
        assertEquals("7", promotion.getStringExtra("promotion_id"));

        clickRow(0, R.id.cart_collaborator);
        Intent collaborator = shadowOf(home).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), collaborator.getComponent().getClassName());
        assertEquals("9", collaborator.getStringExtra("collaborator_id"));
    }

    // E6
    @Test
    public void emptyCartButtonGoesToTheCategoryTab() {
        // Nothing is seeded, so row 0 is the empty-cart row with its go button.
        openCart();

        clickRow(0, R.id.cart_empty_go);

        boolean categoryShown = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // A visible fragment whose class name starts with "Category" counts as the category
            // tab. pendingCategoryTab must be cleared once that tab is shown.
            categoryShown |= f.getClass().getSimpleName().startsWith("Category") && !f.isHidden();
        }
        assertTrue(categoryShown);
        assertFalse(AppHelper.pendingCategoryTab);
        assertNotNull(cart);
    }
}

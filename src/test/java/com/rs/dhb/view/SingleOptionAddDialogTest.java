/*
 * Drives SingleOptionAddDialog end to end. A ServerRule fake backend supplies the catalogue, and
 * the dialog is opened from the spec button on the FullDiscountDetailActivity page for promotion
 * 9001. The tests check unit switching, the prices shown, quantity checks against the minimum,
 * multiples and stock, and the cart line that results. biscuits edits goods 201 in the server's
 * state, so it has to run before openDialog loads the page. Tips are read from the Snackbar text
 * inside the dialog's window.
 */
package com.rs.dhb.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.sale.activity.FullDiscountDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import data.dhb.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SingleOptionAddDialogTest {

    /**
     * The fake backend; its server.state JSON is what biscuits edits and what the page loads.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private FullDiscountDetailActivity activity;
    private SingleOptionAddDialog dialog;

    @Before
    public void setUp() {
        SdkInitializer.initAll();
        // Sets a session key and empties AppState, so every test starts with no cart lines.
        AppHelper.skey = "skey-1";
        AppState.clear();
    }

    /** The biscuits (goods 201, 包 and 箱 of 24) in promotion 9001, with these fields changed. */
    private void biscuits(String fields) {
        // Gson's JsonParser reads leniently, which accepts the unquoted keys and single quotes
        // that callers pass. Each key then overwrites or adds that property on the matching goods
        // object.
        JsonObject changes = JsonParser.parseString(fields).getAsJsonObject();
        for (JsonElement e : rule.server.state.getAsJsonObject("catalog").getAsJsonArray("goods")) {
            // Only the goods whose goods_id is 201 change; if none match, the catalogue stays as
            // it was.
            if ("201".equals(e.getAsJsonObject().get("goods_id").getAsString())) {
                for (String key : changes.keySet()) {
                    e.getAsJsonObject().add(key, changes.get(key));
                }
            }
        }
    }

    /** Opens the dialog the app's way: the spec button of the biscuits on the promotion's page. */
    private void openDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullDiscountDetailActivity.class);
        intent.putExtra("promotion_id", "9001");
        activity = Robolectric.buildActivity(FullDiscountDetailActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.buy_list);
        // Waits for the goods list to arrive from the server before laying it out.
        ServerRule.await(() -> rv.getAdapter() != null);
        // An explicit measure and layout at 1080 by 4000 makes the RecyclerView bind its rows, so
        // a view holder exists for adapter position 2, whose spec button opens the biscuits.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.fd_spec).performClick();
        // openDialog can run twice in one test. Remembering the earlier dialog makes the wait
        // require a new SingleOptionAddDialog rather than returning the stale one.
        SingleOptionAddDialog previous = dialog;
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog
                && ShadowDialog.getLatestDialog() != previous);
        dialog = (SingleOptionAddDialog) ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Enters a quantity, confirms and returns the tip shown (or "" when none), letting the tip go away after. */
    private String confirm(String quantity) {
        ((EditText) dialog.findViewById(R.id.num_edit)).setText(quantity);
        click(R.id.dialog_new_goods_add_confirm_btn);
        // The tip is read right after the confirm. Five seconds of looper time then pass so the
        // Snackbar has gone before the next confirm looks for one.
        String tip = tip(dialog.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return tip;
    }

    /**
     * Searches the view tree depth first for the design library's snackbar_text view. It returns
     * the first non-empty text found, or "" when there is none.
     */
    private static String tip(View view) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String tip = tip(((ViewGroup) view).getChildAt(i));
                if (!tip.isEmpty()) {
                    return tip;
                }
            }
        }
        return "";
    }

    @Test
    public void choosesAUnitChecksTheQuantityAndAddsToTheCart() {
        // Sets a minimum order of 6 with whole multiples required. The base unit shows ¥5.00 and
        // the box unit ¥110.00 with the " /箱" suffix.
        biscuits("{min_order: '6', is_double_sell: '1'}");
        openDialog();
        assertEquals("苏打饼干", text(R.id.goods_name));
        ServerRule.await(() -> ((ViewGroup) dialog.findViewById(R.id.tag_layout)).getChildCount() == 1);
        assertEquals("满100减10", ((TextView) ((ViewGroup) dialog.findViewById(R.id.tag_layout)).getChildAt(0)).getText().toString());
        assertEquals("¥5.00", text(R.id.s_unit_price));

        click(R.id.unit2_layout);
        assertEquals("¥110.00", text(R.id.s_unit_price));
        assertEquals(" /箱", text(R.id.s_unit));

        click(R.id.unit1_layout);
        // In the base unit, 2 is under the minimum of 6, and 8 passes the minimum but is not a
        // multiple of 6. Both are refused with their own tip, the dialog stays open and no cart
        // line appears.
        assertEquals("起订量不足", confirm("2"));
        assertEquals("需要整倍订购", confirm("8"));
        assertTrue(dialog.isShowing());
        assertNull(AppState.getCartShowMap("201"));

        click(R.id.unit2_layout);
        // One box is 24 base units, which is at least 6 and 4 times 6, so it is accepted and the
        // dialog closes.
        confirm("1");
        ServerRule.await(() -> !dialog.isShowing());
        // The cart line is keyed by price id 20101, promotion 9001 and the promotion type, and it
        // keeps the container_units unit and quantity 1.
        CartShowResult.CartShowBean line = AppState.findCartItem("201", AppState.buildGoodsKey("20101", "9001", "full_discounts"));
        assertEquals("1", line.quantity);
        assertEquals("container_units", line.units);
        // After the add, the promotion page's price view shows the box price.
        assertEquals("¥110.00", ((TextView) activity.findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void closeLeavesTheCartEventsAlone() {
        openDialog();
        click(R.id.close);
        assertFalse(dialog.isShowing());
        // After close, the dialog is no longer registered with the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void moreThanThreeUnitsShowTheFirstThree() {
        // Four units are listed. The third unit slot shows 箱, and the dialog still shows.
        biscuits("{units_list: [{units_type: 'base_units', units_name: '包', whole_price: '5.00', rate_number: '1'},"
                + " {units_type: 'middle_units', units_name: '条', whole_price: '28.00', rate_number: '6'},"
                + " {units_type: 'container_units', units_name: '箱', whole_price: '110.00', rate_number: '24'},"
                + " {units_type: 'container_units', units_name: '件', whole_price: '215.00', rate_number: '48'}]}");
        openDialog();
        assertEquals("箱", text(R.id.unit3));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theStockCapIsCheckedAgainstMinimumAndMultiple() {
        // With inventory_control N, a stock of 20 and a conversion of 24, the entered quantity is
        // capped by stock, and the capped number is written back into num_edit before the checks
        // run.
        biscuits("{min_order: '16', is_double_sell: '1', inventory_control: 'N', stock: '20', conversion_number: '24'}");
        openDialog();
        click(R.id.unit2_layout);
        // 2 箱 = 48 over a stock of 20: cut to 0 箱, under the minimum of 16
        assertEquals("起订量不足", confirm("2"));
        assertEquals("0", text(R.id.num_edit));

        // Raising the stock to 30 needs a reopened dialog, which is why openDialog tracks the
        // previous one.
        biscuits("{stock: '30'}");
        openDialog();
        click(R.id.unit2_layout);
        // cut to 1 箱 = 24, not a whole multiple of 16
        assertEquals("需要整倍订购", confirm("2"));
        assertEquals("1", text(R.id.num_edit));
        // Neither capped attempt adds a cart line.
        assertNull(AppState.getCartShowMap("201"));
    }
}

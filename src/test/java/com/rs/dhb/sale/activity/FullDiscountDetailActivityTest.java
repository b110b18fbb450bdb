/*
 * Robolectric tests of the full-discount promotion page opened with a promotion_id. It shows the
 * promotion's name, status, dates and countdown, lists its rules and goods, and changes cart
 * quantities from the goods rows. Each test edits the server's full_discounts entry or catalog
 * before open(), then waits with ServerRule.await for the text or views it needs. setUp starts the
 * SDKs, sets a skey and clears AppState, so the cart bar starts at zero. The goods RecyclerView is
 * measured and laid out by hand so its rows can be clicked.
 */
package com.rs.dhb.sale.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.shoppingcar.activity.NewCartActivity;
import com.rs.dhb.view.SingleOptionAddDialog;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;

import data.dhb.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FullDiscountDetailActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private FullDiscountDetailActivity activity;

    @Before
    public void setUp() {
        SdkInitializer.initAll();
        AppHelper.skey = "skey-1";
        AppState.clear();
    }

    /** Opens the promotion as the cart, the goods detail and the H5 page do: with its promotion_id. */
    private void open(String promotionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullDiscountDetailActivity.class);
        intent.putExtra("promotion_id", promotionId);
        activity = Robolectric.buildActivity(FullDiscountDetailActivity.class, intent).setup().get();
    }

    private JsonObject detail(String promotionId) {
        // Returns the live object in the server state, so properties changed on it are what the
        // page loads next. An unknown id fails the test.
        for (JsonElement e : rule.server.state.getAsJsonArray("full_discounts")) {
            if (promotionId.equals(e.getAsJsonObject().get("promotion_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(promotionId);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private RecyclerView goods() {
        RecyclerView rv = activity.findViewById(R.id.buy_list);
        // A fixed 1080 by 4000 measure and layout bind the rows, so
        // findViewHolderForAdapterPosition can return them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    private View row(int position, int id) {
        // Depends on goods() having just laid the list out; row() re-measures on every call.
        return goods().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void showsThePromotionAndAddsItsGoodsToTheCart() {
        open("9001");
        // Waits for both the goods adapter and the name, because goods can load without the
        // detail, as specChoiceWorksBeforeTheDetailHasArrived shows.
        ServerRule.await(() -> goods().getAdapter() != null && text(R.id.name).length() > 0);

        assertEquals("满100减10", text(R.id.name));
        assertEquals("进行中", text(R.id.tv_status_underway));
        assertEquals("开始：2024-01-01 00:00:00", text(R.id.tv_starttime));
        assertEquals("结束：2099-12-31 23:59:59", text(R.id.tv_endtime));
        assertEquals("距结束", text(R.id.cutdown_text));
        // The countdown comes from whole hours to the end date: days are hours / 24 and the hour
        // field is the remainder. For example, 50 hours give 2 days and 2 hours.
        long hours = Duration.between(LocalDateTime.now(), LocalDateTime.of(2099, 12, 31, 23, 59, 59)).toHours();
        assertEquals(String.valueOf(hours / 24), text(R.id.tv_available_day));
        assertEquals(String.valueOf(hours % 24), text(R.id.tv_available_hour));
        ListView rules = activity.findViewById(R.id.rule_list);
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("满100元 打9折", ((TextView) rules.getAdapter().getView(0, null, rules)).getText().toString());
        assertEquals(4, goods().getAdapter().getItemCount()); // 3 goods and the back-to-top row
        assertEquals("共0种商品0个", text(R.id.totle_goods));

        // + on the first goods (4.70 a bottle), twice: a cart line of this promotion, counted by the stand-in
        row(0, R.id.fd_plus).performClick();
        ServerRule.await(() -> text(R.id.totle_goods).equals("共1种商品1个"));
        row(0, R.id.fd_plus).performClick();
        ServerRule.await(() -> text(R.id.totle_goods).equals("共1种商品2个"));
        // Two bottles at 4.70 make the bar price ¥9.40.
        assertEquals("¥9.40", text(R.id.price));
        assertEquals("2", ((TextView) row(0, R.id.fd_number)).getText().toString());
        // The cart line is found under goods 101 and a key built from 10101, the promotion id and
        // the type full_discounts, and its quantity is 2.
        assertEquals("2", AppState.findCartItem("101", AppState.buildGoodsKey("10101", "9001", "full_discounts")).quantity);

        // a goods' picture opens its detail
        row(1, R.id.fd_goods_img).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewGoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("goodsItemId"));
        assertEquals("饮品02", started.getStringExtra("name"));

        // the cart bar opens the cart
        activity.findViewById(R.id.rl_cart).performClick();
        assertEquals(NewCartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a goods with two units opens the spec dialog
        row(2, R.id.fd_spec).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog);
        // MobclickAgent's current page must still be this activity while the spec dialog shows.
        assertEquals("FullDiscountDetailActivity", MobclickAgent.currentPage);
    }

    @Test
    public void specChoiceWorksBeforeTheDetailHasArrived() {
        // With the promotion removed from the server, the detail request ends in a toast, yet the
        // goods list still loads and the name stays empty.
        rule.server.state.getAsJsonArray("full_discounts").remove(detail("9001"));
        open("9001");
        ServerRule.await(() -> goods().getAdapter() != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", text(R.id.name));
        assertEquals("no such full-discount promotion: 9001", ShadowToast.getTextOfLatestToast());

        // Row 2 has two units, so its spec button opens the dialog even without the detail.
        row(2, R.id.fd_spec).performClick();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof SingleOptionAddDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void statusFollowsTheDates() {
        // A future start date gives 未开始 with a countdown to the start, and the ll_during block
        // stays visible.
        detail("9001").addProperty("start_date", "2098-01-01 00:00:00");
        open("9001");
        ServerRule.await(() -> text(R.id.name).length() > 0);
        assertEquals("未开始", text(R.id.tv_status_underway));
        assertEquals("距开始", text(R.id.cutdown_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_during).getVisibility());

        // With both dates in the past, the status is 已结束 and the ll_during block is hidden.
        detail("9001").addProperty("start_date", "2020-01-01 00:00:00");
        detail("9001").addProperty("end_date", "2021-01-01 00:00:00");
        open("9001");
        ServerRule.await(() -> text(R.id.name).length() > 0);
        assertEquals("已结束", text(R.id.tv_status_underway));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_during).getVisibility());
    }

    @Test
    public void aPromotionWithoutGoodsShowsTheEmptyView() {
        JsonObject promotion = rule.server.state.getAsJsonObject("catalog").getAsJsonArray("promotions").get(0).getAsJsonObject();
        // An empty goods array on the catalog's first promotion makes the page show empty_layout
        // and hide buy_list.
        promotion.add("goods", new JsonArray());
        open("9001");
        ServerRule.await(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.buy_list).getVisibility());
    }
}

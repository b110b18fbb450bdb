/*
 * Robolectric tests for MShowStockChooseDialogPresenter.handlerStock and getCommonMaxOrderNumber,
 * run against a hand-built header holding the stock-name TextView and arrow ImageView. Each test
 * builds an OptionsDataBean from JSON, and the size of its stocks map decides what handlerStock
 * does: two stocks make the header open a WheelPickerDialog, one stock greys the name, hides the
 * arrow and leaves the header inert. The picker test drives the wheel with raw touch events,
 * confirms, and checks that the choice is written back into the same bean, the header text and the
 * callback counter.
 */
package rs.dhb.manager.goods.present;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.rs.dhb.R;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.view.WheelPickerDialog;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rs.dhb.manager.order.model.MOutStoreCartResult.DataBean.ShipGoodsBean.OptionsDataBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MShowStockChooseDialogPresenterTest {

    private MessageActivity activity;
    private View headView;
    private TextView stockName;
    private ImageView arrow;
    /**
     * Counts calls of the callback passed to handlerStock; JUnit 4 creates a new test instance per
     * test, so it starts at zero each time.
     */
    private int switched;

    /**
     * Fresh activity and header for each test; the ids must match the views the presenter updates,
     * or the text and visibility assertions would read views it never touched.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        LinearLayout head = new LinearLayout(activity);
        stockName = new TextView(activity);
        stockName.setId(R.id.id_stock_choose_tv);
        arrow = new ImageView(activity);
        arrow.setId(R.id.id_stock_choose_iv);
        head.addView(stockName);
        head.addView(arrow);
        headView = head;
    }

    /**
     * Fixed figures for stock 1 (stock 20, orders 10, cart 10) with the given stocks text spliced
     * in raw, so the argument must itself be a JSON object, e.g. "{}" for none.
     */
    private static OptionsDataBean option(String stocks) {
        return JsonUtil.fromJson("{\"stock_id\":\"1\",\"stock_name\":\"北仓\",\"stock_number\":\"20\","
                + "\"orders_number\":\"10\",\"cart_number\":\"10\",\"stocks\":" + stocks + "}", OptionsDataBean.class);
    }

    @Test
    public void twoStocksOpenThePickerAndTheChosenStockSetsStockAndMaxQuantity() {
        OptionsDataBean option = option("{\"1\":{\"stock_id\":\"1\",\"stock_name\":\"北仓\",\"stock_number\":\"20\"},"
                + "\"2\":{\"stock_id\":\"2\",\"stock_name\":\"南仓\",\"stock_number\":\"4\"}}");
        // The lambda bumps switched, so the final check of 1 proves the callback ran once for the
        // one confirmed choice.
        new MShowStockChooseDialogPresenter(activity, false).handlerStock(headView, option, () -> switched++);
        assertEquals("北仓", stockName.getText().toString());
        assertEquals(View.VISIBLE, arrow.getVisibility());

        // Idling the main looper lets a posted dialog show before getLatestDialog reads it.
        headView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WheelPickerDialog picker = (WheelPickerDialog) ShadowDialog.getLatestDialog();
        WheelPicker wheel = picker.findViewById(R.id.main_wheel_center);
        assertEquals(0, wheel.getCurrentItemPosition());
        // 点选中框下方一行, 滚到第二个仓库
        long now = SystemClock.uptimeMillis();
        // Same x and y with a 50 ms gap between down and up makes a tap rather than a drag or
        // fling.
        float y = wheel.getHeight() - 1;
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        picker.findViewById(R.id.id_ok_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("2", option.getStock_id());
        assertEquals("南仓", option.getStock_name());
        assertEquals("4", option.getStock_number());
        // Compared as a number so any decimal form of 4 passes; the cart number is capped to the
        // chosen stock's 4 from the earlier 10.
        assertEquals(4.0, Double.parseDouble(option.getCart_number()), 0);
        assertEquals("南仓", stockName.getText().toString());
        assertEquals(1, switched);
    }

    @Test
    public void oneStockIsShownGreyAndARecycledHeaderNoLongerOpensThePicker() {
        // The same header is handled twice, as a recycled list row would be, so the single-stock
        // call must undo the click listener and arrow set by the two-stock call.
        MShowStockChooseDialogPresenter presenter = new MShowStockChooseDialogPresenter(activity, false);
        presenter.handlerStock(headView, option("{\"1\":{\"stock_id\":\"1\",\"stock_name\":\"北仓\",\"stock_number\":\"20\"},"
                + "\"2\":{\"stock_id\":\"2\",\"stock_name\":\"南仓\",\"stock_number\":\"4\"}}"), null);

        presenter.handlerStock(headView, option("{\"1\":{\"stock_id\":\"1\",\"stock_name\":\"北仓\",\"stock_number\":\"20\"}}"), null);
        headView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // No dialog has been shown in this test, so null proves the header click did nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, arrow.getVisibility());
        assertEquals(activity.getResources().getColor(R.color.text_gray), stockName.getCurrentTextColor());
    }

    @Test
    public void maxQuantityIsTheSmallerOfOrderableAndStockButNeverBelowZero() {
        // With no stocks entries and stock -3, the presenter built with false gives 0 rather than
        // a negative limit, while the one built with true returns "10" despite the negative stock,
        // so that flag drops the stock limit.
        OptionsDataBean option = option("{}");
        option.setStock_number("-3");
        assertEquals(0.0, Double.parseDouble(new MShowStockChooseDialogPresenter(activity, false).getCommonMaxOrderNumber(option)), 0);
        assertEquals("10", new MShowStockChooseDialogPresenter(activity, true).getCommonMaxOrderNumber(option));
    }
}

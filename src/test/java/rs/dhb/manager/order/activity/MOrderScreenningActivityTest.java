/*
 * Robolectric tests for MOrderScreenningActivity, the screen that edits an order filter and hands
 * it back. Each test opens it with a "page" extra and, optionally, an incoming "screen_map", then
 * waits for the first loading dialog to close. It then drives rows through small helpers: tap a
 * row, pick a label in the row's option dialog, or set the inline DatePicker and press OK. The
 * filter is read back from the Map under "screen_map" in the result intent.
 * MHomeActivity.defaultStartTime and MobclickAgent.events are static, so the tests that depend on
 * them set them before opening.
 */
package rs.dhb.manager.order.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.picker.DatePicker;
import com.umeng.analytics.MobclickAgent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOrderScreenningActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Activity activity;

    /**
     * Page 0 gives the order filter and page 1 the return filter; a null map opens the screen with
     * no prior filter.
     */
    private void open(int page, Map<String, String> map) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOrderScreenningActivity.class)
                .putExtra("page", page);
        if (map != null) {
            // The cast selects the Serializable overload of putExtra, so the map must be a
            // serializable implementation such as the HashMap from shippedSince.
            intent.putExtra("screen_map", (Serializable) map);
        }
        activity = Robolectric.buildActivity(MOrderScreenningActivity.class, intent).setup().get();
        // The dialog is taken right after setup, which relies on setup having shown one; waiting
        // on this instance keeps later dialogs out of the check.
        Dialog loading = ShadowDialog.getLatestDialog();
        ServerRule.await(() -> !loading.isShowing());
    }

    /**
     * Builds a filter in the shape the screen returns: the status code under "order_type" and its
     * label under a key equal to that code, so code 3 keeps its label under "3".
     */
    private static Map<String, String> shippedSince(String start) {
        Map<String, String> map = new HashMap<>();
        map.put("search_content", "");
        map.put("start_time", start);
        map.put("stop_time", "");
        map.put("order_type", "3");
        map.put("3", "已发货");
        return map;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    /** Opens the option dialog of a row and returns its list. */
    private ListView options(int row) {
        tap(row);
        // Relies on the tap opening its dialog synchronously, so the latest dialog is this row's.
        return ShadowDialog.getLatestDialog().findViewById(R.id.filter_dialog_list);
    }

    private static void choose(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched with equals, so the adapter must hold the label strings
            // themselves; the position doubles as the id.
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** Opens the date picker of a row, turns it to the date and presses OK. */
    private void pickDate(int row, int year, int month, int day) {
        // Months are given from 1 and lowered by one for the picker, which counts from zero:
        // pickDate(row, 2024, 3, 31) yields "2024-03-31".
        tap(row);
        ((DatePicker) activity.findViewById(R.id.order_filter_datePicker)).updateDate(year, month - 1, day);
        // OK either writes the date into the row or refuses it with a toast and leaves the row
        // unchanged.
        tap(R.id.order_filter_datePicker_ok);
    }

    @Test
    public void listsTheServersOptionsChecksTheDatesAndReturnsTheFilter() {
        open(0, shippedSince("2024-01-01"));
        assertEquals("已发货", text(R.id.order_agent));

        ListView status = options(R.id.layout2);
        // The order page offers five statuses, and the incoming one is already checked.
        assertEquals(5, status.getAdapter().getCount());
        assertEquals("已发货", status.getAdapter().getItem(status.getCheckedItemPosition()));
        choose(status, "待发货");
        tap(R.id.id_client_staff_rl);
        // Typing one character into the staff dialog's search box narrows its list to a single
        // name.
        Dialog staffDialog = ShadowDialog.getLatestDialog();
        ((EditText) staffDialog.findViewById(R.id.filter_dialog_search)).setText("李");
        ListView staff = staffDialog.findViewById(R.id.filter_dialog_list);
        assertEquals(Collections.singletonList("李四"), Collections.singletonList(staff.getAdapter().getItem(0)));
        assertEquals(1, staff.getAdapter().getCount());
        choose(staff, "李四");
        choose(options(R.id.id_order_staff_rl), "王五");
        ((EditText) activity.findViewById(R.id.com_account_name)).setText("DH2024");

        // The stop goes in first, so a start of 2024-04-10 lies after the stop of 2024-03-31; it
        // is refused with toast kaishishi_f9o and the start stays 2024-01-01.
        pickDate(R.id.layout5, 2024, 3, 31);
        pickDate(R.id.layout4, 2024, 4, 10);
        assertEquals(activity.getString(R.string.kaishishi_f9o), ShadowToast.getTextOfLatestToast());
        assertEquals("2024-01-01", text(R.id.start_time));
        pickDate(R.id.layout4, 2024, 2, 1);
        tap(R.id.dialog2_btn_ok);

        Map<?, ?> result = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("screen_map");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new code and its label replace the incoming 3; staff rows return ids (s2, o1) rather
        // than names, and the typed account text returns as search_content.
        assertEquals("2", result.get("order_type"));
        assertEquals("待发货", result.get("2"));
        assertEquals("s2", result.get("staff_id"));
        assertEquals("o1", result.get("order_staff_id"));
        assertEquals("DH2024", result.get("search_content"));
        assertEquals("2024-02-01", result.get("start_time"));
        assertEquals("2024-03-31", result.get("stop_time"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearResetsEveryFieldAndTheStartToTheDefault() {
        // Set before opening, because clearing resets the start to this value.
        MHomeActivity.defaultStartTime = "2024-01-01";
        open(0, shippedSince("2024-02-10"));
        choose(options(R.id.id_client_staff_rl), "张三");

        // dialog2_btn_cancel clears: the start falls back to the default, the stop empties,
        // order_type and staff_id leave the map, and the status row shows "全部".
        tap(R.id.dialog2_btn_cancel);
        tap(R.id.dialog2_btn_ok);

        Map<?, ?> result = (Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("screen_map");
        assertEquals("2024-01-01", result.get("start_time"));
        assertEquals("", result.get("stop_time"));
        assertNull(result.get("order_type"));
        assertNull(result.get("staff_id"));
        assertEquals("全部", text(R.id.order_agent));
    }

    /** 筛选项的回复没有 data: 页面照常, 选过的条件照样带回 */
    @Test
    public void aReplyWithoutDataKeepsTheScreenAndItsFilter() {
        // Registered before open, so the screen's first options request already gets the empty
        // reply.
        rule.server.register("OrderManager/ordersScreening", (server, val) -> null);
        open(0, shippedSince("2024-01-01"));
        assertNull(PreferenceHelper.getString(activity, "o_screening"));
        tap(R.id.dialog2_btn_ok);
        assertEquals("3", ((Map<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("screen_map")).get("order_type"));
    }

    @Test
    public void returnsPageListsTheReturnStatusesWithoutPayOrStaffRows() {
        open(1, null);

        assertEquals("退单状态", text(R.id.order_text));
        // The return page hides the payment row and the whole staff block, and lists three return
        // statuses.
        assertEquals(View.GONE, activity.findViewById(R.id.layout3).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_staff_father_ll).getVisibility());
        ListView status = options(R.id.layout2);
        assertEquals(3, status.getAdapter().getCount());
        assertEquals("已退货", status.getAdapter().getItem(2));
        assertNull(PreferenceHelper.getString(activity, "o_screening"));
    }

    @Test
    public void aBlankOtherDateIsNoBoundAndTheFutureIsRefused() {
        // No default start, so the stop date is checked only against the future.
        MHomeActivity.defaultStartTime = null;
        open(0, null);
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1 before pickDate lowers it again.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        pickDate(R.id.layout5, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH) + 1,
                tomorrow.get(Calendar.DAY_OF_MONTH));
        // A future stop is refused with toast budeda_weg and the stop row stays blank.
        assertEquals(activity.getString(R.string.budeda_weg), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.stop_time));
        tap(R.id.order_filter_datePicker_cancel);
        pickDate(R.id.layout5, 2024, 3, 31);
        assertEquals("2024-03-31", text(R.id.stop_time));

        // Clearing empties the stop again, so a start of 2024-02-01 is accepted against a blank
        // stop.
        tap(R.id.dialog2_btn_cancel);
        pickDate(R.id.layout4, 2024, 2, 1);
        assertEquals("2024-02-01", text(R.id.start_time));
        assertEquals(View.GONE, activity.findViewById(R.id.order_filter_datePicker_l).getVisibility());
    }

    @Test
    public void theUntouchedPickerGivesAPaddedDateAndAnalyticsCountOnce() throws Exception {
        MobclickAgent.events.clear();
        open(0, null);
        // Opening reports one resume and one pageStart, not two of either.
        assertEquals(1, Collections.frequency(MobclickAgent.events, "resume:MOrderScreenningActivity"));
        assertEquals(1, Collections.frequency(MobclickAgent.events, "pageStart:MOrderScreenningActivity"));

        // the device's clock on 5 March 2024
        Calendar march5 = Calendar.getInstance();
        march5.set(2024, Calendar.MARCH, 5);
        // The private field "calendar" is replaced by reflection, so an untouched picker starts at
        // 5 March 2024; renaming that field breaks this test.
        Field calendar = MOrderScreenningActivity.class.getDeclaredField("calendar");
        calendar.setAccessible(true);
        calendar.set(activity, march5);
        tap(R.id.layout4);
        tap(R.id.order_filter_datePicker_ok);

        assertEquals("2024-03-05", text(R.id.start_time));
        // The start comes back zero-padded; the "-3-" check rules out an unpadded month.
        assertFalse(text(R.id.start_time).contains("-3-"));
    }
}

/*
 * Exercises CommonBottomDialog under Robolectric with two rows built the same way as the
 * order-mode chooser. It checks the titles the rows render, the label handed to the callback on a
 * tap, and that cancel or a tap on the root view closes the dialog without calling back. Each
 * showDialog call sets up a fresh MessageActivity. The callback appends to the shared chosen list,
 * so assertions on that list see every choice made during one test.
 */
package com.rs.dhb.view;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.message.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonBottomDialogTest {

    /** 与 MOpenOrderPresenter 相同: label 为回传的下单方式, value 为显示的文字 */
    private static CommonBottomDialog.CommonBottomItem item(String label, String value) {
        CommonBottomDialog.CommonBottomItem item = new CommonBottomDialog.CommonBottomItem();
        item.setLabel(label);
        item.setValue(value);
        return item;
    }

    private final List<String> chosen = new ArrayList<>();

    /**
     * Builds and shows a dialog over a newly set-up MessageActivity. Idling the main looper
     * afterwards lets the show and the ListView's first layout run, so rows exist as children
     * before a test reads them.
     */
    private CommonBottomDialog showDialog() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ArrayList<CommonBottomDialog.CommonBottomItem> items = new ArrayList<>();
        items.add(item("TYPE_ONLINE", activity.getString(R.string.string_order_online)));
        items.add(item("TYPE_OFFLINE", activity.getString(R.string.string_order_offline)));
        // chosen::add is the selection callback, so the label of a tapped row lands in chosen, not
        // its displayed value.
        CommonBottomDialog dialog = new CommonBottomDialog(activity, chosen::add, items);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rowsShowTheTitlesAndATapReturnsTheChosenMode() {
        CommonBottomDialog dialog = showDialog();
        ListView list = dialog.findViewById(R.id.id_dialog_common_bottom_lv);
        // After the idle both rows are laid out as children, so the child count matches the two
        // items.
        assertEquals(2, list.getChildCount());
        assertEquals("在线下单", ((TextView) list.getChildAt(0).findViewById(R.id.id_common_bottom_dialog_btn)).getText().toString());
        assertEquals("离线下单", ((TextView) list.getChildAt(1).findViewById(R.id.id_common_bottom_dialog_btn)).getText().toString());

        // Clicking position 1 should hand back the second item's label, TYPE_OFFLINE, and then
        // dismiss the dialog.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, chosen.size());
        assertEquals("TYPE_OFFLINE", chosen.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelAndBackdropCloseWithoutAChoice() {
        CommonBottomDialog dialog = showDialog();
        dialog.findViewById(R.id.id_dialog_common_bottom_cancle_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // A second dialog on a new activity checks the backdrop path separately, since the first
        // dialog is already dismissed.
        CommonBottomDialog again = showDialog();
        assertTrue(again.isShowing());
        again.findViewById(R.id.id_id_dialog_common_bottom_root_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
        // An empty list shows that neither close path invoked the callback.
        assertTrue(chosen.isEmpty());
    }
}

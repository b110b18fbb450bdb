/*
 * Tests DropDownMenu, a popup opened by toggle over an anchor view. Its rows show an icon, or hide
 * it for NO_ICON, and report the tapped position and title to an optional callback. open builds
 * one item with an icon and one without, toggles the menu against the activity's decor view and
 * idles the looper. The tests cover rendering and the tap callback, reuse of a row view between
 * the two kinds of row, and tap and toggle behaviour when the callback is null.
 */
package com.rs.dhb.view;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.message.activity.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DropDownMenuTest {

    /**
     * Each entry is {position, title} as passed to the callback. The position is boxed, so
     * assertEquals(1, ...) compares two Integers through the Object overload.
     */
    private final List<Object[]> calls = new ArrayList<>();

    private DropDownMenu open(boolean withCallback) {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        List<DropDownMenu.MenuItem> items = Arrays.asList(
                new DropDownMenu.MenuItem(R.drawable.ic_launcher, "扫一扫"),
                new DropDownMenu.MenuItem(DropDownMenu.NO_ICON, "消息"));
        DropDownMenu menu = new DropDownMenu(activity, items,
                withCallback ? (position, title) -> calls.add(new Object[]{position, title}) : null);
        menu.toggle(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void showsItsItemsAndCallsBackTheTappedTitle() {
        DropDownMenu menu = open(true);
        assertTrue(menu.isShowing());
        ListView list = menu.getContentView().findViewById(R.id.content);
        View second = list.getChildAt(1);
        assertEquals("消息", ((TextView) second.findViewById(R.id.title)).getText().toString());
        // The NO_ICON row keeps its image view but makes it INVISIBLE, while the icon row's image
        // stays VISIBLE.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.img).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img).getVisibility());
        // The divider of the second and last row is invisible.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.line).getVisibility());

        list.performItemClick(second, 1, 1);

        assertEquals(1, calls.size());
        assertEquals(1, calls.get(0)[0]);
        assertEquals("消息", calls.get(0)[1]);
        // Once the callback has run, the menu is no longer showing.
        assertFalse(menu.isShowing());
    }

    @Test
    public void aRecycledRowGetsTheDividerMarginOfItsOwnKind() {
        DropDownMenu menu = open(true);
        ListView list = menu.getContentView().findViewById(R.id.content);
        View iconRow = list.getChildAt(0);
        int iconMargin = ((ViewGroup.MarginLayoutParams) iconRow.findViewById(R.id.line).getLayoutParams()).leftMargin;
        assertTrue(iconMargin > 0);

        // Passing the icon row back as convertView for position 1 checks that the adapter resets
        // the divider's left margin to 0 for the no-icon kind instead of keeping the icon row's
        // margin. The next getView reverses the swap and expects the original iconMargin back.
        View recycled = list.getAdapter().getView(1, iconRow, list);
        assertEquals(0, ((ViewGroup.MarginLayoutParams) recycled.findViewById(R.id.line).getLayoutParams()).leftMargin);
        recycled = list.getAdapter().getView(0, recycled, list);
        assertEquals(iconMargin, ((ViewGroup.MarginLayoutParams) recycled.findViewById(R.id.line).getLayoutParams()).leftMargin);
    }

    @Test
    public void withoutACallbackATapKeepsTheMenuAndToggleClosesIt() {
        DropDownMenu menu = open(false);
        ListView list = menu.getContentView().findViewById(R.id.content);

        // With a null callback a tap leaves the menu open.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(menu.isShowing());

        // toggle closes the menu here even though it is given the list rather than the decor view
        // the menu was opened on.
        menu.toggle(list);
        assertFalse(menu.isShowing());
    }
}

/*
 * Robolectric tests of ListActivity through NoticeListActivity, a subclass that supplies a title,
 * a two-item adapter and a recorder of tapped items. The subclass learns its fragment in
 * onFragmentAttached and fills it in initData, so the tests depend on attachment happening first.
 * They check the header title, fragment placement, rows, item taps, list and empty states, the
 * back button, and that recreation keeps one working list.
 */
package com.rs.dhb.base.activity.listActivity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListActivityTest {

    /** 一个列表页: 标题、数据和点击由它给出 */
    public static class NoticeListActivity extends ListActivity {
        /**
         * Set by onFragmentAttached; initData dereferences it, so it must be assigned before
         * initData runs.
         */
        mListFragment attached;
        final List<Object> tapped = new ArrayList<>();

        @Override
        protected String getTitleText() {
            return "公告";
        }

        @Override
        protected void initData() {
            attached.setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                    Arrays.asList("春节放假通知", "新品上架")));
            // true for the first argument shows the list; the test later passes false to show the
            // empty view instead.
            setListState(true, false);
        }

        @Override
        protected void onItemAction(int pos, Object item) {
            tapped.add(item);
        }

        @Override
        protected void onFragmentAttached(Fragment fragment) {
            // The cast assumes ListActivity only attaches an mListFragment.
            attached = (mListFragment) fragment;
        }
    }

    @Test
    public void aListPageShowsItsFragmentAndHandsOnTaps() {
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        // Idling lets queued fragment work finish before views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("公告", ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        assertSame(activity.attached, activity.getSupportFragmentManager().findFragmentById(R.id.list_container));
        ListView list = activity.attached.getListView();
        assertEquals(View.VISIBLE, list.getVisibility());
        // Two children means both adapter rows were laid out.
        assertEquals(2, list.getChildCount());
        assertEquals("新品上架", ((TextView) list.getChildAt(1)).getText().toString());

        // performItemClick routes to onItemAction with the adapter item at position 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList((Object) "新品上架"), activity.tapped);

        activity.setListState(false, false);
        assertEquals(View.GONE, list.getVisibility());
        // With the list hidden, its empty view is the one shown.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());

        // The header back button finishes the page once the looper idles.
        activity.findViewById(R.id.header_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedPageKeepsOneListThatStillReachesIt() {
        ActivityController<NoticeListActivity> controller = Robolectric.buildActivity(NoticeListActivity.class).setup();
        // Recreation builds a new activity while the fragment manager restores the old fragment.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        NoticeListActivity activity = controller.get();

        // Exactly one fragment proves the restored one was reused rather than a second added.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        ListView list = activity.attached.getListView();
        assertEquals(2, list.getChildCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A tap on the restored list reaches the new activity, whose tapped list starts empty.
        assertEquals(Arrays.asList((Object) "春节放假通知"), activity.tapped);
    }
}

/*
 * Robolectric tests for MChooseCompanyActivity against the fake server held by ServerRule. open
 * starts the activity and idles the main looper in 20 ms steps until the RecyclerView holds the
 * expected row count, after which rows are read by child index. Without fragmentPosition the
 * tapped company comes back through the result intent and the activity finishes; with
 * fragmentPosition 0 or 1 the choice is written into the static MHomeActivity.managerSystemInfo
 * instead.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MChooseCompanyActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private Activity activity;

    /**
     * The wait condition holds only for the exact count, so a list that loads more or fewer rows
     * than expected never satisfies it.
     */
    private RecyclerView open(Intent intent, int rows) {
        activity = Robolectric.buildActivity(MChooseCompanyActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.choise_p_lv);
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == rows;
        });
        return list;
    }

    /**
     * Child index equals data position here because these short lists are never scrolled.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_company)).getText().toString();
    }

    private static boolean ticked(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_select).getVisibility() == View.VISIBLE;
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MChooseCompanyActivity.class);
    }

    @Test
    public void listsTheCompaniesTicksTheGivenOneAndReturnsTheTappedOne() {
        // company_id 2002 is the second company, so only index 1 should carry the tick.
        RecyclerView list = open(intent().putExtra("company_id", "2002"), 3);

        assertEquals("合作商甲", name(list, 0));
        assertEquals("合作商丙", name(list, 2));
        assertTrue(ticked(list, 1) && !ticked(list, 0) && !ticked(list, 2));

        // Tapping the third row must return its id and name and close the screen.
        list.getChildAt(2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("2003", shadowOf(activity).getResultIntent().getStringExtra("company_id"));
        assertEquals("合作商丙", shadowOf(activity).getResultIntent().getStringExtra("company_name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void managerModesStoreTheChoiceInTheSettings() {
        // managerSystemInfo is static, so the test fills it itself; goods mode adds an all-goods
        // row at index 0, giving four rows where union mode has three, so goods id 2001 ticks
        // index 1.
        MHomeActivity.managerSystemInfo = new ManagerSystemInfoResult.ManagerSystemInfo();
        MHomeActivity.managerSystemInfo.setCompany_union_goods_id("2001");

        RecyclerView goods = open(intent().putExtra("fragmentPosition", 1), 4);
        assertEquals("全部商品", name(goods, 0));
        assertTrue(ticked(goods, 1) && !ticked(goods, 0));
        goods.getChildAt(0).performClick();
        // Picking the all-goods row clears the goods id to null while still setting a name.
        assertNull(MHomeActivity.managerSystemInfo.getCompany_union_goods_id());
        assertEquals("全部商品", MHomeActivity.managerSystemInfo.getCompany_union_goods_name());

        // This second open replaces activity, so the final isFinishing checks the union-mode
        // screen.
        RecyclerView union = open(intent().putExtra("fragmentPosition", 0), 3);
        union.getChildAt(1).performClick();
        assertEquals("2002", MHomeActivity.managerSystemInfo.getCompany_union_id());
        assertEquals("合作商乙", MHomeActivity.managerSystemInfo.getCompany_union_name());
        assertTrue(activity.isFinishing());
    }
}

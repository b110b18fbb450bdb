/*
 * Robolectric tests for MHomeActivity's start-up and its filter and company buttons, backed by the
 * ServerRule fake server. open clears the static managerSystemInfo and waits until both it and
 * beginDate are filled, which shows the settings and start date have arrived. The first test takes
 * the login key from the intent, checks header texts from the server settings, then round-trips
 * the filter screen and the company picker through receiveResult. The second uses a key stored in
 * preferences and checks how applyFilter fills start_time from beginDate.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.activity.MOrderScreenningActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MHomeActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MHomeActivity activity;

    private void open(Intent intent) {
        // Reset first, since a value left by an earlier test would let the await pass at once.
        MHomeActivity.managerSystemInfo = null;
        activity = Robolectric.buildActivity(MHomeActivity.class, intent).setup().get();
        ServerRule.await(() -> MHomeActivity.managerSystemInfo != null && MHomeActivity.beginDate != null);
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), MHomeActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent started for result so the caller can check its extras and feed a result
     * back.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void trialKeyOpensWithTheServersSettingsAndHandsOnFilterAndCompany() {
        // An intent key given as f_m_skey becomes the login token.
        open(intent().putExtra("f_m_skey", "trial-key").putExtra("trade_id", "3"));

        assertEquals("trial-key", AppHelper.loginToken);
        assertEquals("样例商贸管理", text(R.id.m_home_title));
        assertEquals("合作商甲", text(R.id.m_home_company));
        assertEquals("T", MHomeActivity.managerSystemInfo.getCompany_feature().getIs_enabled_split_type());
        assertEquals("2", MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());

        ShadowActivity.IntentForResult filter = tap(R.id.m_home_filter);
        assertEquals(MOrderScreenningActivity.class.getName(), filter.intent.getComponent().getClassName());
        assertEquals(0, filter.intent.getIntExtra("page", -1));
        // The filter screen is opened on page 0 with a screen_map whose start_time is the server's
        // start date.
        assertEquals("2024-01-01", ((Map<?, ?>) filter.intent.getSerializableExtra("screen_map")).get("start_time"));
        HashMap<String, String> chosen = new HashMap<>();
        chosen.put("order_type", "3");
        // The returned map replaces the filter, so opening the range again must send exactly that
        // map.
        shadowOf(activity).receiveResult(filter.intent, Activity.RESULT_OK, new Intent().putExtra("screen_map", chosen));
        activity.openSearchRange();
        assertEquals(chosen, shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("screen_map"));

        ShadowActivity.IntentForResult company = tap(R.id.m_home_company);
        assertEquals(MChooseCompanyActivity.class.getName(), company.intent.getComponent().getClassName());
        assertEquals(0, company.intent.getIntExtra("fragmentPosition", -1));
        // The result intent is empty, so the new company title can only come from
        // managerSystemInfo, re-read when the result arrives.
        MHomeActivity.managerSystemInfo.setCompany_union_name("合作商乙");
        shadowOf(activity).receiveResult(company.intent, Activity.RESULT_OK, new Intent());
        assertEquals("合作商乙", text(R.id.m_home_company));
    }

    @Test
    public void storedManagerKeyIsUsedAndTheServersStartDateFillsAMissingOne() {
        // No key in the intent, so the p_mskey preference is the only source of the token.
        PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "p_mskey", "stored-key");
        open(intent());
        assertEquals("stored-key", AppHelper.loginToken);

        MHomeActivity.beginDate = "2024-01-01";
        // With no map given, applyFilter builds one with beginDate as start_time and also stores
        // that date in defaultStartTime; a start_time in a given map is kept as is.
        assertEquals("2024-01-01", MHomeActivity.applyFilter(null).get("start_time"));
        assertEquals("2024-01-01", MHomeActivity.defaultStartTime);
        Map<String, String> own = new HashMap<>();
        own.put("start_time", "2024-02-01");
        assertEquals("2024-02-01", MHomeActivity.applyFilter(own).get("start_time"));

        // The range screen gets the map last passed to applyFilter, hence the 2024-02-01 start.
        activity.openSearchRange();
        Map<?, ?> sent = (Map<?, ?>) shadowOf(activity).getNextStartedActivityForResult().intent.getSerializableExtra("screen_map");
        assertEquals("2024-02-01", sent.get("start_time"));
    }
}

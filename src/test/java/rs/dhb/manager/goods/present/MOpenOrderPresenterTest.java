/*
 * Tests MOpenOrderPresenter.showChooseOrderDialog. It routes a manager to ordering for a client
 * online, through MOrderOnlineTransitionActivity, or offline, through MOrderValetActivity,
 * depending on the place_order_online and place_order_offline flags in
 * MHomeActivity.managerSystemInfo. setUp saves client c1 in the local BaseClient store, and the
 * presenter runs on a MessageActivity whose shadow records started intents. The last test follows
 * the online path through the transition screen into HomeActivity with the client's skey, and
 * checks that exiting clears it.
 */
package rs.dhb.manager.goods.present;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.SdkInitializer;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.view.CommonBottomDialog;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.dhb.db.BaseClient;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderOnlineTransitionActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MOpenOrderPresenterTest {

    @Rule
    public ServerRule rule = new ServerRule();

    private MessageActivity activity;

    @Before
    public void setUp() {
        SdkInitializer.initAll();
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        BaseClient client = new BaseClient();
        client.clientId = "c1";
        client.clientName = "城东超市";
        // c1 is in the local client store. c2 is not, and the offline path gives it only a toast.
        client.save();
    }

    private static void allow(String online, String offline) {
        // The flags are parsed from JSON into ManagerSystemInfoResult, with order_rights set to T,
        // and its data is put where the presenter reads it.
        MHomeActivity.managerSystemInfo = JsonUtil.fromJson("{\"data\":{\"place_order_online\":\"" + online
                + "\",\"place_order_offline\":\"" + offline + "\",\"order_set\":{\"order_rights\":\"T\"}}}",
                ManagerSystemInfoResult.class).getData();
    }

    private void open(String clientId) {
        new MOpenOrderPresenter(activity).showChooseOrderDialog(clientId, "城东超市");
        // Idling lets the dialog show or the chosen screen start before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void choose(int row) {
        CommonBottomDialog dialog = (CommonBottomDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.id_dialog_common_bottom_lv);
        // Two rows are expected here, one per allowed mode.
        assertEquals(2, list.getChildCount());
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent assertOnline() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MOrderOnlineTransitionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra(MOpenOrderPresenter.MOCK_CLIENT_ID));
        return intent;
    }

    private void assertValet() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MOrderValetActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c1", intent.getStringExtra("client_id"));
        assertEquals("城东超市", intent.getStringExtra("client_name"));
    }

    @Test
    public void bothModesAllowedOfferBothAndEachChoiceGoesItsWay() {
        allow("T", "T");
        open("c1");
        // Row 1 is offline and opens the valet screen with the client id and name; row 0 is
        // online.
        choose(1);
        assertValet();

        open("c1");
        choose(0);
        assertOnline();
    }

    @Test
    public void oneModeAllowedGoesStraightThere() {
        allow("T", "F");
        open("c1");
        // With only one mode allowed no dialog is shown, and the presenter starts that screen
        // directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertOnline();

        allow("F", "T");
        open("c1");
        assertValet();

        // 离线库里没有的客户: 只有提示
        open("c2");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.meiyougai_ihf), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlineOrderOpensTheClientsHomeInMockModeUntilExit() {
        allow("T", "F");
        open("c1");
        MOrderOnlineTransitionActivity transition = Robolectric.buildActivity(MOrderOnlineTransitionActivity.class,
                assertOnline()).setup().get();
        // The transition screen finishes after starting the client's home, with the client's skey
        // in f_m_skey.
        ServerRule.await(transition::isFinishing);
        Intent client = shadowOf(transition).getNextStartedActivity();
        assertEquals("skey-c1", client.getStringExtra("f_m_skey"));

        // Clearing skey first shows that HomeActivity takes the key from the intent.
        AppHelper.skey = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, client).setup().get();
        assertEquals("skey-c1", AppHelper.skey);
        assertTrue(AppHelper.isFirstLaunch);
        // The exit button finishes the home screen and resets skey to null.
        home.findViewById(R.id.id_manager_exit_order_ll).performClick();
        assertTrue(home.isFinishing());
        assertNull(AppHelper.skey);
    }
}

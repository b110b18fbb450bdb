/*
 * Robolectric tests of the address form CommonMannerAddrActivity. Confirming is refused with a
 * toast until both a region and a street are present. A complete address is broadcast with action
 * BROADCAST_ACTION_COMMON_MANNER_ADDR before the form finishes. The region comes either from the
 * province, city and district dialog or from a CommonChooseAddrActivity result, and a map pick is
 * checked against the region data by district code. open() builds the form and waits for its
 * loading dialog, confirm() taps the right-hand button, and broadcastAddress() reads the last
 * application broadcast.
 */
package com.rs.dhb.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.me.bean.MapContentModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonMannerAddrActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private CommonMannerAddrActivity form;

    private void open() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMannerAddrActivity.start(caller, "", "");
        form = Robolectric.buildActivity(CommonMannerAddrActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
        // The form shows a loading dialog while it starts; waiting for it to close keeps the tests
        // from clicking before loading is done.
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void confirm() {
        form.findViewById(R.id.tv_right).performClick();
        ServerRule.await(() -> true);
    }

    private MapContentModel broadcastAddress() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast counts. Its action is checked before the extra is cast, so a
        // wrong broadcast fails on the assertion rather than on a cast.
        Intent last = sent.get(sent.size() - 1);
        assertEquals("BROADCAST_ACTION_COMMON_MANNER_ADDR", last.getAction());
        return (MapContentModel) last.getSerializableExtra(CommonMannerAddrActivity.EXTRA_ADDR_ITEM);
    }

    @Test
    public void regionFromTheDialogAndAStreetAreBroadcast() {
        open();
        // An empty form is refused first on the region, with the qingxuanze_bfu toast.
        confirm();
        assertEquals(form.getString(R.string.qingxuanze_bfu), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_chosen_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Province row 1, then the first city and the first district, give 浙江省 杭州市 西湖区. The dialog
        // closes itself after the district is chosen.
        shadowOf((ListView) picker.findViewById(R.id.lv_province)).performItemClick(1);
        shadowOf((ListView) picker.findViewById(R.id.lv_city)).performItemClick(0);
        shadowOf((ListView) picker.findViewById(R.id.lv_district)).performItemClick(0);
        assertFalse(picker.isShowing());
        assertEquals("浙江省 杭州市 西湖区", ((TextView) form.findViewById(R.id.tv_chosen)).getText().toString());

        confirm();
        // With a region but no street, the qingtianxie_rnw toast shows and the form stays open.
        assertEquals(form.getString(R.string.qingtianxie_rnw), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((EditText) form.findViewById(R.id.tv_detail_address)).setText("文三路90号");
        confirm();
        assertTrue(form.isFinishing());
        MapContentModel address = broadcastAddress();
        assertEquals("浙江省 杭州市 西湖区", address.getMerge_address());
        // In the broadcast address, cityId carries 330106.
        assertEquals("330106", address.getCityId());
        assertEquals("文三路90号", address.getDetailAddr());
    }

    /**
     * Builds a result shaped like the map picker's. merge_address is the three names joined by
     * single spaces, adCode goes to districtId, cityCode goes to cityId, and the street is always
     * 路口.
     */
    private MapContentModel mapPick(String province, String city, String district, String adCode, String cityCode) {
        MapContentModel pick = new MapContentModel();
        pick.setProvice(province);
        pick.setCity(city);
        pick.setDistrict(district);
        pick.setMerge_address(province + " " + city + " " + district);
        pick.setDistrictId(adCode);
        pick.setCityId(cityCode);
        pick.setDetailAddr("路口");
        return pick;
    }

    private void pickOnTheMap(MapContentModel pick) {
        form.findViewById(R.id.id_map_location_ll).performClick();
        Intent map = shadowOf(form).getNextStartedActivity();
        assertEquals(CommonChooseAddrActivity.class.getName(), map.getComponent().getClassName());
        // The map screen itself never runs; its RESULT_OK with the map extra is delivered straight
        // to the form.
        shadowOf(form).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("map", pick));
    }

    /** 地图选点按地区代码对照地区数据: 对不上的不能提交；名称不同的改用地区数据的名称(合并文字也改) */
    @Test
    public void mapPickIsCheckedAgainstTheRegions() {
        // Both location permissions are granted before the form opens; pickOnTheMap expects
        // tapping the map row to start the map picker itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
        View tips = form.findViewById(R.id.are_tips);

        // 310101 has no match in the region data, so the tips view shows and confirming gives
        // string_addr_error without closing.
        pickOnTheMap(mapPick("上海市", "上海市", "黄浦区", "310101", "021"));
        assertEquals(View.VISIBLE, tips.getVisibility());
        confirm();
        assertEquals(form.getString(R.string.string_addr_error), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // 330106 matches under the same names, so the tips hide again.
        pickOnTheMap(mapPick("浙江省", "杭州市", "西湖区", "330106", "0571"));
        assertEquals(View.GONE, tips.getVisibility());

        // 110105 matches but the data call the province 北京. The tips show, the chosen text and
        // merge_address switch to the data's names, and the pick is still accepted.
        pickOnTheMap(mapPick("北京市", "北京市", "朝阳区", "110105", "010"));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("北京 北京市 朝阳区", ((TextView) form.findViewById(R.id.tv_chosen)).getText().toString());
        confirm();
        assertTrue(form.isFinishing());
        MapContentModel address = broadcastAddress();
        assertEquals("北京 北京市 朝阳区", address.getMerge_address());
        assertEquals("110105", address.getCityId());
        assertEquals("路口", address.getDetailAddr());
    }
}

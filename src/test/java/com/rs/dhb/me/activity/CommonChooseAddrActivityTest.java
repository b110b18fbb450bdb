/*
 * Robolectric tests of the map address picker opened through CommonChooseAddrActivity.start. The
 * first location result lists nearby places, a failed location leaves only the loading text, and
 * moving the map or returning from SearchAddrActivity lists places again before a tapped row is
 * returned as a MapContentModel. Each test calls open(), which fills the picker and list fields
 * that titles() reads, and then waits on ServerRule.await for the adapter or dialog state it
 * needs. The map SDK's network is switched off before each test, and the latitude property is
 * cleared after each one.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.LatLng;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rsung.dhbplugin.common.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonChooseAddrActivityTest {

    /**
     * Set by open(); titles() and the assertions read picker and list, so open() must run first.
     */
    private CommonChooseAddrActivity picker;
    private ListView list;

    @Before
    public void setUp() {
        // 地图 SDK 不去连高德的服务器
        MapsInitializer.setNetworkEnable(false);
    }

    @After
    public void tearDown() {
        // The failure test sets this property to an empty string before opening; clearing it keeps
        // later tests from inheriting that setting.
        System.clearProperty("amap.location.latitude");
    }

    private void open() {
        // A plain Activity calls start(), so the Intent it builds can be taken from the shadow and
        // replayed into a real CommonChooseAddrActivity.
        Activity form = Robolectric.buildActivity(Activity.class).setup().get();
        CommonChooseAddrActivity.start(form, "", "");
        Intent intent = shadowOf(form).getNextStartedActivity();
        picker = Robolectric.buildActivity(CommonChooseAddrActivity.class, intent).setup().get();
        list = picker.findViewById(R.id.lv);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Stops at once while no adapter is set, giving an empty list. Each item is an
        // AddressModel, and only its simple address is collected.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            titles.add(((AddressModel) list.getItemAtPosition(i)).getSimpleAddr());
        }
        return titles;
    }

    /** 附近搜索的回调第二个参数是结果码(1000 成功)：第一次定位后列出 1000 米内的地点，由近到远 */
    @Test
    public void firstFixListsPlacesWithin1000mNearestFirst() {
        open();
        // Waits until the first location's results have been set as the list adapter before
        // reading titles.
        ServerRule.await(() -> list.getAdapter() != null);

        // The order is nearest first, so the first entry is the place closest to the located
        // point.
        assertEquals(Arrays.asList("国贸大厦", "中国国际贸易中心", "建外SOHO"), titles());
        assertEquals(View.GONE, picker.findViewById(R.id.tv_loading).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The location also records the city: AppHelper.currentCity gets the code 010, and the
        // city preference gets the name.
        assertEquals("010", AppHelper.currentCity);
        assertEquals("北京市", PreferenceHelper.getString(picker, "city"));
    }

    @Test
    public void failedFixClosesTheLoadingDialogAndListsNothing() {
        // An empty latitude is set before open() so that the first location fails.
        System.setProperty("amap.location.latitude", "");
        open();
        // No adapter is ever set on this path, so the loading dialog closing is the only sign that
        // the failure was handled.
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());

        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_loading).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void movingTheMapAndSearchingRelistAndTheTappedPlaceIsReturned() {
        open();
        ServerRule.await(() -> list.getAdapter() != null);
        AMap map = ((MapView) picker.findViewById(R.id.map)).getMap();

        // Moving the camera to a new centre starts a fresh nearby search. The await passes once a
        // place near that centre appears in the list.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.9830, 116.3080), 16));
        ServerRule.await(() -> titles().contains("中关村广场"));
        assertEquals(Arrays.asList("中关村广场", "海淀黄庄地铁站"), titles());

        // search_goods_nav starts SearchAddrActivity. Its Intent is taken from the picker's shadow
        // to build that screen separately.
        picker.findViewById(R.id.search_goods_nav).performClick();
        Intent searchIntent = shadowOf(picker).getNextStartedActivity();
        SearchAddrActivity search = Robolectric.buildActivity(SearchAddrActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_addr)).setText("地铁站");
        search.findViewById(R.id.btn_search_addr).performClick();
        ServerRule.await(search::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The search screen was built on its own, so its RESULT_OK is delivered to the picker by
        // hand with null data.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, null);
        // An always-true condition still goes through ServerRule.await, so queued work runs before
        // the list is read.
        ServerRule.await(() -> true);
        assertEquals(Arrays.asList("大望路地铁站", "海淀黄庄地铁站"), titles());
        // After the search the camera sits on the first hit, within 0.001 degree of latitude
        // 39.9080.
        assertEquals(39.9080, map.getCameraPosition().target.latitude, 0.001);

        // Tapping row 0 finishes the picker with RESULT_OK and puts a MapContentModel under the
        // extra map, carrying names, region codes and longitude.
        shadowOf(list).performItemClick(0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        MapContentModel chosen = (MapContentModel) shadowOf(picker).getResultIntent().getSerializableExtra("map");
        assertEquals("大望路地铁站", chosen.getSimpleAddr());
        assertEquals("建国路大望路地铁站", chosen.getDetailAddr());
        assertEquals("北京市 北京市 朝阳区", chosen.getMerge_address());
        assertEquals("110105", chosen.getDistrictId());
        assertEquals("010", chosen.getCityId());
        assertEquals(116.4760, chosen.getLongitude(), 1e-6);
    }
}

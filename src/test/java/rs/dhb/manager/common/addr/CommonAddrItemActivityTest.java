/*
 * Tests CommonAddrItemActivity, a form for adding or editing a client's address, against the
 * ServerRule backend, whose address.client_addresses array starts with one address. open launches
 * the form through its static start with client id "7". submit taps the title bar's right button
 * and waits until the form finishes with RESULT_OK. The tests cover picking a region through
 * CommonMannerAddrActivity and its picker dialog, editing the stored address, filling fields from
 * pasted text, and the toasts that refuse an incomplete form.
 */
package rs.dhb.manager.common.addr;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rs.dhb.R;
import com.rs.dhb.ServerRule;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.AddressModel;
import com.rsung.dhbplugin.json.JsonUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonAddrItemActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private CommonAddrItemActivity form;

    @Before
    public void setUp() {
        AppHelper.loginToken = "manager-key";
    }

    private void open(AddressModel model) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start puts the model into an intent, with null meaning a new address. The test reads
        // that intent back from the caller and builds the form from it, so the form receives
        // exactly what start packs.
        CommonAddrItemActivity.start(caller, model, "7");
        form = Robolectric.buildActivity(CommonAddrItemActivity.class, shadowOf(caller).getNextStartedActivity())
                .setup().get();
    }

    /** ButterKnife 的点击要等主线程空闲后才接受下一次 */
    private void tap(int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private JsonArray addresses() {
        return server.server.state.getAsJsonObject("address").getAsJsonArray("client_addresses");
    }

    private void submit() {
        tap(R.id.tv_right);
        // Finishing follows the server's answer, so the wait is on isFinishing rather than on the
        // tap itself.
        ServerRule.await(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void addsAnAddressChosenThroughTheRegionForm() {
        open(null);
        assertEquals(form.getString(R.string.string_addr_list_add_item_title), text(R.id.tv_title));
        type(R.id.id_gsmc_et, "雷霆商行");
        type(R.id.id_xm_et, "李雷");
        type(R.id.id_sjhm_et, "13800000002");
        // Turns the default flag on for the new address.
        tap(R.id.id_default_ll);

        // The address row starts CommonMannerAddrActivity, which the test builds from the started
        // intent.
        tap(R.id.id_mreturn_order_addr_thdz_ll);
        CommonMannerAddrActivity regions = Robolectric.buildActivity(CommonMannerAddrActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        // Waits until the region screen's latest dialog has been dismissed before opening the
        // picker.
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        regions.findViewById(R.id.tv_chosen_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Province index 1, then the first city and first district, select the region stored below
        // with city_id 330106.
        shadowOf((ListView) picker.findViewById(R.id.lv_province)).performItemClick(1);
        shadowOf((ListView) picker.findViewById(R.id.lv_city)).performItemClick(0);
        shadowOf((ListView) picker.findViewById(R.id.lv_district)).performItemClick(0);
        ((EditText) regions.findViewById(R.id.tv_detail_address)).setText("文三路90号");
        regions.findViewById(R.id.tv_right).performClick();
        // Coming back from the region screen fills the address field asynchronously, so the wait
        // is on its text.
        ServerRule.await(() -> text(R.id.id_dz_et).length() > 0);
        // The form joins the region and the detail with spaces. The server stores them apart, in
        // address and address_detail.
        assertEquals("浙江省 杭州市 西湖区 文三路90号", text(R.id.id_dz_et));

        submit();
        JsonObject added = addresses().get(1).getAsJsonObject();
        assertEquals("2", added.get("address_id").getAsString());
        assertEquals("7", added.get("client_id").getAsString());
        assertEquals("雷霆商行", added.get("consignee").getAsString());
        assertEquals("李雷", added.get("contact").getAsString());
        assertEquals("浙江省 杭州市 西湖区", added.get("address").getAsString());
        assertEquals("文三路90号", added.get("address_detail").getAsString());
        assertEquals("330106", added.get("city_id").getAsString());
        // Saving the new address as default clears the flag on the existing one.
        assertEquals("T", added.get("is_default").getAsString());
        assertEquals("F", addresses().get(0).getAsJsonObject().get("is_default").getAsString());
    }

    @Test
    public void editsAnAddress() {
        // Edit mode is opened with the server's first address as an AddressModel. The title
        // changes and the fields are filled from it.
        open(JsonUtil.fromJson(addresses().get(0).toString(), AddressModel.class));
        assertEquals(form.getString(R.string.bianjishou_akx), text(R.id.tv_title));
        assertEquals("王芳", text(R.id.id_xm_et));
        assertEquals("北京 北京市 朝阳区 建国路88号", text(R.id.id_dz_et));
        assertTrue(form.findViewById(R.id.id_default_iv).isSelected());

        type(R.id.id_sjhm_et, "13900000009");
        submit();
        // An edit updates in place, so the array still holds one address.
        assertEquals(1, addresses().size());
        assertEquals("13900000009", addresses().get(0).getAsJsonObject().get("phone").getAsString());
        // The result intent carries the saved model, with its new phone, under RESULT_DATA_EXTRA.
        AddressModel returned = (AddressModel) shadowOf(form).getResultIntent()
                .getSerializableExtra(CommonAddrItemActivity.RESULT_DATA_EXTRA);
        assertEquals("13900000009", returned.getPhone());
    }

    @Test
    public void pastedTextFillsTheForm() {
        open(null);
        // Tapping recognise with an empty paste box shows the empty-text toast.
        tap(R.id.id_address_change_tv);
        assertEquals(form.getString(R.string.string_address_chanage_empty), ShadowToast.getTextOfLatestToast());

        // The pasted text is space-separated: name, phone, province, city, district and detail.
        // The province "北京市" comes back as "北京" in the address field.
        type(R.id.id_address_change_et, "韩梅梅 13700000003 北京市 北京市 海淀区 中关村大街27号");
        tap(R.id.id_address_change_tv);
        ServerRule.await(() -> text(R.id.id_xm_et).length() > 0);
        assertEquals("韩梅梅", text(R.id.id_xm_et));
        assertEquals("13700000003", text(R.id.id_sjhm_et));
        assertEquals("北京 北京市 海淀区 中关村大街27号", text(R.id.id_dz_et));

        submit();
        // A region recognised from pasted text also gives a city_id, here 110108, without the
        // picker.
        assertEquals("110108", addresses().get(1).getAsJsonObject().get("city_id").getAsString());
    }

    @Test
    public void missingContactPhoneOrRegionIsRefused() {
        open(null);
        // The checks run in order: contact name, then phone, then region. Each tap reports the
        // first field that is missing.
        tap(R.id.tv_right);
        assertEquals(form.getString(R.string.string_common_addr_list_xm_input), ShadowToast.getTextOfLatestToast());
        type(R.id.id_xm_et, "李雷");
        tap(R.id.tv_right);
        assertEquals(form.getString(R.string.string_common_addr_list_dhhm_input), ShadowToast.getTextOfLatestToast());
        type(R.id.id_sjhm_et, "13800000002");
        // 识别不出地区的文字不给地区 id
        type(R.id.id_address_change_et, "李雷 13800000002 火星 基地1号");
        tap(R.id.id_address_change_tv);
        ServerRule.await(() -> text(R.id.id_dz_et).length() > 0);
        tap(R.id.tv_right);
        assertEquals(form.getString(R.string.string_common_addr_list_input), ShadowToast.getTextOfLatestToast());
        // A refusal keeps the form open and adds nothing on the server.
        assertFalse(form.isFinishing());
        assertEquals(1, addresses().size());
    }
}

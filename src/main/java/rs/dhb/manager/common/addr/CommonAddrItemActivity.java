/*
 * An Android screen for adding or editing one client shipping address. If the launching intent
 * carries an AddressModel, the screen works in edit mode and fills the form from it. Location data
 * reaches the screen by two routes: a broadcast from the address picker opened by the address row,
 * or a server parse of pasted delivery text. Both routes pass through onAddressPicked, which
 * writes into the shared addressModel. The action button copies the form into the same model,
 * checks contact, phone and city, and posts it under service code 508; on success the screen
 * returns RESULT_OK to the caller that used start.
 */
package rs.dhb.manager.common.addr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.CommonMannerAddrActivity;
import com.rs.dhb.me.bean.AddressModel;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rs.dhb.manager.base.MBaseActivity;
import rs.dhb.manager.order.helper.AddressParseHelper;
import rs.dhb.manager.order.model.AddressAipModel;

public class CommonAddrItemActivity extends MBaseActivity implements NetworkCallback {

    @BindView(R.id.id_gsmc_et)
    EditText idGsmcEt;
    @BindView(R.id.id_xm_et)
    EditText idXmEt;
    @BindView(R.id.id_sjhm_et)
    EditText idSjhmEt;
    @BindView(R.id.id_mreturn_order_addr_thdz_ll)
    LinearLayout id_mreturn_order_addr_thdz_ll;
    @BindView(R.id.id_dz_et)
    TextView id_dz_et;//地址

    @BindView(R.id.id_default_iv)
    ImageView idDefaultIv;
    @BindView(R.id.id_default_ll)
    LinearLayout idDefaultLl;
    @BindView(R.id.id_root_ll)
    LinearLayout idRootLl;
    @BindView(R.id.id_address_change_et)
    EditText idAddressChangeEt;
    @BindView(R.id.id_address_change_tv)
    TextView idAddressChangeTv;

    /**
     * Key for the AddressModel passed in; if it is present, the screen opens in edit mode.
     */
    public static final String EDIT_OR_ADD_EXTRA = "INTENTE_DATA_EDIT_OR_ADD_ITEM";
    /**
     * Key for the model sent back in the result intent; it is set only in edit mode.
     */
    public static final String RESULT_DATA_EXTRA = "INTENTE_RESULT_DATA_ITEM";

    /**
     * 请求码
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * True only when the intent carried an AddressModel. It picks the title and the success toast,
     * and decides whether the result includes the model.
     */
    private boolean isEditing;

    /**
     * The one model shared by the form reader, both address routes and submitAddress. In add mode
     * it is created on first use.
     */
    private AddressModel addressModel;

    /**
     * Callers should match REQUEST_CODE in onActivityResult. The client id travels as a separate
     * extra and is sent back with the submission.
     */
    public static void start(Activity activity, AddressModel addressModel, String clientId) {
        Intent intent = new Intent(activity, CommonAddrItemActivity.class);
        intent.putExtra(EDIT_OR_ADD_EXTRA, addressModel);
        intent.putExtra("client_id", clientId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Sent as client_id in the submit payload; stays null if the caller passed no such extra.
     */
    private String clientId;

    private AddressParseHelper presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_common_addr_item);

        presenter = new AddressParseHelper();

        // Must run before setupViews, because the title depends on isEditing, which this sets.
        loadIntentData();

        setupViews();
    }

    private void loadIntentData() {
        if (getIntent().hasExtra(EDIT_OR_ADD_EXTRA))
            addressModel = (AddressModel) getIntent().getSerializableExtra(EDIT_OR_ADD_EXTRA);
        if (getIntent().hasExtra("client_id"))
            clientId = getIntent().getStringExtra("client_id");
        if (addressModel != null) {
            isEditing = true;
            fillFields();
        }

    }

    private void setupViews() {

        setTitleText(getString(isEditing ? R.string.bianjishou_akx : R.string.string_addr_list_add_item_title));

        setActionText(getResources().getString(R.string.string_addr_txdz_ok));

        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(addrPickReceiver, new IntentFilter("BROADCAST_ACTION_COMMON_MANNER_ADDR"));
    }

    /**
     * Copies the model into the form. The default icon is selected only when is_default equals
     * "T"; any other value leaves it unselected.
     */
    private void fillFields() {
        String consignee = "";
        String contact = "";
        String phone = "";
        String address = "";
        String is_default = "";
        if (addressModel != null) {
            consignee = addressModel.getConsignee();
            contact = addressModel.getContact();
            phone = addressModel.getPhone();
            address = getFullAddress();
            is_default = addressModel.getIs_default();
        }
        idGsmcEt.setText(consignee);
        idXmEt.setText(contact);
        idSjhmEt.setText(phone);
        id_dz_et.setText(address);
        idDefaultIv.setSelected(is_default.equals("T"));

    }

    /**
     * Joins the region text and the detail with one space, so "A City" and "Room 5" become "A City
     * Room 5".
     */
    private String getFullAddress() {
        return addressModel.getAddress() + " " + addressModel.getAddress_detail();
    }

    @Override
    public void networkSuccess(int serviceCode, Object jsonObject) {

        switch (serviceCode) {

            // Submission succeeded; a toast shows the outcome for the current mode before the
            // activity closes.
            case 508: {//地址提交

                if (isEditing) {
                    ToastUtil.show(this, getString(R.string.xiugaishou_cst));
                } else {
                    ToastUtil.show(this, getString(R.string.tianjiashou_w51));
                }

                Intent intent = new Intent();
                // In add mode the result intent has no extra, so the caller only learns that
                // something was saved.
                if (isEditing)
                    intent.putExtra(RESULT_DATA_EXTRA, addressModel);
                setResult(RESULT_OK, intent);
                finish();
            }
            break;

            // Reply to the free-text parse. The "data" object is mapped to AddressAipModel, which
            // fills the name, phone, company and address views. It is then converted to
            // MapContentModel, so the location fields update exactly as they do after a picker
            // selection. JSON errors are printed and ignored.
            case 2040: {//收货人地址转换
                try {
                    JSONObject dataObj = new JSONObject(jsonObject.toString());
                    AddressAipModel aimodel = JsonUtil.fromJson(dataObj.getJSONObject("data").toString(), AddressAipModel.class);

                    presenter.fillViews(aimodel, idXmEt, idSjhmEt, idGsmcEt, id_dz_et);
                    MapContentModel model = presenter.toMapContent(aimodel);
                    onAddressPicked(model);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    @Override
    public void networkFailure(int serviceCode, Object errorObject) {

    }

    /**
     * Receives the address chosen in the picker screen, carried as a serializable MapContentModel
     * under its result key. Any exception is printed and swallowed, so the form stays unchanged.
     */
    private BroadcastReceiver addrPickReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("BROADCAST_ACTION_COMMON_MANNER_ADDR")) {

                    MapContentModel model = (MapContentModel) intent.getSerializableExtra("COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM");

                    onAddressPicked(model);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    @OnClick({R.id.id_address_change_tv, R.id.id_default_ll, R.id.id_mreturn_order_addr_thdz_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_address_change_tv://转换收货信息
                String deliveryInfo = idAddressChangeEt.getText().toString();
                // Empty text is rejected locally with a toast, so no request is sent.
                if (StringUtil.isEmpty(deliveryInfo)) {
                    ToastUtil.show(this, getString(R.string.string_address_chanage_empty));
                    return;
                }
                // This activity is passed as the callback, so the parse reply arrives in
                // networkSuccess under the address-conversion branch.
                presenter.parseAddress(this, null, this, deliveryInfo);
                break;

            case R.id.id_default_ll:
                // Toggles only the icon state; the flag is read back from it when the form is
                // submitted.
                idDefaultIv.setSelected(!idDefaultIv.isSelected());
                break;
            case R.id.id_mreturn_order_addr_thdz_ll:
                // Opens the picker with the login token and base URL; its choice comes back
                // through addrPickReceiver.
                CommonMannerAddrActivity.start(this, AppHelper.loginToken, C.BaseUrl);
                break;
        }
    }

    /**
     * Overwrites only the location fields (address, detail, city, coordinates, district), so
     * consignee, contact and phone keep their values.
     */
    private void onAddressPicked(MapContentModel model) {
        if (addressModel == null) {
            addressModel = new AddressModel();
        }
        //这里需要更新 addressModel里面的字段
        addressModel.setAddress(model.getMerge_address());//地址信息放到 address字段中
        addressModel.setAddress_detail(model.getDetailAddr());//详细地址， 如多少号房屋
        addressModel.setCity_id(model.getCityId());
        addressModel.setLongitude(model.getLongitude());
        addressModel.setLatitude(model.getLatitude());
        addressModel.setDistrictId(model.getDistrictId());
        id_dz_et.setText(getFullAddress());
    }

    @Override
    protected void onActionClick() {
        super.onActionClick();
        //提交
        validateAndSubmit();
    }

    /**
     * Checks run in this order: contact, phone, city. The first empty one shows its toast and
     * stops. city_id comes only from the incoming model or from onAddressPicked, so a new address
     * needs a pick or a parse first.
     */
    private void validateAndSubmit() {//验证提交
        //读取界面上的数据
        readFormInputs();

        if (StringUtil.isEmpty(addressModel.getContact())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.string_common_addr_list_xm_input));
            return;
        }

        if (StringUtil.isEmpty(addressModel.getPhone())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.string_common_addr_list_dhhm_input));
            return;
        }
        if (StringUtil.isEmpty(addressModel.getCity_id())) {
            ToastUtil.show(getApplicationContext(), getString(R.string.string_common_addr_list_input));
            return;
        }
        //这个默认地址在 addressModel 对象是不需要验证的

        submitAddress();
    }

    /**
     * Trims the text fields, so input made only of spaces counts as empty during validation.
     */
    private void readFormInputs() {
        if (addressModel == null) {
            addressModel = new AddressModel();
        }

        addressModel.setConsignee(idGsmcEt.getText().toString().trim());
        addressModel.setContact(idXmEt.getText().toString().trim());
        addressModel.setPhone(idSjhmEt.getText().toString().trim());

        //是否默认地址
        addressModel.setIs_default(idDefaultIv.isSelected() ? "T" : "F");
    }


    private void submitAddress() {

        LoadingDialog.show(this, "");

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("skey", AppHelper.loginToken);
        dataMap.put("delete_flag","F");
        dataMap.put("client_id", clientId);

        dataMap.put("consignee", addressModel.getConsignee());
        dataMap.put("contact", addressModel.getContact());
        dataMap.put("phone", addressModel.getPhone());
        dataMap.put("address", addressModel.getAddress());
        dataMap.put("address_detail", addressModel.getAddress_detail());
        dataMap.put("city_id", addressModel.getCity_id());
        // The default flag is read again from the icon rather than from the model; both come from
        // the same selected state.
        dataMap.put("is_default", idDefaultIv.isSelected()?"T":"F");

        //编辑的时候需要传地址id
        if (!StringUtil.isEmpty(addressModel.getAddress_id())){
            dataMap.put("address_id", addressModel.getAddress_id());
        }

        // Coordinates and district are sent only when a district id exists, as it does after a
        // pick or parse. The numbers are turned into strings by joining them with "".
        if (!StringUtil.isEmpty(addressModel.getDistrictId())) {
            dataMap.put("longitude", addressModel.getLongitude()+"");
            dataMap.put("latitude", addressModel.getLatitude()+"");
            dataMap.put("district_id", addressModel.getDistrictId());
        }

        // Envelope: controller in "c", action in "a", and the whole payload as one JSON string in
        // "val".
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("c", "ClientManager");
        requestMap.put("a", "addressSubmit");
        requestMap.put("val", JsonUtil.toJson(dataMap));

        // Code 508 links the reply to the submission branch in networkSuccess.
        HttpClient.request(this, C.BaseUrl, 508, requestMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration in setupViews.
        unregisterReceiver(addrPickReceiver);
    }

}

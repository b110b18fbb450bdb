/*
 * Collects a region and a street address and broadcasts them once they pass checks. On creation,
 * region data is loaded over the network under request code 589 into cityData. That data feeds
 * both the region picker dialog and the check of a place returned by the map picker. Either path
 * sets selectedAddr and the addrValid flag through setTipsVisible. The confirm button copies the
 * typed detail into selectedAddr, requires a region, a detail and a valid flag, then sends the
 * result as a broadcast and finishes.
 */
package com.rs.dhb.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rs.dhb.me.bean.MapContentModel;
import com.rs.dhb.utils.AddressUtils;
import com.rs.dhb.view.AddrPickerDialog;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class CommonMannerAddrActivity extends DHBActivity implements View.OnClickListener, NetworkCallback {
    
    /**
     * Request code start uses for this screen.
     */
    public static final int REQUEST_CHOOSE_ADDR = 1001;
    
    /**
     * The request code that CommonChooseAddrActivity.start passes to startActivityForResult.
     */
    public static final int REQUEST_PICK_MAP = 1002;
    
    /**
     * Extra key under which broadcastResult puts selectedAddr.
     */
    public static final String EXTRA_ADDR_ITEM = "COMMON_RESULT_KEY_COMMON_MANNGER_ADDR_ITEM";
    
    public static void start(Activity activity, String managerSkey, String managerUrl) {
        Intent intent = new Intent(activity, CommonMannerAddrActivity.class);
        intent.putExtra("manager_skey", managerSkey);
        intent.putExtra("manager_url", managerUrl);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_ADDR);
    }
    
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.id_root_ll)
    View id_root_ll;
    
    @BindView(R.id.tv_chosen_ll)
    View tv_chosen_ll;
    
    @BindView(R.id.id_map_location_ll)
    View id_map_location_ll;
    
    @BindView(R.id.tv_chosen)
    TextView tv_chosen;
    
    @BindView(R.id.are_tips)
    TextView are_tips;
    
    @BindView(R.id.tv_detail_address)
    EditText tv_detail_address;

    private String managerSkey, managerUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that isTargetApp, which depends on managerSkey, is correct
        // from the start.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_manner_addr);
        ButterKnife.bind(this);
        initViews();
        // Without a manager skey the region data comes from the app's base URL with the client
        // skey; with one it comes from managerUrl with the manager skey. Both use request code
        // 589.
        if (StringUtil.isEmpty(managerSkey)) {
            requestCityInfoBySkey();
        } else {
            requestCityInfoByUrl();
        }
    }
    
    private void readIntentExtras() {
        managerUrl = getIntent().getStringExtra("manager_url");
        managerSkey = getIntent().getStringExtra("manager_skey");
    }
    
    @Override
    protected boolean isTargetApp() {
        return StringUtil.isEmpty(managerSkey);
    }
    
    private void initViews() {
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(this.getResources().getString(R.string.string_addr_txdz_ok));
        tv_right.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_chosen_ll.setOnClickListener(this);
        id_map_location_ll.setOnClickListener(this);
        setupTitleBar();
    }
    
    private void setupTitleBar() {
        tv_title.setText(this.getResources().getString(R.string.string_addr_txdz));
        if (StringUtil.isEmpty(managerSkey)) {
            rl_title.setBackgroundResource(R.color.title_bg);
            tv_title.setTextColor(getResources().getColor(R.color.text_black));
            tv_right.setTextColor(getResources().getColor(R.color.text_black));
            btn_back.setImageResource(R.drawable.topbar_back);
            id_root_ll.setBackgroundResource(R.color.title_bg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_chosen_ll:
            // The picker needs the region data, so taps are ignored until request 589 has
            // succeeded.
            if(cityData == null){
                return;
            }
        	AddrPickerDialog addrPickerDialog = new AddrPickerDialog(CommonMannerAddrActivity.this, R.style.Translucent_NoTitle, chooseCallback, cityData, 0);
        	addrPickerDialog.setWindowAnimation(R.style.dialog_up_anim);
        	addrPickerDialog.show();
            break;
        case R.id.btn_back:
            finish();
            break;
        case R.id.id_map_location_ll:
            // Asks for location permission, then the callback opens the map picker through
            // openChooseAddr.
            requestLocationPermissionWithFlag(hasPermission -> openChooseAddr(hasPermission), isTargetApp());

            break;
        case R.id.tv_right:
            // Copies the current detail text into selectedAddr before the checks, creating an
            // empty model if none exists yet.
            syncDetailAddr();
           
            // 校验合法性
            if (selectedAddr == null 
                    || StringUtil.isEmpty(selectedAddr.getMerge_address())) {
                ToastUtil.show(CommonMannerAddrActivity.this, getString(R.string.qingxuanze_bfu));
                return;
            }
            
            if (selectedAddr == null 
                    || StringUtil.isEmpty(selectedAddr.getDetailAddr())) {
                ToastUtil.show(CommonMannerAddrActivity.this, getString(R.string.qingtianxie_rnw));
                return;
            }
            
            // addrValid is false until a picker choice or a matched map result sets it.
            if (!addrValid) {
                ToastUtil.show(CommonMannerAddrActivity.this, getString(R.string.string_addr_error));
                return;
            }
            
            broadcastResult();
            
        default:
            break;
        }
    }
    private void openChooseAddr(boolean hasPermission){
        CommonChooseAddrActivity.start(CommonMannerAddrActivity.this, managerSkey, managerUrl);
    }
    
    /**
     * The result goes out as a broadcast with action BROADCAST_ACTION_COMMON_MANNER_ADDR instead
     * of through setResult.
     */
    private void broadcastResult() {
        Intent intent = new Intent("BROADCAST_ACTION_COMMON_MANNER_ADDR");
        intent.putExtra(EXTRA_ADDR_ITEM, selectedAddr);
        sendBroadcast(intent);
        finish();
    }
    
    /**
     * Opaque region data from AddressUtils.parseCityData. On failure it stays null, because
     * networkFailure does nothing.
     */
    private Object cityData;
    
    private ResultCallback chooseCallback = new ResultCallback() {
        
        @Override
        public void callBack(int code, Object obj) {
            // Code 0 means a choice was made. The result string is split on "_": for example "Text
            // A_123456" gives the display text "Text A" and the code "123456".
            if (code == 0) {
                setTipsVisible(true, View.GONE);
                String add = obj.toString().split("_")[0];
                String cityCodeStr = obj.toString().split("_")[1];
                tv_chosen.setText(add);
                // A new model replaces any earlier selection, including map data; the detail is
                // copied in again on confirm.
                selectedAddr = buildAddress(add, cityCodeStr);
            }
        }
    };
    
    private void requestCityInfoBySkey() {
        LoadingDialog.show(CommonMannerAddrActivity.this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl;
        Map<String, String> val_map = new HashMap<String, String>();
        val_map.put("skey", AppHelper.skey);

        // The stored city_version is sent only when it is non-empty.
        String localCityDataVersion = PreferenceHelper.getString(CommonMannerAddrActivity.this, "city_version");
        if (!StringUtil.isEmpty(localCityDataVersion)) {
            val_map.put("city_version", localCityDataVersion);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "DingHuo");
        map.put("a", "addressCityInfo");
        map.put("val", JsonUtil.toJson(val_map));
        // Uses request code 589 so that networkSuccess parses the reply into cityData.
        HttpClient.request(CommonMannerAddrActivity.this, url, 589, map);
    }

    private void requestCityInfoByUrl() {
        LoadingDialog.show(CommonMannerAddrActivity.this, "");
        Map<String, String> val_map = new HashMap<String, String>();
        val_map.put("skey", managerSkey);

        String localCityDataVersion = PreferenceHelper.getString(CommonMannerAddrActivity.this, "city_version");
        if (!StringUtil.isEmpty(localCityDataVersion)) {
            val_map.put("city_version", localCityDataVersion);
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("c", "ClientManager");
        map.put("a", "getCityInfo");
        map.put("val", JsonUtil.toJson(val_map));
        HttpClient.request(CommonMannerAddrActivity.this, managerUrl, 589, map);
    }
    
    @Override
    public void networkSuccess(int requestCode, Object returnObj) {
        switch (requestCode) {
        case 589:
            // Parses the reply into cityData, the form used by both the picker and
            // findRegionNames.
            cityData = AddressUtils.parseCityData(context, returnObj);
            break;

        default:
            break;
        }
    }
    
    /**
     * Sets only the joined region text and the city id; the detail is added later by
     * syncDetailAddr.
     */
    private MapContentModel buildAddress(String address, String cityCodeStr) {
        MapContentModel info = new MapContentModel();
        info.setMerge_address(address);
        info.setCityId(cityCodeStr);
        return info;
    }
    
    private MapContentModel selectedAddr;

    /**
     * Starts false, so confirm is refused until a region has been chosen.
     */
    private boolean addrValid;

    @Override
    public void networkFailure(int requestCode, Object returnObj) {

    }
    
    private void syncDetailAddr() {
        if (selectedAddr == null) {
            selectedAddr = new MapContentModel();
        }

        selectedAddr.setDetailAddr(tv_detail_address.getText().toString().trim());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICK_MAP) {
            // Reads the model that CommonChooseAddrActivity put under "map".
            MapContentModel mapContent = (MapContentModel) data.getSerializableExtra("map");
            
            applyMapResult(mapContent);
        }
    }
    
    /**
     * Cuts the district id into two-digit codes, so "440305" gives "44", "03" and "05"; a shorter
     * id leaves the later codes null. If cityData yields no names, or any name is missing, the map
     * address is shown as is with the tip visible and marked invalid.
     */
    private void applyMapResult(MapContentModel mapContent) {
        
        String districtId = mapContent.getDistrictId();
        String provinceCode = null, cityCode = null, districtCode = null;
        if(districtId.length() >= 2){
            provinceCode = districtId.substring(0, 2);
        }
        if(districtId.length() >= 4){
            cityCode = districtId.substring(2, 4);
        }
        if(districtId.length() >= 6){
            districtCode = districtId.substring(4, 6);
        }
        Map<String, String> tuple = AddressUtils.findRegionNames(cityData, provinceCode, cityCode, districtCode);
        
        if(tuple == null) {
            // 提交前检查合法性
            showAddress(mapContent);
            setTipsVisible(false, View.VISIBLE);
            return;
        }
        
        String province = tuple.get("first");
        String city = tuple.get("second");
        String district = tuple.get("third");
        
        if(province == null || city == null || district == null){
            showAddress(mapContent);
            setTipsVisible(false, View.VISIBLE);
            return;
        }
        
        // If the map's names match the region data, the tip stays hidden. Otherwise the region
        // data's names replace them, the joined text is rebuilt and the tip is shown, but the
        // address still counts as valid.
        if(mapContent.getProvice().equals(province) && mapContent.getCity().equals(city) && mapContent.getDistrict().equals(district)){
            setTipsVisible(true, View.GONE);
        } else {
            setTipsVisible(true, View.VISIBLE);
            mapContent.setProvice(province);
            mapContent.setCity(city);
            mapContent.setDistrict(district);
            mapContent.setMerge_address(province + " " + city + " " + district);
        }
        
        showAddress(mapContent);
    }
    
    private void showAddress(MapContentModel mapContent) {
        // After the swap, cityId holds the adCode and districtId holds the POI's city code; the
        // model is then kept as selectedAddr.
        swapCityAndDistrictIds(mapContent);
        selectedAddr = mapContent;
        
        String add = "", street = "";
        if(mapContent != null) {
            add = mapContent.getMerge_address();
            street = mapContent.getDetailAddr();
        }
        
        tv_chosen.setText(add);
        tv_detail_address.setText(street);
    }
    
    private void swapCityAndDistrictIds(MapContentModel mapContent){
        String cityId = mapContent.getCityId();
        mapContent.setCityId(mapContent.getDistrictId());
        mapContent.setDistrictId(cityId);
    }
    
    /**
     * Sets the tip's visibility and the validity flag together, so the two always change at once.
     */
    private void setTipsVisible(boolean addrValid, int visibility) {
        are_tips.setVisibility(visibility);
        
        this.addrValid = addrValid;
    }
    
}

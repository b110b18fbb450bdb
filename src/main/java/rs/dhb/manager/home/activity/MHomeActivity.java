/*
 * Manager home screen: hosts the order list fragment, fetches the manager system settings, and
 * feeds results from the screening screen into that fragment. Static fields share the settings,
 * the current filter and buy-again goods with other screens. onCreate clears the date and filter
 * statics so a new home screen starts without the previous filter. The login key goes into
 * AppHelper.loginToken before loadSystemInfo runs, because that request reads it.
 */
package rs.dhb.manager.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderFragment;
import rs.dhb.manager.order.activity.MOrderScreenningActivity;

/**
 * 管理端首页: 读取管理端系统设置, 订单列表, 订单筛选, 选择合作公司
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback {

    /**
     * Request codes for the filter and company screens; onActivityResult tells them apart from the
     * payment codes it also handles.
     */
    private static final int REQUEST_FILTER = 1;
    private static final int REQUEST_COMPANY = 2;

    /** 管理端系统设置，供各页面读取 */
    public static ManagerSystemInfoResult.ManagerSystemInfo managerSystemInfo;
    /** 从管理端打开的客户端首页 */
    public static Activity clientActivity;
    /** 服务端给出的订单默认开始日期 */
    public static String beginDate;
    /** 订单筛选清空后的开始日期 */
    public static String defaultStartTime;
    /** 再次购买时复制的订单商品 */
    public static List<?> orderGoods;
    public static boolean orderGoodsReturn;
    /** 订单列表当前的筛选条件 */
    private static Map<String, String> screenMap;

    private TextView titleV;
    private TextView companyV;
    private MOrderFragment orderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_home);
        titleV = findViewById(R.id.m_home_title);
        companyV = findViewById(R.id.m_home_company);
        beginDate = null;
        defaultStartTime = null;
        screenMap = null;
        // The key from the launching intent wins, and the saved preference is the fallback when
        // that extra is missing or empty.
        String skey = getIntent().getStringExtra("f_m_skey");
        if (TextUtils.isEmpty(skey)) {
            skey = PreferenceHelper.getString(this, "p_mskey");
        }
        AppHelper.loginToken = skey;
        findViewById(R.id.m_home_filter).setOnClickListener(v -> openSearchRange());
        // After recreation the fragment manager restores the fragment, so look it up first and add
        // a new one only if none exists, which avoids duplicates.
        orderFragment = (MOrderFragment) getSupportFragmentManager().findFragmentById(R.id.m_home_content);
        if (orderFragment == null) {
            orderFragment = MOrderFragment.newInstance(null);
            getSupportFragmentManager().beginTransaction().add(R.id.m_home_content, orderFragment).commit();
        }
        loadSystemInfo();
    }

    private void loadSystemInfo() {
        LoadingDialog.show(this, "");
        Map<String, String> val = new HashMap<>();
        val.put("skey", AppHelper.loginToken);
        // Request body: controller Manager, action systemSet, and val carrying the key as JSON;
        // code 100 is the one matched in networkSuccess.
        Map<String, String> params = new HashMap<>();
        params.put("c", "Manager");
        params.put("a", "systemSet");
        params.put("val", JsonUtil.toJson(val));
        HttpClient.request(this, C.BaseUrl, 100, params);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 100) {
            ManagerSystemInfoResult info = JsonUtil.fromJson(result.toString(), ManagerSystemInfoResult.class);
            // Nothing changes when parsing fails or data is absent. The company tap handler is
            // installed only here, so REQUEST_COMPANY can only be started once managerSystemInfo
            // is set.
            if (info != null && info.getData() != null) {
                managerSystemInfo = info.getData();
                if (!TextUtils.isEmpty(managerSystemInfo.getSystem_name())) {
                    titleV.setText(managerSystemInfo.getSystem_name());
                }
                companyV.setText(managerSystemInfo.getCompany_union_name());
                companyV.setOnClickListener(v -> {
                    Intent intent = new Intent(this, MChooseCompanyActivity.class);
                    intent.putExtra("fragmentPosition", 0);
                    AppHelper.startActivityForResultSlide(intent, this, REQUEST_COMPANY);
                });
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object result) {
        ToastUtil.show(this, String.valueOf(result));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从订单行去支付(11111)、看支付记录(22222)回来: 订单的未付金额可能已变, 重新取列表
        if (requestCode == 11111 || requestCode == 22222) {
            // This runs before the RESULT_OK check, so the list reloads even when a payment screen
            // returns cancelled.
            orderFragment.reloadList();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_FILTER && data != null) {
            // The returned map replaces the stored filter and is handed to the fragment as its new
            // search params.
            screenMap = (Map<String, String>) data.getSerializableExtra("screen_map");
            orderFragment.setSearchParams(screenMap);
        } else if (requestCode == REQUEST_COMPANY) {
            // Reads the shared managerSystemInfo again, so the new company name shows only if the
            // chooser updated that object.
            companyV.setText(managerSystemInfo.getCompany_union_name());
        }
    }

    /** 打开订单筛选, 带上当前的筛选条件 */
    public void openSearchRange() {
        Intent intent = new Intent(this, MOrderScreenningActivity.class);
        intent.putExtra("page", 0);
        if (screenMap != null) {
            // Copied into a HashMap so the extra has a Serializable type.
            intent.putExtra("screen_map", new HashMap<>(screenMap));
        }
        AppHelper.startActivityForResultSlide(intent, this, REQUEST_FILTER);
    }

    /** 订单列表没有开始日期时用服务端的默认开始日期; 返回的条件即当前筛选条件 */
    public static Map<String, String> applyFilter(Map<String, String> params) {
        // A null argument gets a fresh map; otherwise the caller's map is filled in place and kept
        // as the current filter.
        Map<String, String> map = params == null ? new HashMap<String, String>() : params;
        defaultStartTime = beginDate;
        // Example: given {status=1} and a non-empty beginDate, start_time=beginDate is added. An
        // existing start_time is kept, and nothing is added when beginDate is empty.
        if (TextUtils.isEmpty(map.get("start_time")) && !TextUtils.isEmpty(beginDate)) {
            map.put("start_time", beginDate);
        }
        screenMap = map;
        return map;
    }

    /** 保存再次购买的订单商品, 供开单页读取 */
    public static void saveOrderList(List<?> list, boolean isReturn) {
        orderGoods = list;
        orderGoodsReturn = isReturn;
    }
}

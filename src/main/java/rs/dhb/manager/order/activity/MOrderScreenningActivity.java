/*
 * Lets a manager build a filter for the order list or the return list, and hands it back to the
 * calling activity as a result map. onCreate reads the page type and union flag from the intent.
 * initViews restores any earlier filter from the "screen_map" extra and wires one shared click
 * listener, then a server request fills the option lists for the selection dialogs. Each dialog
 * choice comes back through selectCallback, which stores the chosen name as a view's text and its
 * value as that view's tag. submitFilter later reads those tags back into the map. A slide-in date
 * picker sets the start and stop dates, which are checked against each other and against today.
 */
package rs.dhb.manager.order.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.date.DateUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.picker.DatePicker;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rs.dhb.manager.custom.model.MCustomScreenningResult;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MNameValue;
import rs.dhb.manager.custom.model.MCustomScreenningResult.MScreenningData;
import rs.dhb.manager.custom.model.MReturnScreenningResult;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.view.CustomFilterDialog;

/**
 * Implements NetworkCallback so HttpClient can deliver the screening responses to networkSuccess,
 * where the request tag chooses the parser.
 */
public class MOrderScreenningActivity extends DHBActivity implements NetworkCallback {

    /**
     * Dialog index for the client staff picker; CustomFilterDialog returns it to selectCallback.
     * Status and pay status use the literals 0 and 1, so these two constants must stay different
     * from those and from each other.
     */
    private static final int CLIENT_STAFF_TYPE = 3;
    private static final int ORDER_STAFF_TYPE = 4;
    @BindView(R.id.home_nav)
    RelativeLayout navgationBar;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.home_title)
    TextView titleV;
    @BindView(R.id.dialog2_btn_cancel)
    Button clearBtn;
    @BindView(R.id.dialog2_btn_ok)
    Button okBtn;
    @BindView(R.id.com_account_name)
    ClearEditText inputV;
    @BindView(R.id.layout2)
    RelativeLayout orderLayout;
    @BindView(R.id.order_agent)
    TextView orderAgent;
    @BindView(R.id.layout3)
    RelativeLayout payLayout;
    @BindView(R.id.pay_status)
    TextView payStauts;
    @BindView(R.id.layout4)
    RelativeLayout startLayout;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.layout5)
    RelativeLayout stopLayout;
    @BindView(R.id.stop_time)
    TextView stopTime;

    @BindView(R.id.order_filter_datePicker_l)
    RelativeLayout timeLayout;
    @BindView(R.id.order_filter_datePicker_cancel)
    TextView cancelPkBtn;
    @BindView(R.id.order_filter_datePicker_ok)
    TextView okPktn;
    @BindView(R.id.order_filter_datePicker)
    DatePicker datePicker;
    @BindView(R.id.order_text)
    TextView order_text;
    @BindView(R.id.date_start)
    TextView date_start;
    @BindView(R.id.date_end)
    TextView date_end;
    @BindView(R.id.tv_pay_name)
    TextView tvPayName;
    @BindView(R.id.line4)
    TextView line4;
    @BindView(R.id.id_staff_father_ll)
    View id_staff_father_ll;

    @BindView(R.id.id_order_staff_rl)
    View id_order_staff_rl;
    @BindView(R.id.id_order_staff_tv)
    TextView id_order_staff_tv;
    @BindView(R.id.id_client_staff_rl)
    View id_client_staff_rl;
    @BindView(R.id.id_client_staff_tv)
    TextView id_client_staff_tv;

    @BindView(R.id.id_search_range_ll)
    View id_search_range_ll;
    @BindView(R.id.id_search_range_order_tv)
    TextView id_search_range_order_tv;
    @BindView(R.id.id_search_range_cient_tv)
    TextView id_search_range_cient_tv;
    // 0 订单  1 退货
    private int pageType = 0;

    /**
     * Holds the last parsed order-screening data. It stays null on the return page, or until a
     * usable response arrives, which is why the staff list builders check for null.
     */
    private MScreenningData screenData;

    /**
     * Option lists handed to the status dialogs. They stay null until a response is parsed, so a
     * dialog opened before the reply gets a null list.
     */
    private List<MNameValue> statusList;
    private List<MNameValue> payStatusList;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Records which date row opened the picker: 1 for start, 2 for stop. The picker OK button
     * reads it to decide which field to fill and which check to apply.
     */
    private int pickerMode;
    /**
     * The pending picker value in yyyy-MM-dd form. Opening the picker seeds it with the creation
     * date, and each picker change overwrites it, so confirming without scrolling keeps that
     * default.
     */
    private String selectedDate;
    private boolean isUnion;
    /**
     * Either "client", "order" or null. It is only sent back when staff filtering is enabled and
     * the value is non-empty.
     */
    private String searchScope;

    /**
     * Puts the picked option's name into the matching TextView and its value into that view's tag.
     * The tag, not the text, is what submitFilter treats as the selected value. A null tag means
     * the "all" choice.
     */
    private ResultCallback selectCallback = new ResultCallback() {
        @Override
        public void callBack(int index, Object value) {
            switch (index) {
                case 0:
                    MNameValue status = (MNameValue) value;
                    orderAgent.setText(status.getName());
                    orderAgent.setTag(status.getValue());
                    break;
                case 1:
                    MNameValue payStatus = (MNameValue) value;
                    payStauts.setText(payStatus.getName());
                    payStauts.setTag(payStatus.getValue());
                    break;
                case CLIENT_STAFF_TYPE:
                    MNameValue clientStaff = (MNameValue) value;
                    id_client_staff_tv.setText(clientStaff.getName());
                    id_client_staff_tv.setTag(clientStaff.getValue());
                    break;
                case ORDER_STAFF_TYPE:
                    MNameValue orderStaff = (MNameValue) value;
                    id_order_staff_tv.setText(orderStaff.getName());
                    id_order_staff_tv.setTag(orderStaff.getValue());
                    break;
            }
        }
    };

    /**
     * The views must be bound before initViews touches them. Which request runs follows pageType:
     * 0 loads the order screening data, and any other value loads return statuses.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_order_screenning);
        ButterKnife.bind(this);
        pageType = getIntent().getIntExtra("page", 0);
        isUnion = getIntent().getBooleanExtra("isUnion", false);
        initViews();
        if (pageType == 0) {
            requestScreeningData();
        } else {
            requestReturnsStatus();
        }
    }

    /**
     * Clears every filter back to its "all" label and null tag, so submitFilter will omit these
     * keys. The start date is reset to MHomeActivity.defaultStartTime only when staff filtering is
     * on; otherwise it is left blank.
     */
    private void resetFilters() {
        inputV.setText("");
        orderAgent.setText(getString(R.string.quanbu_jps));
        orderAgent.setTag(null);
        payStauts.setText(getString(R.string.quanbu_jps));
        payStauts.setTag(null);

        if (isStaffFilterEnabled()) {
            startTime.setText(MHomeActivity.defaultStartTime);
            id_client_staff_tv.setText(getString(R.string.quanbu_jps));
            id_client_staff_tv.setTag(null);
            id_order_staff_tv.setText(getString(R.string.quanbu_jps));
            id_order_staff_tv.setTag(null);
        } else {
            startTime.setText(null);
        }

        stopTime.setText(null);
    }

    /**
     * Sets labels for the page type and union mode, shows the staff and search scope rows only
     * where they apply, restores the incoming filter, and attaches listeners.
     */
    private void initViews() {
        // Union mode names the payment column as a settlement status, and parseScreeningResult
        // matches this by using settle_status instead of pay_status.
        if (isUnion) {
            tvPayName.setText(getString(R.string.jiesuanzhuangtai_qc1));
        } else {
            tvPayName.setText(getString(R.string.fukuanzhuangtai_l6e));
        }

        // The return page renames the status and date labels and hides the pay status row
        // entirely, so payStauts keeps a null tag and no pay_status is submitted.
        if (pageType == 1) {
            order_text.setText("退单状态");
            tvPayName.setText("收款状态");
            date_start.setText("退单时间起");
            date_end.setText("退单时间止");
            payLayout.setVisibility(View.GONE);
            line4.setVisibility(View.GONE);
        }

        if (isStaffFilterEnabled()) {
            id_staff_father_ll.setVisibility(View.VISIBLE);
            id_search_range_ll.setVisibility(View.VISIBLE);
            // The touch listener records the scope before the click is handled. Returning false
            // leaves the event unconsumed, so the shared click listener still receives it.
            id_search_range_cient_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    searchScope = "client";
                    updateSearchScope(searchScope);
                    return false;
                }
            });

            id_search_range_order_tv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    searchScope = "order";
                    updateSearchScope(searchScope);
                    return false;
                }
            });
        } else {
            id_staff_father_ll.setVisibility(View.GONE);
            id_search_range_ll.setVisibility(View.GONE);

        }

        // Restores a filter built earlier by submitFilter. Each selection is stored twice: once as
        // a field key holding the value, and once under the value itself holding the display name.
        // For example {"order_type":"2","2":"Shipped"} restores the text "Shipped" with tag "2".
        Map<String, String> mapData = (Map<String, String>) getIntent().getSerializableExtra("screen_map");
        if (mapData != null) {
            inputV.setText(StringUtil.isEmpty(mapData.get("search_content")) ? ""
                    : mapData.get("search_content"));
            if (!StringUtil.isEmpty(mapData.get("search_content"))) {
                // Places the cursor after the restored search text rather than at the start.
                inputV.setSelection(mapData.get("search_content").length());
            }
            startTime.setText(StringUtil.isEmpty(mapData.get("start_time")) ? ""
                    : mapData.get("start_time"));
            stopTime.setText(StringUtil.isEmpty(mapData.get("stop_time")) ? ""
                    : mapData.get("stop_time"));

            if (StringUtil.isEmpty(mapData.get("order_type"))) {
                orderAgent.setText(getString(R.string.quanbu_jps));
            } else {
                // The display name is looked up using the stored value as a key. If that entry is
                // missing, the text is set to null while the tag still carries the value.
                orderAgent
                        .setText(mapData.get(mapData.get("order_type")));
                orderAgent.setTag(mapData.get("order_type"));
            }

            if (StringUtil.isEmpty(mapData.get("pay_status"))) {
                payStauts.setText(getString(R.string.quanbu_jps));
            } else {
                payStauts.setText(mapData.get(mapData
                        .get("pay_status")));
                payStauts.setTag(mapData.get("pay_status"));
            }

            // Staff choices and the search scope are restored only when the staff rows are
            // visible, which matches the case where submitFilter writes them.
            if (isStaffFilterEnabled()) {
                String staffPationId = mapData.get("staff_id");
                if (StringUtil.isEmpty(staffPationId)) {
                    id_client_staff_tv.setText(getString(R.string.quanbu_jps));
                } else {
                    id_client_staff_tv
                            .setText(mapData.get(staffPationId));
                    id_client_staff_tv.setTag(staffPationId);
                }

                String orderStaffPationId = mapData.get("order_staff_id");
                if (StringUtil.isEmpty(orderStaffPationId)) {
                    id_order_staff_tv.setText(getString(R.string.quanbu_jps));
                } else {
                    id_order_staff_tv.setText(mapData.get(orderStaffPationId));
                    id_order_staff_tv.setTag(orderStaffPationId);
                }

                // A missing search_scope is passed through as null, and updateSearchScope then
                // highlights the order scope.
                searchScope = mapData.get("search_scope");
                updateSearchScope(searchScope);
            }
        }

        // Sets the picker's public handleVisible field before the listener is attached.
        datePicker.handleVisible = true;
        datePicker
                .setOnChangeListener(new DatePicker.OnChangeListener() {
                    @Override
                    public void onChange(int year, int month,
                                  int day) {
                        // Pads single-digit months and days to two digits. For example, year 2020,
                        // month 3, day 9 becomes "2020-03-09", while 11 and 25 are left as they
                        // are. This keeps the value in the same format as the default in
                        // selectedDate.
                        String m = "";

                        m += month;
                        if (!m.startsWith("0") && m.length() == 1) {
                            m = "0" + m;
                        }

                        String d = "";
                        d += day;
                        if (!d.startsWith("0") && d.length() == 1) {
                            d = "0" + d;
                        }

                        selectedDate = year + "-" + m + "-"
                                + d;
                    }
                });

        // One listener instance serves every clickable view and dispatches on the view id in
        // FilterClickListener.
        View.OnClickListener listener = new FilterClickListener();
        clearBtn.setOnClickListener(listener);
        okBtn.setOnClickListener(listener);
        orderLayout.setOnClickListener(listener);
        payLayout.setOnClickListener(listener);
        startLayout.setOnClickListener(listener);
        stopLayout.setOnClickListener(listener);
        ibtnBack.setOnClickListener(listener);
        cancelPkBtn.setOnClickListener(listener);
        okPktn.setOnClickListener(listener);
        id_order_staff_rl.setOnClickListener(listener);
        id_client_staff_rl.setOnClickListener(listener);

        // These two views also carry touch listeners that set searchScope. Their ids have no case
        // in the click switch, so the click itself does nothing further.
        id_search_range_order_tv.setOnClickListener(listener);
        id_search_range_cient_tv.setOnClickListener(listener);

        titleV.setText(getString(R.string.dingdanshaixuan_miz));
    }

    /**
     * Routes all button and row clicks. Selection rows open a CustomFilterDialog tagged with the
     * index that selectCallback switches on. Date rows open the picker, and the picker buttons
     * validate and apply the chosen date.
     */
    private class FilterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog2_btn_cancel:
                    // 清空
                    resetFilters();
                    break;
                case R.id.dialog2_btn_ok:
                    submitFilter();
                    break;
                case R.id.ibtn_back:
                    finish();
                    break;
                case R.id.layout2:
                    // Index 0 sends the picked status to orderAgent. The current label is passed
                    // in so the dialog can mark the existing choice.
                    CustomFilterDialog statusDialog = new CustomFilterDialog(
                            statusList, selectCallback, 0, orderAgent
                            .getText().toString(), true,
                            getString(R.string.qingxuanze_vwy),
                            MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    statusDialog.setAnimationStyle(R.style.dialog_anim);
                    statusDialog.show();
                    break;
                case R.id.layout3:
                    // Index 1 targets payStauts. The title is assembled from three strings, and
                    // its middle part switches between the settlement and payment wording to match
                    // union mode.
                    CustomFilterDialog payStatusDialog = new CustomFilterDialog(
                            payStatusList, selectCallback, 1, payStauts
                            .getText().toString(), true,
                            getString(R.string.qingxuanze_l1b)
                                    + (isUnion ? getString(R.string.jiesuan_jas)
                                    : getString(R.string.fukuan_iy7))
                                    + getString(R.string.zhuangtai_eam),
                            MOrderScreenningActivity.this, R.style.Translucent_NoTitle);

                    payStatusDialog.setAnimationStyle(R.style.dialog_anim);
                    payStatusDialog.show();
                    break;
                case R.id.id_order_staff_rl:
                    // The list is rebuilt from screenData on every open. If the screening data has
                    // not arrived or has no order staff, the dialog shows an empty list instead of
                    // failing.
                    CustomFilterDialog orderStaffDialog = new CustomFilterDialog(
                            getOrderStaffList(screenData), selectCallback, ORDER_STAFF_TYPE,
                            id_order_staff_tv.getText().toString(), true,
                            getString(R.string.order_staff_name_notice),
                            MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    orderStaffDialog.setAnimationStyle(R.style.dialog_anim);
                    // Search is enabled for both staff dialogs.
                    orderStaffDialog.setSearchEnabled(true);
                    orderStaffDialog.show();
                    break;
                case R.id.id_client_staff_rl:
                    CustomFilterDialog clientStaffDialog = new CustomFilterDialog(
                            getStaffList(screenData), selectCallback, CLIENT_STAFF_TYPE,
                            id_client_staff_tv.getText().toString(), true,
                            getString(R.string.client_staff_name_notice),
                            MOrderScreenningActivity.this, R.style.Translucent_NoTitle);
                    clientStaffDialog.setSearchEnabled(true);
                    clientStaffDialog.setAnimationStyle(R.style.dialog_anim);
                    clientStaffDialog.show();
                    break;
                case R.id.layout4:
                    // The picker is re-initialised on every open. The pending date is then reset
                    // to the creation date, so a value left over from a cancelled pick is not
                    // reused.
                    datePicker.init(context);
                    pickerMode = 1;
                    // Calendar.MONTH is zero-based, hence the +1. This default is zero-padded like
                    // the picker output. The calendar is read once, when the activity is created.
                    selectedDate = String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    showTimeLayout(true);
                    break;
                case R.id.layout5:
                    datePicker.init(context);
                    pickerMode = 2;
                    selectedDate = String.format(Locale.US, "%d-%02d-%02d", calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    showTimeLayout(true);
                    break;
                case R.id.order_filter_datePicker_cancel:
                    showTimeLayout(false);
                    break;
                // Confirming either checks the pick against the other date and returns early with
                // a toast, which leaves the picker open, or writes the date and hides the picker.
                case R.id.order_filter_datePicker_ok:
                    if (pickerMode == 1) {
                        String stop = stopTime.getText().toString();
                        // The start date is rejected when a stop date exists and
                        // compareDate(selectedDate, stop) returns 1. The same toast is used for an
                        // inverted range in the stop branch.
                        if (!TextUtils.isEmpty(stop)
                                && DateUtil.compareDate(selectedDate, stop) == 1) {
                            ToastUtil.show(
                                    getApplicationContext(),
                                    getString(R.string.kaishishi_f9o));
                            return;
                        }
                        startTime.setText(selectedDate);
                    } else if (pickerMode == 2) {
                        String start = startTime.getText().toString();
                        String today = DateUtil
                                .getCurrentDate("yyyy-MM-dd");

                        if (start != null) {
                            // The stop date is rejected when compareDate against a non-empty start
                            // returns -1. An empty start skips this check.
                            if (!TextUtils.isEmpty(start) && DateUtil.compareDate(selectedDate, start) == -1) {
                                ToastUtil.show(
                                        getApplicationContext(),
                                        getString(R.string.kaishishi_f9o));
                                return;
                            }
                            // The stop date is also compared with today's date in yyyy-MM-dd form,
                            // and a result of 1 is rejected with a separate toast.
                            if (DateUtil.compareDate(selectedDate, today) == 1) {
                                ToastUtil
                                        .show(getApplicationContext(),
                                                getString(R.string.budeda_weg));
                                return;
                            }
                        }
                        stopTime.setText(selectedDate);
                    }
                    showTimeLayout(false);
                    break;
            }
        }
    }

    /**
     * Sends the login token as a JSON string under "val", with controller and action names in c
     * and a. The action depends on union mode. The tag 1012 routes the reply to the screening
     * parser.
     */
    private void requestScreeningData() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppHelper.loginToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "OrderManager");
        if (isUnion) {
            params.put("a", "ordersAffScreening");
        } else {

            params.put("a", "ordersScreening");
        }
        params.put("val", JsonUtil.toJson(map));
        HttpClient.request(this, url, 1012, params);
    }

    /**
     * Same request shape as requestScreeningData, but with a different controller and action. The
     * tag 1020 sends the reply to parseReturnScreeningResult.
     */
    private void requestReturnsStatus() {
        LoadingDialog.show(this, "");
        String url = C.BaseUrl;
        Map<String, String> map = new HashMap<String, String>();
        map.put("skey", AppHelper.loginToken);
        Map<String, String> params = new HashMap<String, String>();
        params.put("c", "SynManager");
        params.put("a", "getReturnsStatus");
        params.put("val", JsonUtil.toJson(map));
        HttpClient.request(this, url, 1020, params);
    }

    /**
     * Fills both option lists from one response. The status list always comes from getStatus,
     * while the payment list comes from settle_status in union mode and pay_status otherwise. New
     * lists are created so that each response replaces the old options.
     */
    private void parseScreeningResult(String json) {
        MCustomScreenningResult result = JsonUtil.fromJson(
                json, MCustomScreenningResult.class);
        if (result != null && result.getData() != null) {
            screenData = result.getData();

            statusList = new ArrayList<MNameValue>();
            payStatusList = new ArrayList<MNameValue>();
            if (isUnion) {
                payStatusList.addAll(screenData.getSettle_status());
            } else {
                payStatusList.addAll(screenData.getPay_status());
            }
            statusList.addAll(screenData.getStatus());
        } else {
            // On an unparseable or data-less response, the cached "o_screening" preference is
            // overwritten with null, so a bad reply is not left cached. The lists keep their
            // earlier values.
            PreferenceHelper
                    .putString(getApplicationContext(), "o_screening", null);
        }
    }

    /**
     * Always returns a new non-null list, empty when data or its order staff is missing. The
     * dialog therefore gets a fresh copy it can hold.
     */
    private List<MNameValue> getOrderStaffList(MScreenningData data) {
        List<MNameValue> list = new ArrayList<MNameValue>();
        if (data != null && data.getOrder_staff() != null && data.getOrder_staff().size() > 0) {
            list.addAll(data.getOrder_staff());
        }
        return list;
    }

    /**
     * Same as getOrderStaffList, but built from the client staff entries.
     */
    private List<MNameValue> getStaffList(MScreenningData data) {
        List<MNameValue> list = new ArrayList<MNameValue>();
        if (data != null && data.getStaff() != null && data.getStaff().size() > 0) {
            list.addAll(data.getStaff());
        }
        return list;
    }

    /**
     * The return page only has a status list. On a null result or null data, statusList keeps its
     * previous value, which may be null.
     */
    private void parseReturnScreeningResult(String json) {
        MReturnScreenningResult result = JsonUtil.fromJson(
                json, MReturnScreenningResult.class);
        if (result != null && result.getData() != null) {
            statusList = result.getData();
        }
    }

    /**
     * Builds the result map from the views. Text fields are always included, even when empty. Each
     * selection is included only when its tag is set, together with a value-to-name entry that
     * initViews uses to restore the label. For example, a pay status with tag "1" and text "Paid"
     * adds "pay_status":"1" and "1":"Paid".
     */
    private void submitFilter() {
        Map<String, String> returnMap = new HashMap<String, String>();
        returnMap.put("search_content", inputV.getText().toString());
        returnMap.put("start_time", startTime.getText().toString());
        returnMap.put("stop_time", stopTime.getText().toString());
        if (orderAgent.getTag() != null) {
            returnMap
                    .put("order_type", orderAgent.getTag().toString());
            returnMap.put(
                    orderAgent.getTag().toString(),
                    orderAgent.getText()
                            .toString());
        }
        if (payStauts.getTag() != null) {
            returnMap.put("pay_status", payStauts.getTag().toString());
            returnMap.put(
                    payStauts.getTag().toString(),
                    payStauts.getText().toString());
        }
        // Staff and scope keys are written only under the same condition that shows their rows and
        // restores them in initViews.
        if (isStaffFilterEnabled()) {
            if (id_client_staff_tv.getTag() != null) {
                returnMap.put("staff_id", id_client_staff_tv.getTag().toString());
                returnMap.put(
                        id_client_staff_tv.getTag().toString(),
                        id_client_staff_tv.getText().toString());
            }

            if (id_order_staff_tv.getTag() != null) {
                returnMap.put("order_staff_id", id_order_staff_tv.getTag().toString());
                returnMap.put(
                        id_order_staff_tv.getTag().toString(),
                        id_order_staff_tv.getText().toString());
            }
            if(!TextUtils.isEmpty(searchScope)) {
                returnMap.put("search_scope", searchScope);
            }
        }

        Intent intent = new Intent();
        // The map is a HashMap at runtime, so the cast to Serializable holds. The page type is
        // echoed back so the caller can tell which list the filter belongs to.
        intent.putExtra("screen_map", (Serializable) returnMap);
        intent.putExtra("page", pageType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Showing slides the picker up from the screen height to the vertical middle of the stop-date
     * row, fading it in over 500 ms. Hiding simply sets it to GONE without animation. The
     * visibility checks mean repeated calls in the same direction do nothing.
     */
    private void showTimeLayout(boolean isShow) {
        int[] location = new int[2];
        stopLayout.getLocationInWindow(location);
        // The row's window position plus half its height gives the picker's final translationY.
        // For example, a row at y=600 with height 100 ends at 650.
        float bottom = location[1] + stopLayout.getHeight() / 2;

        if (isShow) {
            if (timeLayout.getVisibility() == View.GONE) {
                timeLayout.setVisibility(View.VISIBLE);
                ObjectAnimator translationY = ObjectAnimator.ofFloat(
                        timeLayout, "translationY",
                        new float[] {AppHelper.screenHeight, bottom});
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(timeLayout,
                        "alpha", new float[] {0.0f, 1.0f});
                AnimatorSet set = new AnimatorSet();
                set.playTogether(translationY, fadeIn);
                set.setDuration(500);
                set.start();
            }
        } else {
            if (timeLayout.getVisibility() == View.VISIBLE) {
                timeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void networkSuccess(int status, Object result) {
        // The order-screening response is cached under "o_screening", prefixed with
        // AppHelper.pendingUrl. parseScreeningResult clears this key when the JSON cannot be
        // parsed or carries no data.
        if (status == 1012) {
            PreferenceHelper.putString(getApplicationContext(), "o_screening",
                    AppHelper.pendingUrl + result.toString());
            parseScreeningResult(result.toString());
        } else if (status == 1020) {
            parseReturnScreeningResult(result.toString());
        }
    }

    /**
     * Failures are not handled here, so the option lists stay at whatever an earlier response set,
     * or null.
     */
    @Override
    public void networkFailure(int status, Object result) {
    }

    /**
     * Staff and search scope filters apply only to the order page outside union mode.
     * resetFilters, initViews and submitFilter all use this same check.
     */
    private boolean isStaffFilterEnabled() {
        return (!isUnion && pageType == 0);
    }

    /**
     * Any value other than "client", including null, highlights the order scope and shows its
     * hint. The value itself, possibly null, is then saved to the "search_scope" preference.
     */
    private void updateSearchScope(String searchScope) {
        if (!TextUtils.isEmpty(searchScope) && searchScope.equals("client")) {
            id_search_range_cient_tv.setSelected(true);
            id_search_range_order_tv.setSelected(false);
            inputV.setHint(buildHintSpan(getResources().
                    getString(R.string.string_m_order_search_range_client)));
        } else {
            id_search_range_cient_tv.setSelected(false);
            id_search_range_order_tv.setSelected(true);
            inputV.setHint(buildHintSpan(getResources().
                    getString(R.string.string_m_order_search_range_order)));
        }

        PreferenceHelper.putString(context, "search_scope", searchScope);
    }

    /**
     * The hint is given a fixed 12-unit text size, with the second argument set so the size is
     * read as device-independent pixels. This keeps the hint small regardless of the input's own
     * text size.
     */
    private SpannableString buildHintSpan(String hint) {
        // 新建一个可以添加属性的文本对象
        SpannableString ss = new SpannableString(hint);
// 新建一个属性对象,设置文字的大小
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
// 附加属性到文本
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}

/*
 * Shows the receiving account (name, number and opening bank) together with the user's whitelisted
 * payer cards, and reloads them in onResume so cards added in AddDistinguishCartActivity appear on
 * return. When opened for an order, with paymoney in the extras, it also shows the amount due,
 * including any handling fee, and a finish button that goes back home. start() instead opens a
 * card-management mode that hides those payment views. Deleting a card takes a confirm dialog and
 * a server call, and the row is removed when the reply arrives. The add button shows only while
 * fewer than 10 cards are listed.
 */
package com.rs.dhb.pay.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.util.sys.ClipboardUtil;
import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.DistinguishCardAdapter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.pay.model.DistinguishCardListResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.view.SkinTextView;
import com.rsung.dhbplugin.common.BroadcastUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.util.ConfirmDialogs;
import rs.dhb.manager.view.DHBDialog;

/**
 * @desc 中金支付 - 分辨卡
 **/

public class DistinguishReceiptActivity extends DHBActivity implements NetworkCallback {
    /**
     * Intent extra flag that only start() sets. When it is true the screen manages cards without
     * an order to pay.
     */
    private static final String jumpParamKey = "JUMP_PARMS_ME";
    private PayMethodsResult.PayMethods payMethod;
    private String payMoney;
    private String orderNum;
    private DistinguishCardAdapter cardAdapter;

    /**
     * Data from the last whitelist reply. It is null until the first load succeeds, and
     * checkAndCopy and updateAmountViews both check for that.
     */
    private DistinguishCardListResult.DataBean cardData;
    private List<DistinguishCardListResult.DataBean.ListBean> cardList;
    /**
     * Adapter position of the card whose delete request is in progress, read when the delete reply
     * arrives.
     */
    private int pendingDeletePos = -1;
    private boolean isJumpMode;

    @BindView(R.id.receipt_name)
    TextView receiptNameV;
    @BindView(R.id.skzh_name)
    TextView skzhNameV;
    @BindView(R.id.skf2_name)
    TextView skf2NameV;
    @BindView(R.id.orders_amount)
    TextView ordersAmountV;
    @BindView(R.id.pay_total_and_pay_fee)
    TextView pay_total_and_pay_fee;
    @BindView(R.id.card_lv)
    RealHeightListView cardLv;
    @BindView(R.id.id_destinguish_des_headview_ll)
    View id_destinguish_des_headview_ll;
    @BindView(R.id.pay_finish)
    SkinTextView pay_finish;
    @BindView(R.id.addCardBtn)
    SkinTextView addCardBtn;

    /**
     * Opens the screen in jump mode, with no order number or amount extras, so the payment summary
     * and finish button stay hidden.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DistinguishReceiptActivity.class);
        intent.putExtra(jumpParamKey, true);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distinguish_dsc);
        ButterKnife.bind(this);
        readIntentExtras();
    }

    /**
     * In order mode, shows the amount to pay. When the card data reports a handling fee, the total
     * shown is the fee plus the order amount. Example: a service charge of 2.5 and a paymoney of
     * 100 give 102.5, which is passed to AmountFormatter, while the summary line lists the order
     * amount and the fee separately.
     */
    private void updateAmountViews() {
        if (isJumpMode)
            setPayViewsVisibility(View.GONE);
        else {
            setPayViewsVisibility(View.VISIBLE);
            // The amounts depend on the fee flag from the whitelist reply, so nothing is filled in
            // before that reply arrives.
            if (cardData == null) return;
            String all = "";
            {
                if (cardData.isHas_handling_fee()) {
                    setFeeVisible(true);
                    double fee = com.rsung.dhbplugin.number.NumberFormatUtil.toDouble(cardData.getService_charge());
                    double pamount = com.rsung.dhbplugin.number.NumberFormatUtil.toDouble(payMoney);
                    String pamount_s = AmountFormatter.format(pamount + "", 1);
                    ordersAmountV.setText(AmountFormatter.format((fee + pamount) + "", 1));
                    String left = getResources().getString(R.string.string_zfdd) + pamount_s;
                    String fee_s = getResources().getString(R.string.string_sxf) + AmountFormatter.format(cardData.getService_charge(), 1);
                    if (!StringUtil.isEmpty(left) && !StringUtil.isEmpty(fee_s))
                        all = left + "" + fee_s;
                    else
                        all = left + fee_s;
                } else {
                    setFeeVisible(false);
                    String pamount_s = AmountFormatter.format(payMoney, 1);
                    ordersAmountV.setText(pamount_s);
                    all = getResources().getString(R.string.string_zfdd) + pamount_s;
                }
                all += ")";
            }
            pay_total_and_pay_fee.setText(all);
        }
    }

    private void setPayViewsVisibility(int visibility) {
        id_destinguish_des_headview_ll.setVisibility(visibility);
        pay_finish.setVisibility(visibility);
    }

    private void setFeeVisible(boolean visible) {
    }

    /**
     * Reads the launch extras once. payMoney is also sent with every whitelist request.
     */
    private void readIntentExtras() {
        isJumpMode = getIntent().getBooleanExtra(jumpParamKey, false);
        orderNum = getIntent().getStringExtra("orderNum");
        payMoney = getIntent().getStringExtra("paymoney");
        Serializable payData = getIntent().getSerializableExtra("");
        if (payData != null)
            payMethod = (PayMethodsResult.PayMethods) payData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from AddDistinguishCartActivity.
        loadWhitelist();
    }

    @OnClick({R.id.btn_back, R.id.skf_copy, R.id.skzh_copy, R.id.pay_finish, R.id.addCardBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.pay_finish:
                back();
                break;
            case R.id.skf_copy:
                // Copying is allowed only once at least one whitelisted card exists; see
                // checkAndCopy.
                checkAndCopy(new ReadyCallback() {
                    @Override
                    public void onReady() {
                        showCopySuccess();
                        ClipboardUtil.clipboardCopyText(DistinguishReceiptActivity.this, receiptNameV.getText().toString());
                    }
                });
                break;
            case R.id.skzh_copy:
                checkAndCopy(new ReadyCallback() {
                    @Override
                    public void onReady() {
                        showCopySuccess();
                        ClipboardUtil.clipboardCopyText(DistinguishReceiptActivity.this, skzhNameV.getText().toString());
                    }
                });
                break;
            case R.id.addCardBtn://添加白名单
                AppHelper.startActivitySlideInRight(new Intent(this, AddDistinguishCartActivity.class), this);
                break;
        }
    }

    /**
     * Runs the callback only when the whitelist reply has a non-empty card list. Otherwise it
     * shows a tip dialog whose buttons only close it.
     */
    private void checkAndCopy(ReadyCallback callback) {
        if (cardData == null || cardData.getList() == null || !(cardData.getList().size() > 0)) {
            ConfirmDialogs.createTipDialog(this, new DHBDialog.DialogClickListener() {
                @Override
                public void onPositiveClick(DHBDialog dialog, View v, Object data) {
                    dialog.dismiss();

                }

                @Override
                public void onNegativeClick(DHBDialog dialog, View v, Object data) {
                    dialog.dismiss();
                }
            }, getResources().getString(R.string.string_copy_ts)).show();
            return;
        }
        callback.onReady();
    }

    /**
     * Confirms a copy with a 500 ms vibration and a toast.
     */
    private void showCopySuccess() {
        Vibrator vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        com.rsung.dhbplugin.toast.ToastUtil.show(this, getResources().getString(R.string.copy_ok_txt));
    }

    /**
     * Leaves the payment flow: sets the order-tab flag on AppHelper, sends two broadcasts to other
     * screens, opens HomeActivity and closes this screen.
     */
    private void back() {
        AppHelper.pendingOrderTab = true;
        BroadcastUtil.sendBroadcast(getApplicationContext(), null, "shoppingcar.to.oderok");
        BroadcastUtil.sendBroadcast(getApplicationContext(), null, "com.home.loadDiscounts");
        AppHelper.startActivitySlideInRight(new Intent(this, HomeActivity.class), this);
        finish();
    }

    /**
     * Requests the first page of up to 10 cards along with the pay amount. The reply is handled
     * under code 810.
     */
    private void loadWhitelist() {
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String path = C.BaseUrl;
        Map params = new HashMap();
        params.put("skey", AppHelper.skey);
        params.put("page_size", "10");
        params.put("page_number", "1");
        params.put("pay_amount", payMoney);
        params.put("", isJumpMode ? "" : "");
        Map methods = new HashMap();
        methods.put("", "ZhongjinPayApi");
        methods.put("", "getWhitelist");
        methods.put("val", com.rsung.dhbplugin.json.JsonUtil.toJson(params));
        HttpClient.request(this, path, 810, methods);
    }

    /**
     * Creates the adapter and its click listener on the first load and only swaps in new data
     * afterwards, so the listener is attached once.
     */
    private void setupCardList() {
        if (cardAdapter == null) {
            cardAdapter = new DistinguishCardAdapter(cardList);
            cardAdapter.setAdapterEventListener(new AdapterEventListener() {
                @Override
                public void adapterViewClicked(final int position, View v, final Object data) {
                    if (data != null) {
                        ConfirmDialogs.createConfirmDialog(DistinguishReceiptActivity.this,
                                new DHBDialog.DialogClickListener() {
                                    @Override
                                    public void onPositiveClick(DHBDialog dialog, View view, Object o) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegativeClick(DHBDialog dialog, View view, Object o) {
                                        dialog.dismiss();
                                        deleteCard(position, (DistinguishCardListResult.DataBean.ListBean) data);
                                    }

                                }, getString(R.string.string_delete_tx),
                                getString(R.string.string_delete_tx_btn1),
                                getString(R.string.string_delete_tx_btn2)).show();
                    }
                }

                private void deleteCard(int position, DistinguishCardListResult.DataBean.ListBean bean) {
                    // The position is saved because the delete reply carries no reference to the
                    // row being removed.
                    pendingDeletePos = position;
                    deleteWhitelist(bean.getWl_id());
                }

                @Override
                public void valueChange(int position, Object data) {

                }
            });
            cardLv.setAdapter(cardAdapter);
        } else {
            cardAdapter.setData(cardList);
        }
    }

    /**
     * Deletes one whitelist entry by its id. The reply is handled under code 811.
     */
    private void deleteWhitelist(String id) {//删除白名单
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String path = C.BaseUrl;
        Map params = new HashMap();
        params.put("skey", AppHelper.skey);
        params.put("", id);
        Map methods = new HashMap();
        methods.put("", "ZhongjinPayApi");
        methods.put("", "deleteWhitelist");
        methods.put("val", com.rsung.dhbplugin.json.JsonUtil.toJson(params));
        HttpClient.request(this, path, 811, methods);
    }

    @Override
    public void networkFailure(int requestCode, Object error) {

    }

    /**
     * Fills in the receiving account name, number and opening bank, which the two copy buttons
     * read from.
     */
    private void showReceiptInfo(String e_account_name, String e_account_number, String company_basic_open_bank) {
        receiptNameV.setText(e_account_name);
        skzhNameV.setText(e_account_number);
        skf2NameV.setText(company_basic_open_bank);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 810:
                if (result != null) {
                    DistinguishCardListResult resultObject =
                            com.rsung.dhbplugin.json.JsonUtil.fromJson(result.toString(), DistinguishCardListResult.class);
                    if (resultObject != null && resultObject.getData() != null) {
                        cardData = resultObject.getData();
                        showReceiptInfo(cardData.getE_account_name(),
                                cardData.getE_account_number(),
                                cardData.getCompany_basic_open_bank());
                        cardList = cardData.getList();
                        // With 10 or more cards, the same as the page size requested, the add
                        // button is hidden. Fewer cards, or no list at all, show it.
                        if (cardList == null || cardList.size() < 10) {
                            addCardBtn.setVisibility(View.VISIBLE);
                            addCardBtn.setSkinTextColor(R.color.skin_logo);
                        } else {
                            addCardBtn.setVisibility(View.GONE);
                        }
                        // The list is set up before the amounts, and both use the cardData that
                        // was just stored.
                        setupCardList();
                        updateAmountViews();
                    } else {
                        // Without data the add button is still shown, so a first card can be
                        // added.
                        addCardBtn.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 811:
                ToastUtil.show("");
                // Removes the row locally instead of reloading, then shows the add button again if
                // the count has dropped below 10.
                cardAdapter.removeItem(pendingDeletePos);
                if (cardAdapter.getCount() < 10)
                    addCardBtn.setVisibility(View.VISIBLE);
                break;
        }
    }

    public interface ReadyCallback {
        void onReady();
    }
}

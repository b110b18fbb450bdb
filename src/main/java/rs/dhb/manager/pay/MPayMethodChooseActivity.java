/*
 * Loads how much is still owed on an order, shows a fragment for picking a payment method, and
 * then carries out the chosen method. onCreate requests the payment data (request type 554).
 * networkSuccess stores the amounts and shows MPayMethodChoiseFragment, which reports the user's
 * choice back through onPayMethodResult. That method then either opens a child fragment, shows a
 * balance dialog, starts another activity or sends a request whose type code (903, 802, 803, 1049,
 * 1050) picks the matching branch in networkSuccess. A confirm message in any response opens a
 * retry dialog, which sets payConfirm to "T" before asking the method fragment to confirm again.
 */
package rs.dhb.manager.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.listener.PayActionListener;
import com.rs.dhb.base.listener.PayResultListener;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetListFragment;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.network.http.HttpClient;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.pay.PayConfirmParser;
import com.rs.dhb.pay.PayLauncher;
import com.rs.dhb.pay.model.AlipayResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.TransOrderResult;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.utils.EventBusUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;
import rs.dhb.manager.navigation.ManagerNavigator;
import rs.dhb.manager.order.model.PaymentEvent;
import rs.dhb.manager.util.ConfirmDialogs;
import rs.dhb.manager.view.BalanceDialog;
import rs.dhb.manager.view.DHBDialog;
import rs.dhb.manager.view.InsufficientBalanceDialog;
import rs.dhb.manager.view.MQrPayDialog;

/**
 * 支付方式选择页
 */
public class MPayMethodChooseActivity extends DHBActivity implements View.OnClickListener, PayActionListener, NetworkCallback {

    @BindView(R.id.pay_choise_back)
    ImageButton backBtn;

    /**
     * Home button that takes the place of backBtn while home mode is on; see updateBackButtons.
     */
    @BindView(R.id.id_go_mhome_tv)
    TextView id_go_mhome_tv;

    @BindView(R.id.pay_choise_title)
    TextView titleV;
    /**
     * Right-hand header action. It becomes visible when the budget list opens, and
     * bindBudgetButton forwards its clicks to that list.
     */
    @BindView(R.id.pay_choise_right)
    TextView rightV;

    /**
     * Kept up to date by both showMethodFragment and switchFragment so that retryPayment can reach
     * the current method fragment.
     */
    private MPayMethodChoiseFragment methodFragment;

    /**
     * Assigned only when the balance covers the amount due; the 903 success branch dismisses it.
     */
    private BalanceDialog depositDialog;

    /**
     * Page name passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause.
     */
    private static final String pageName = "PAGENAME";
    /**
     * Taken from the intent. When empty, the page uses the chongzhi title and passes finish type
     * "cz" instead of "pay".
     */
    private String ordersNum;
    private String chargeNum;

    //应付款
    private String shouldPay;
    //待付款
    private String accountNotPaid;
    //采购在途未入库
    private String pendReceiptPrice;
    //订单编号
    private String ordersId;
    //采购商的id
    private String clientId;

    /**
     * One-shot flag. retryPayment sets it to "T", and submitTransOrder sends it as pay_confirm and
     * then clears it.
     */
    private String payConfirm;

    /**
     * Parameters of the last trans-order request, handed to MQrPayDialog together with the created
     * pay_sn.
     */
    private Map<String, String> transParams;
    private ArrayList<OrderPaymentResult.OrderPaymentData.OrdersList> ordersList;

    /**
     * Static, so the step recorded by switchFragment is shared across instances of this activity.
     */
    private static int currentStep;
    /**
     * -1 when the intent carries no position. Any other value is posted in a PaymentEvent once the
     * unpaid amount loads as zero.
     */
    private int position = -1;

    /**
     * While true, system back is ignored, and a fully paid order sends the user back through
     * ManagerNavigator after loading.
     */
    private boolean homeMode;

    private FragmentManager.OnBackStackChangedListener backStackListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initViews because initViews uses the bound views. The
        // method fragment appears only after the request sent by loadOrderPayment succeeds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_pay_choise);
        ButterKnife.bind(this);
        ordersNum = getIntent().getStringExtra("ordersNum");
        position = getIntent().getIntExtra("position", -1);
        initViews();
        bindBudgetButton();
        loadOrderPayment();
    }

    private void showMethodFragment() {
        // Passes the values filled in by the 554 response, so this must run after they are stored.
        this.methodFragment = MPayMethodChoiseFragment.newInstance(accountNotPaid, pendReceiptPrice, ordersNum, chargeNum, ordersId, ordersList);
        methodFragment.setListener(this);
        // Step 1 replaces the container without a back stack entry, which makes the method
        // fragment the root. Pressing back with an empty stack therefore finishes the activity.
        switchFragment(methodFragment, true, 1);
    }

    private void initViews() {
        backBtn.setOnClickListener(this);
        // A non-empty order number means paying an order; otherwise the page is a recharge.
        if (!StringUtil.isEmpty(ordersNum)) {
            titleV.setText(getString(R.string.zhifu_u4q));
        } else {
            titleV.setText(getString(R.string.chongzhi_pea));
        }
    }

    public void loadOrderPayment() {
        // The JSON-encoded val carries the token and order number, while c and a name the server
        // controller and action. The reply arrives in networkSuccess as type 554, and a failure
        // leaves the page through ManagerNavigator.goBack.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> paramJson = new HashMap<>();
        paramJson.put("skey", AppHelper.loginToken);
        paramJson.put("orders_num", ordersNum);

        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "ordersPayment");
        params.put("val", JsonUtil.toJson(paramJson));

        HttpClient.request(this, url, 554, params, false);
    }

    /**
     * 预存款支付
     */
    private void submitDepositPay(String amount) {
        // amount comes from the BalanceDialog confirm callback (code 999) as result.toString(). A
        // success reply goes to the 903 branch, which opens MPayFinishActivity with method
        // "depositpay".
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> paramJson = new HashMap<>();
        paramJson.put("skey", AppHelper.loginToken);
        paramJson.put("orders_num", ordersNum);
        paramJson.put("amount", amount);
        paramJson.put("source_device", "android");

        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "depositPay");
        params.put("val", JsonUtil.toJson(paramJson));

        HttpClient.request(this, url, 903, params);
    }

    /**
     * 提交支付宝支付
     */
    private void submitAlipayPay(String amount) {
        // Called with shouldPay. The 802 reply is parsed into AlipayResult, and its para string is
        // handed to PayLauncher together with payCallback.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> paramJson = new HashMap<>();
        paramJson.put("skey", AppHelper.loginToken);
        paramJson.put("orders_num", ordersNum);
        paramJson.put("amount", amount);
        paramJson.put("remark", "");
        paramJson.put("source_device", "android");

        Map<String, String> params = new HashMap<>();
        params.put("c", "AlipayApi");
        params.put("a", "alipayPay");
        params.put("val", JsonUtil.toJson(paramJson));

        HttpClient.request(this, url, 802, params);
    }

    /**
     * 提交微信支付
     */
    private void submitWeixinPay() {
        // Sends no parameters. The raw 803 response string is handed to PayLauncher.startWeixinPay
        // as it is.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));
        String url = C.BaseUrl + C.WxAppPayPath;
        HttpClient.request(this, url, 803, null);
    }

    private void bindBudgetButton() {
        // Finds the first BudgetListFragment among the attached fragments and passes it the click.
        // Nothing happens if no such fragment is attached.
        rightV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BudgetListFragment fragment = null;
                FragmentManager fm = MPayMethodChooseActivity.this.getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                for (Fragment f : fragments) {
                    if (f instanceof BudgetListFragment) {
                        fragment = (BudgetListFragment) f;
                        break;
                    }
                }
                if (fragment != null) {
                    fragment.onRightButtonClick();
                }
            }
        });
    }

    /**
     * 切换到的fragment必须是同一个activity容器的一部分，不能跨容器切换
     *
     * @param fragment         要添加的fragment
     * @param withoutBackStack 为true时直接替换，不加入回退栈
     * @param step             步骤
     */
    private void switchFragment(Fragment fragment, boolean withoutBackStack, int step) {
        // step is only recorded: 1 for the method list, 3 for offline, 5 for the budget list and 6
        // for the budget detail.
        currentStep = step;

        // Keeps methodFragment pointing at whatever method fragment was shown last, for
        // retryPayment.
        if (fragment instanceof MPayMethodChoiseFragment) {
            this.methodFragment = (MPayMethodChoiseFragment) fragment;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The listener is registered once, on the first switch.
        if (backStackListener == null) {
            backStackListener = createBackStackListener();
            fragmentManager.addOnBackStackChangedListener(backStackListener);
        }
        // replace drops the current fragment. add leaves it underneath, and the back stack entry
        // lets popBackStack reveal it, with the last two animations played on the way back.
        if (withoutBackStack) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.pay_choise_framel, fragment).commit();
        } else {
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                    .add(R.id.pay_choise_framel, fragment)
                    .addToBackStack("back")
                    .commit();
        }
    }

    private FragmentManager.OnBackStackChangedListener createBackStackListener() {
        // After every back stack change, calls onResume directly on the fragment now in the
        // container. This lets a fragment revealed by a pop refresh itself, since add did not take
        // it through a pause.
        return new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fragmentManager = MPayMethodChooseActivity.this.getSupportFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.findFragmentById(R.id.pay_choise_framel).onResume();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        // Paired with onPause so analytics records the time spent on this page.
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

    public void setHomeMode(boolean enabled) {
        // Besides storing the flag, swaps the header back arrow for the home button.
        homeMode = enabled;
        updateBackButtons(enabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }


    /**
     * 子页面回调：8-预算明细，100-预算列表，600-选择的支付方式
     *
     * @param type     回调类型
     * @param dataType 回调数据的类型
     * @param data     回调数据
     */
    @Override
    public void onPayMethodResult(int type, int dataType, Object data) {
        // Types 8 and 100 push budget fragments onto the back stack, so the header back button and
        // popBackStack return to the method list.
        switch (type) {
            case 8://预算明细
                BudgetDetailFragment fragment = BudgetDetailFragment.newInstance(data.toString(), 1);
                fragment.setListener(this);
                switchFragment(fragment, false, 6);
                break;
            case 100://预算列表
                rightV.setVisibility(View.VISIBLE);
                BudgetListFragment listFragment = new BudgetListFragment();
                listFragment.setListener(this);
                switchFragment(listFragment, false, 5);
                break;
            case MPayMethodChoiseFragment.PAY_RESULT_CODE://支付方式
                // A missing order number or amount in the chosen method falls back to this page's
                // values. For example, an empty shouldPay takes accountNotPaid. Only the Offline
                // branch reads the local ordersNum; the others use the field.
                PayMethodsResult.PayMethods result = (PayMethodsResult.PayMethods) data;
                String ordersNum = result.getOrdersNum();
                shouldPay = result.getShouldPay();
                if (StringUtil.isEmpty(ordersNum)) {
                    ordersNum = this.ordersNum;
                }
                if (StringUtil.isEmpty(shouldPay)) {
                    shouldPay = accountNotPaid;
                }

                if ("Offline".equals(result.getPaytype_value())) {
                    titleV.setText(getString(R.string.xianxiazhuanzhang_q79));
                    switchFragment(MOfflinePayFragment.newInstance(shouldPay, ordersNum), false, 3);
                } else if ("Deposit".equals(result.getPaytype_value())) {
                    // An empty money value counts as a zero balance. For example, money "120.5"
                    // and shouldPay "100" give 120.5 ≥ 100.0, so a BalanceDialog opens with
                    // balance "120.5" and crt_price "100.0". With money empty, the insufficient
                    // dialog opens unless the amount due is at most zero.
                    double balance;
                    if (StringUtil.isEmpty(result.getMoney())) {
                        balance = 0;
                    } else {
                        balance = Double.valueOf(result.getMoney());
                    }
                    double crt_price = Double.valueOf(shouldPay);
                    if (balance >= crt_price) {
                        Map<String, String> map = new HashMap<>();
                        map.put("balance", String.valueOf(balance));
                        map.put("crt_price", String.valueOf(crt_price));

                        depositDialog = new BalanceDialog(this,
                                R.style.Translucent_NoTitle,
                                map,
                                dialogCallback);
                        depositDialog.setAnimationStyle(R.style.dialog_up_anim);
                        depositDialog.show();
                    } else {
                        InsufficientBalanceDialog dialog = new InsufficientBalanceDialog(this,
                                R.style.Translucent_NoTitle,
                                dialogCallback);
                        dialog.setAnimationStyle(R.style.dialog_up_anim);
                        dialog.show();
                    }
                } else if ("Alipay".equals(result.getPaytype_value())) {
                    submitAlipayPay(shouldPay);
                } else if ("Micro".equals(result.getPaytype_value())) {
                    submitWeixinPay();
                } else if ("Quick".equals(result.getPaytype_value())) {
                    // YjfActivity starts only when both flags are "T". A manager flag of "F" takes
                    // precedence over a client flag of "F" for the toast shown, and any other
                    // combination does nothing.
                    if ("T".equals(result.getIs_manager()) && "T".equals(result.getIs_client())) {
                        Intent intent = new Intent(this, YjfActivity.class);
                        intent.putExtra("ordersNum", this.ordersNum);
                        intent.putExtra("amount", shouldPay);
                        AppHelper.startActivityForResultSlide(intent, this, 100);
                    } else if ("F".equals(result.getIs_manager())) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.nindegong_q61));
                    } else if ("F".equals(result.getIs_client())) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.qingdao_dyt));
                    }
                } else if ("Baitiao".equals(result.getPaytype_value())) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.jijiangtui_d00));
                } else if ("zhongjin_micro".equals(result.getPaytype_value())) {
                    // These request codes also choose the QR method: 1049 means WECHAT and 1050
                    // means ALIPAY in showQrPayDialog.
                    submitTransOrder(1049, result.getPaytype_value());
                } else if ("zhongjin_alipay".equals(result.getPaytype_value())) {
                    submitTransOrder(1050, result.getPaytype_value());
                } else if ("Micro_Share_Pay".equals(result.getPaytype_value())) {
                    // Hands the whole PayMethods object to the share page, along with the amount
                    // and order number. A pay type matching no branch is ignored.
                    Intent intent = new Intent(this, MSharePaymentActivity.class);
                    intent.putExtra("paymoney", shouldPay);
                    intent.putExtra("orderNum", this.ordersNum);
                    intent.putExtra("PayMethods", result);
                    AppHelper.startActivitySlideInRight(intent, this);
                }
                break;
        }
    }

    private void submitTransOrder(int httpType, String type) {
        // Reads the field shouldPay, so it depends on a previous PAY_RESULT_CODE callback having
        // set it. The order number goes under order_sn here, not orders_num.
        LoadingDialog.show(this, getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;
        Map<String, String> paramJson = new HashMap<>();
        paramJson.put("skey", AppHelper.loginToken);
        paramJson.put("order_sn", ordersNum);
        paramJson.put("amount", shouldPay);
        // pay_confirm is sent only on the first request after retryPayment and is cleared right
        // away, so a later request goes out without it.
        if (!TextUtils.isEmpty(payConfirm) && payConfirm.equals("T")) {
            paramJson.put("pay_confirm", payConfirm);
            payConfirm = null;
        }
        paramJson.put("paytype_value", type);
        paramJson.put("pay_platform", "T");
        paramJson.put("client_id", clientId);
        paramJson.put("source_device", "android");

        // Stored in the field, not kept local, because showQrPayDialog passes these same
        // parameters to MQrPayDialog.
        transParams = new HashMap<>();
        transParams.put("c", "ZhongjinPayApi");
        transParams.put("a", "addTransOrder");
        transParams.put("val", JsonUtil.toJson(paramJson));

        HttpClient.request(this, url, httpType, transParams);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_choise_back) {
            // The count is read before popping. Popping the last entry returns to the method list,
            // so the title is reset: count 1 on a recharge restores the recharge title, and an
            // order always gets the payment title back, for example after the offline page changed
            // it.
            int count = MPayMethodChooseActivity.this.getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                this.finish();
            }
            if (count == 1 && StringUtil.isEmpty(this.ordersNum)) {
                titleV.setText(getString(R.string.chongzhi_pea));
            } else if (!StringUtil.isEmpty(this.ordersNum)) {
                titleV.setText(getString(R.string.zhifu_u4q));
            }
        }
    }

    @Override
    public void networkSuccess(int type, Object data) {
        // The confirm message is checked before the type. A reply that carries one opens the retry
        // dialog in place of its normal handling, including for type 554.
        String confirmMsg = PayConfirmParser.parseConfirmMsg(data);
        if (!TextUtils.isEmpty(confirmMsg)) {
            showRetryDialog(confirmMsg);
        } else if (type == 903) {
            // depositDialog is still set from the balance check, because 903 is requested only
            // from that dialog's confirm callback.
            depositDialog.dismiss();
            ToastUtil.show(getApplicationContext(), getString(R.string.zhifuchenggong_bgw));
            Intent intent = new Intent(this, MPayFinishActivity.class);
            // The finish page gets "cz" for a recharge and "pay" for an order, and the amount paid
            // is shouldPay.
            intent.putExtra("type", StringUtil.isEmpty(ordersNum) ? "cz" : "pay");
            intent.putExtra("method", "depositpay");
            intent.putExtra("paymoney", shouldPay);
            AppHelper.startActivitySlideInRight(intent, this);
            this.finish();
        } else if (type == 802) {
            // Parse or launch errors are printed and shown as a failed payment; Alipay does not
            // open then.
            try {
                AlipayResult result = JsonUtil.fromJson(data.toString(), AlipayResult.class);
                PayLauncher.startAlipay(this, result.getData().getPara(), payCallback);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.zhifushi_qqt));
            }
        } else if (type == 803) {
            PayLauncher.startWeixinPay(this, data.toString());
        } else if (type == 1049) {
            showQrPayDialog(1049, data.toString());
        } else if (type == 1050) {
            showQrPayDialog(1050, data.toString());
        } else if (type == 554) {
            // If the parse gives null or no data, the method fragment is never shown.
            OrderPaymentResult result = JsonUtil.fromJson(data.toString(), OrderPaymentResult.class);
            if (result != null && result.getData() != null) {
                OrderPaymentResult.OrderPaymentData paymentData = result.getData();

                accountNotPaid = paymentData.getAccount_notpaid();
                pendReceiptPrice = paymentData.getPend_receipt_price();
                ordersId = paymentData.getOrders_id();
                clientId = paymentData.getClient_id();
                ordersList = paymentData.getOrders_list();

                // The method list is shown before the zero check, so it is replaced even when the
                // page then leaves.
                showMethodFragment();

                // A zero unpaid amount means nothing is left to pay. The list row at position is
                // notified, and in home mode the page navigates back.
                if (NumberFormatUtil.toDouble(accountNotPaid) == 0d) {
                    if (position != -1) {
                        EventBusUtil.post(new PaymentEvent(position));
                    }
                    if (homeMode) {
                        ManagerNavigator.goBack(this);
                    }
                }
            }
        }
    }

    private void showQrPayDialog(int tag, String data) {
        // The empty default stays only for tags other than 1049 and 1050, which are the only tags
        // passed in here.
        String payMethod = "";
        switch (tag) {
            case 1049:
                payMethod = "WECHAT";
                break;
            case 1050:
                payMethod = "ALIPAY";
                break;
        }

        TransOrderResult result = JsonUtil.fromJson(data, TransOrderResult.class);
        // The dialog opens only if the reply parses and has data. It receives the client id, the
        // created pay_sn and amount, and transParams from the request that produced it.
        if (result != null && result.getData() != null) {
            TransOrderResult.TransOrder order = result.getData();
            MQrPayDialog dialog = new MQrPayDialog(this,
                    clientId,
                    order.getPay_sn(),
                    payMethod,
                    order.getAmount(),
                    this.ordersNum,
                    transParams);
            dialog.setAnimationStyle(R.style.dialog_up_anim);
            dialog.show();
        }
    }

    @Override
    public void networkFailure(int type, Object data) {
        // Only deposit and Alipay failures show a toast. A failed payment-data load leaves the
        // page, and failures of other types are not handled here.
        if (type == 903 || type == 802) {
            ToastUtil.show(getApplicationContext(), getString(R.string.zhifushi_l0d));
        } else if (type == 554) {
            ManagerNavigator.goBack(this);
        }
    }

    /**
     * 切换头部的返回箭头与回首页按钮
     *
     * @param isVisible 为true时隐藏返回箭头并显示回首页按钮
     **/
    public void updateBackButtons(boolean isVisible) {
        // Each call with true installs a new listener on the home button. The listener posts a
        // jump event of type 0 through ManagerNavigator and finishes this activity.
        if (isVisible) {
            backBtn.setVisibility(View.GONE);
            id_go_mhome_tv.setVisibility(View.VISIBLE);
            id_go_mhome_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpMPayMethodChoiseActivityByClientEvent jumpEvent = new JumpMPayMethodChoiseActivityByClientEvent();
                    jumpEvent.setType(0);
                    ManagerNavigator.jump(MPayMethodChooseActivity.this, jumpEvent);
                    finish();
                }
            });
        } else {
            backBtn.setVisibility(View.VISIBLE);
            id_go_mhome_tv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // In home mode the system back key does nothing at all, including popping fragments. The
        // home button is then the only way out.
        if (!homeMode) {
            super.onBackPressed();
        }
    }


    /**
     * 支付弹窗处理回调
     */
    private ResultCallback dialogCallback = new ResultCallback() {
        @Override
        public void callBack(int type, Object result) {
            // Both the balance dialog and the insufficient-balance dialog share this callback.
            // Code 1 opens the money account page, 999 submits a deposit payment with the
            // confirmed amount, and other codes are ignored.
            switch (type) {
                case 1:
                    AppHelper.startActivitySlideInRight(
                            new Intent(MPayMethodChooseActivity.this, MoneyAccountActivity.class),
                            MPayMethodChooseActivity.this);
                    break;
                case 999:
                    submitDepositPay(result.toString());
                    break;
            }

        }
    };

    /**
     * 支付宝拉起响应回调
     */
    private PayResultListener payCallback = new PayResultListener() {
        @Override
        public void onPaySuccess(int action, Object data) {
            // Mirrors the deposit success path with method "alipay": it opens the finish page with
            // the same type and amount rules and closes this one.
            Intent intent = new Intent(MPayMethodChooseActivity.this, MPayFinishActivity.class);
            intent.putExtra("type", StringUtil.isEmpty(ordersNum) ? "cz" : "pay");
            intent.putExtra("method", "alipay");
            intent.putExtra("paymoney", shouldPay);
            AppHelper.startActivitySlideInRight(intent, MPayMethodChooseActivity.this);
            finish();
        }

        @Override
        public void onPayFailure(int action, Object data) {
            // On failure the page stays open, so the user can pick a method again.
            ToastUtil.show(getApplicationContext(),
                    getString(R.string.zhifushi_qqt));
        }
    };

    private void showRetryDialog(String message) {
        DHBDialog dialog = ConfirmDialogs.createConfirmDialog(context,
                new DHBDialog.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DHBDialog dhbDialog, View view, Object o) {
                        // Only the positive button retries; the negative button leaves payConfirm
                        // unset.
                        dhbDialog.dismiss();
                        retryPayment();
                    }

                    @Override
                    public void onNegativeClick(DHBDialog dhbDialog, View view, Object o) {
                        dhbDialog.dismiss();
                    }
                },
                message,
                context.getString(R.string.string_re_mpay_right),
                context.getString(R.string.string_re_pay_left));
        dialog.show();
    }

    private void retryPayment() {
        // Does nothing before the method fragment exists, that is, before the payment data has
        // loaded. payConfirm is set before confirmPayment so that a submitTransOrder call it leads
        // to carries the flag.
        if (methodFragment != null) {
            payConfirm = "T";
            methodFragment.confirmPayment();
        }
    }

}

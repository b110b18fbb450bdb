/*
 * Lets a manager pick a payment method and an amount, either to pay orders or to top up a prepaid
 * deposit. onCreateView reads the arguments set by newInstance and fills the amount field with the
 * outstanding balance, which is the total minus what has already been received. It also switches
 * the labels and the order-number list depending on whether an order number was given. Each
 * onResume requests the pay-type list from the server under request code 800; success fills the
 * list and failure opens the order list. A tap on a method, or confirmPayment, checks the amount
 * against the balance and hands the chosen method with that amount to the registered listener.
 */
package rs.dhb.manager.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.PayActionListener;
import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.config.C;
import com.rs.dhb.order.model.OrderPaymentResult;
import com.rs.dhb.order.model.OrderPaymentResult.OrderPaymentData.OrdersList;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.view.ClearEditText;
import com.rsung.dhbplugin.view.LoadingDialog;
import com.rsung.dhbplugin.view.RealHeightListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.navigation.ManagerNavigator;
import rs.dhb.manager.adapter.PayMethodAdapter;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.JumpMPayMethodChoiseActivityByClientEvent;

/**
 * Implements NetworkCallback so that HttpClient results for the pay-type request come back to
 * networkSuccess and networkFailure on this instance.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class MPayMethodChoiseFragment extends DHBFragment implements NetworkCallback{

    //初始化接口数据
    //应付款
    private String price;
    //支付类型
    private String payType;
    //支付订单号
    private String orderNum;
    // Sent as orders_id in the pay-type list request.
    private String orderId;

    // Holds the server list with any Deposit entry already removed, and it is the same list the
    // adapter shows. A ListView position can therefore be used directly as an index here.
    private List<PayMethodsResult.PayMethods> payMethods;
    // May be null, in which case submitPay validates the amount but reports the choice to no one.
    private PayActionListener listener;

    // Passed as the first argument of onPayMethodResult so the listener can tell where the result
    // came from.
    public static final int PAY_RESULT_CODE = 600;
    // Page name for the analytics start and end calls, which are paired in onResume and onPause.
    private static final String PAGE_NAME  = "PayMethodChoiceFragment";

    @BindView(R.id.pend_receipt_price_ll)
    View pend_receipt_price_ll;
    // Shown only when the host intent carries IS_MOCK set to true.
    @BindView(R.id.id_mock_ll)
    View id_mock_ll;

    // Holds the amount that submitPay reads and validates. It is disabled when the system settings
    // forbid partial payment.
    @BindView(R.id.edt_client)
    ClearEditText moneyV;

    @BindView(R.id.tv_ready_money)
    TextView payForTypeV;

    @BindView(R.id.pay_order_id_l)
    LinearLayout payOrderLayout;
    @BindView(R.id.pend_receipt_price_name)
    TextView pend_receipt_price_tv;
    // Lists the order numbers from ordersLists and is used only when paying orders.
    @BindView(R.id.pay_order_id)
    RealHeightListView orderIdV;

    //支付列表
    @BindView(R.id.addorder_pay_method)
    ListView payMehodLV;
    @BindView(R.id.pay_choise_desc)
    TextView payDescV;

    // Shows the full price, not the remaining balance.
    @BindView(R.id.pay_order_sd_pay)
    TextView needPayV;

    @BindView(R.id.id_continue_open_order_tv)
    TextView id_continue_open_order_tv;
    @BindView(R.id.id_jump_order_tv)
    TextView id_jump_order_tv;

    // Holds the amount already received. setupViews sets it to "0.00" when empty, and submitPay
    // relies on that default when it parses the value.
    private String pendReceiptPrice;
    // Stays null when the arguments lack it or the cast fails.
    ArrayList<OrdersList> ordersLists;

    // Starts at 0, so confirmPayment without any tap uses the first listed method.
    private int selectedIndex;

    private boolean isMock;

    // Puts every value into the arguments bundle. initArguments reads them back under the same
    // keys, and the key "type" becomes payType.
    public static MPayMethodChoiseFragment newInstance(String price, String pend_receipt_price, String orderNum, String type,  String orderId,  ArrayList<OrdersList> ordersLists)
    {
        MPayMethodChoiseFragment fragment = new MPayMethodChoiseFragment();

        Bundle bundle = new Bundle();
        bundle.putString("price", price);
        bundle.putString("orderNum", orderNum);
        bundle.putString("type", type);
        bundle.putString("orderId", orderId);
        bundle.putString("pend_receipt_price", pend_receipt_price);
        bundle.putSerializable("ordersLists", ordersLists);
        fragment.setArguments(bundle);

        return fragment;
    }

    // Should be set before a payment is submitted; otherwise the chosen method is dropped.
    public void setListener(PayActionListener listener)
    {
        this.listener = listener;
    }

    // Leaves all fields null when there are no arguments. A failed cast of the order list is
    // caught, so the other fields stay filled.
    private void initArguments() {
        if (getArguments() != null) {
            price = getArguments().getString("price");//应付款总金额
            payType = getArguments().getString("type");
            orderNum = getArguments().getString("orderNum");//如果为空则为预存款充值，否则为支付订单
            orderId=getArguments().getString("orderId");
            pendReceiptPrice=getArguments().getString("pend_receipt_price");
            try {
                ordersLists= (ArrayList<OrdersList>) getArguments().getSerializable("ordersLists");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_m_choise_pay_method, null);
        // Views must be bound before setupViews and setClickListeners touch them.
        ButterKnife.bind(this, view);

        // setupViews depends on price, orderNum and pendReceiptPrice, so the arguments are read
        // first.
        initArguments();

        setupViews();

        setClickListeners();

        return view;
    }

    private void setClickListeners() {
        // Runs continueOpenOrder, which leaves this screen and starts a new order.
        id_continue_open_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueOpenOrder();
            }
        });
        // Opens the order list without finishing the current activity.
        id_jump_order_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ManagerNavigator.openOrderList(getActivity());
            }
        });

    }

    private void setupViews() {
        //设置是否可以部分付款，F不能
        if (MHomeActivity.managerSystemInfo != null && MHomeActivity.managerSystemInfo.getOrder_set() != null && "F".equals(MHomeActivity.managerSystemInfo.getOrder_set().getPartial_payment())){
            // With partial payment off, the amount stays fixed at the computed balance.
            moneyV.setEnabled(false);
            moneyV.hideClearButton();
        }

        moneyV.setInputFilter(2);

        if (StringUtil.isEmpty(pendReceiptPrice)){
            pendReceiptPrice = "0.00";
        }
        try {
            if (!StringUtil.isEmpty(price)){
                // Remaining amount = total minus already-received, to the cent; e.g. price
                // "100.00" and pend_receipt_price "30.50" give 69.5. A non-numeric price or
                // received amount throws here and the whole block is skipped, leaving the input
                // and totals unset.
                String money = AmountFormatter.formatDouble(Double.parseDouble(price) - Double.parseDouble(pendReceiptPrice));
                String amount = AmountFormatter.format(money,-1);
                pend_receipt_price_tv.setText(pendReceiptPrice);
                // A balance of zero or less, such as price 50 with 60 received, shows a formatted
                // zero instead of a negative amount.
                moneyV.setText((Double.parseDouble(amount) > 0)?amount:AmountFormatter.formatDouble(0.00));
                // Places the cursor after the prefilled amount.
                moneyV.setSelection(moneyV.getText().length());
                needPayV.setText(price);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty order number means a deposit top-up, so the order list is hidden. The
        // received-amount row is made visible only in order mode.
        if (StringUtil.isEmpty(orderNum)) {
            payForTypeV.setText(getString(R.string.yucunkuan_d9v));
            payOrderLayout.setVisibility(View.GONE);
            payDescV.setText(getString(R.string.bencichongzhi_i84));
        } else {
            payForTypeV.setText(getString(R.string.dingdanfukuan_c5b));
            payOrderLayout.setVisibility(View.VISIBLE);
            pend_receipt_price_ll.setVisibility(View.VISIBLE);
            orderIdV.setAdapter(new com.zhy.adapter.abslistview.CommonAdapter<OrderPaymentResult.OrderPaymentData.OrdersList>(getActivity(), R.layout.item_orders_lists, ordersLists)
            {
                @Override
                protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, OrderPaymentResult.OrderPaymentData.OrdersList ordersList, final int position) {
                    holder.setText(R.id.id_pay_order_id_tv, ordersList.getOrders_num());
                }
            });
            payDescV.setText(getString(R.string.bencifukuan_pgs));
        }

        //实际使用的支付方式
        payMehodLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap both selects the method and submits at once; there is no separate confirm
                // step on the list.
                selectedIndex = position;

                submitPay();
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(PAGE_NAME);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(PAGE_NAME);

        //获取支付方式列表
        requestPayTypes();

        updateMockState();
    }

    // Reads IS_MOCK from the host activity's intent and casts the host to
    // MPayMethodChooseActivity. Any exception, such as a different host, is caught and leaves the
    // mock row unchanged.
    private void updateMockState() {
        try {
            isMock=getActivity().getIntent().getBooleanExtra("IS_MOCK",false);
            ((MPayMethodChooseActivity)getActivity()).setHomeMode(isMock);
            if (isMock){
                id_mock_ll.setVisibility(View.VISIBLE);

            }else {
                id_mock_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the login token and the order id as JSON in "val", while "c" and "a" name the server
    // controller and action. Request code 800 must match the checks in both network callbacks.
    private void requestPayTypes() {
        LoadingDialog.show(getContext(), getString(R.string.jiazaizhong_kh6));

        String url = C.BaseUrl;

        Map<String, String> params = new HashMap<>();
        params.put("skey", AppHelper.loginToken);
        params.put("orders_id",orderId);

        Map<String, String> map = new HashMap<>();
        map.put("c", "OrderManager");
        map.put("a", "paytypeList");
        map.put("val", JsonUtil.toJson(params));

        HttpClient.request(this, url, 800, map, false);
    }

    // Builds a fixed local entry with money "0", every flag set to "F" and a local icon.
    private PayMethodsResult.PayMethods createBaitiaoPayMethod() {
        PayMethodsResult.PayMethods method = new PayMethodsResult.PayMethods();

        method.setPaytype(getString(R.string.baitiaozhi_y5c));
        method.setPaytype_value("Baitiao");
        method.setIs_recom("F");
        method.setIs_manager("F");
        method.setIs_client("F");
        method.setMoney("0");
        method.setImgIcon(R.drawable.baitiao);

        return method;
    }

    // Gives each method an icon based on its paytype_value. Methods that no case changes keep the
    // initial wechatpay icon.
    private void showPayMethods(PayMethodsResult.PayMethodsData data) {
        payMethods = data.getPaytype();

        //筛除预付款支付方式
        PayMethodsResult.PayMethods toRemove = null;
        for (PayMethodsResult.PayMethods temp : payMethods) {
            int imgRes = R.drawable.wechatpay;

            switch (temp.getPaytype_value()) {
                case "Quick":
                    // The plain quickpay icon appears only when neither the client flag nor the
                    // manager flag is "F".
                    if (temp.getIs_client().equals("F") || temp.getIs_manager().equals("F")) {
                        imgRes = R.drawable.quickpay1;
                    } else {
                        imgRes = R.drawable.quickpay;
                    }
                    break;
                case "Offline":
                    imgRes = R.drawable.realpay;
                    break;
                case "zhongjin_alipay":
                case "Alipay"://支付宝
                    imgRes = R.drawable.alipay;
                    break;
                case "zhongjin_micro":
                case "Micro"://微信
                    break;
                // Deposit stays listed only when payType is empty. Otherwise it is marked for
                // removal, and continue skips setting its icon.
                case "Deposit":
                    if (StringUtil.isEmpty(payType)) {
                        imgRes = R.drawable.yczf;
                    } else {
                        toRemove = temp;
                        continue;
                    }
                    break;
                case "Micro_Share_Pay":
                    imgRes = R.drawable.ic_m_share_pay;
                    break;
                default:
                    imgRes = R.drawable.yczf;
                    break;
            }

            temp.setImgIcon(imgRes);
        }

        // Removal happens after the loop because removing inside the for-each would break the
        // iteration. Only the last Deposit entry found is removed.
        if (toRemove != null) {
            payMethods.remove(toRemove);//删除掉列表中的预存款支付方式
        }

        PayMethodAdapter adapter = new PayMethodAdapter(getContext(), payMethods);
        payMehodLV.setAdapter(adapter);
    }

    @Override
    public void networkSuccess(int requestCode, Object returnValue) {
        if (requestCode == 800) {
            // Parses the string form of the response, and a null parse result leaves the list
            // unchanged.
            PayMethodsResult payMethodsResult = JsonUtil.fromJson(returnValue.toString(), PayMethodsResult.class);

            if (payMethodsResult != null) {
                showPayMethods(payMethodsResult.getData());
            }
        }
    }

    @Override
    public void networkFailure(int requestCode, Object returnValue) {
        if (requestCode == 800) {
            // If the pay types cannot be loaded, the screen gives way to the order list.
            ManagerNavigator.openOrderList(getActivity());
        }
    }

    /**
     * 继续开单
     */
    protected void continueOpenOrder() {

        // The activity is finished before the event is posted; ManagerNavigator.jump still
        // receives the activity reference obtained after finish.
        getActivity().finish();

        JumpMPayMethodChoiseActivityByClientEvent event = new JumpMPayMethodChoiseActivityByClientEvent();
        event.setType(3);
        ManagerNavigator.jump(getActivity(), event);
    }

    // Public entry for the host, and it uses whatever selectedIndex is current.
    public void confirmPayment(){
        submitPay();
    }

    // Rejects an empty or zero amount, and also any amount above the rounded balance. For example,
    // with price 100 and 30.50 received the balance is 69.5, so 70 is refused and 69.5 is
    // accepted. A non-numeric amount, or a call before the list has loaded, throws inside the try
    // and is swallowed.
    private void submitPay() {
        try {
            String amount = moneyV.getText().toString();
            //下面判断 输入的数据不能大于 应付款
            if (StringUtil.isEmpty(amount) || Double.valueOf(amount) == 0) {//判断是否为0
                ToastUtil.show(getContext(), getString(R.string.qingshuru_j30));
                return;
            }else if (!StringUtil.isEmpty(price) && Double.valueOf(amount) > Double.parseDouble(AmountFormatter.formatDouble(Double.parseDouble(price) - Double.parseDouble(pendReceiptPrice))) ){
                ToastUtil.show(getContext(), getString(R.string.dayuding_iaz));
                return;
            }


            PayMethodsResult.PayMethods chosenMethod = payMethods.get(selectedIndex);
            // Stores the amount exactly as typed, as a string, on the chosen method before it is
            // handed over.
            chosenMethod.setShouldPay(moneyV.getText().toString());

            if (listener != null) {
                listener.onPayMethodResult(PAY_RESULT_CODE, selectedIndex, chosenMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

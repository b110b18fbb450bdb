/*
 * Shows a dialog where the user enters an amount and a reason for an order and sends them to the
 * server as an order apply request. onCreate fills the title and reason label according to the
 * mode and shows the order total, with the invoice price added in when it is positive. The OK
 * button runs submit, which checks both fields, packs the session key, order id, amount and remark
 * into a JSON value and posts it with request code 1091. networkCallback answers that request by
 * notifying the ResultCallback and closing the dialog. orderData and callback must be non-null,
 * because onCreate and networkSuccess dereference them without checks.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpClient;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.network.NetworkCallback;
import com.rsung.dhbplugin.number.NumberFormatUtil;
import com.rsung.dhbplugin.text.StringUtil;
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.model.MOrderDetailResult;

public class OrderApplyDialog extends Dialog {
    private Context context;
    private MOrderDetailResult.MOrderDetailData orderData;
    /**
     * Modes compared with the mode field in onCreate; only TYPE_APPLY is tested, so any other
     * value shows the edit texts.
     */
    public static final int TYPE_APPLY=1;
    public static final int TYPE_EDIT=2;
    EditText amountEdit,reasonEdit;
    Button applyButton;
    private int mode;
    /**
     * Only stores the arguments; they are read later, orderData and mode in onCreate and callback
     * when the server replies.
     */
    public OrderApplyDialog(Context context, int themeResId, MOrderDetailResult.MOrderDetailData orderData, ResultCallback callback, int type, int mode) {
        super(context, themeResId);
        this.callback=callback;
        this.context=context;
        this.orderData=orderData;
        this.mode=mode;

    }
    private ResultCallback callback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_tpj);
        // Both the back key and a touch outside the window close the dialog without sending
        // anything.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Button btnCancel = findViewById(R.id.alert_btn_cancel);
        applyButton = (Button) findViewById(R.id.alert_btn_ok);
        amountEdit=(EditText) findViewById(R.id.edt_tpj);
        reasonEdit=(EditText) findViewById(R.id.edt_reason);
        TextView reason=findViewById(R.id.tv_reason);
        TextView title=findViewById(R.id.tv_title);
        TextView money=findViewById(R.id.tv_money);
        if(mode==TYPE_APPLY){
            reason.setText(AppHelper.fallbackContext.getString(R.string.shenqingyuan_b41));
            title.setText(AppHelper.fallbackContext.getString(R.string.shenqingte_iah));

        }else{
            reason.setText(AppHelper.fallbackContext.getString(R.string.xiugaiyuan_wtw));
            title.setText(AppHelper.fallbackContext.getString(R.string.xiugaite_u6s));
        }
        // Both strings are parsed with Double.valueOf, which throws NumberFormatException on
        // non-numeric text; for example, an orders total of "100" and an invoice price of "13"
        // give 113.0.
        Double total = Double.valueOf(orderData.getOrders_total())+Double.valueOf(orderData.getInvoice_price());
        // The precision defaults to 2 decimals and is replaced only when every level of the
        // manager system info chain is non-null.
        int price_accuracy=2;
        if(MHomeActivity.managerSystemInfo!=null&&MHomeActivity.managerSystemInfo.getGoods_set()!=null&&MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy()!=null){
            price_accuracy= Integer.valueOf(MHomeActivity.managerSystemInfo.getGoods_set().getPrice_accuracy());
        }
        String price=NumberFormatUtil.format(total,price_accuracy);
        // With a positive invoice price the label shows the formatted sum, the tax text, the raw
        // invoice string and a closing parenthesis; otherwise it shows the orders total string
        // exactly as received, without formatting.
        if(Double.valueOf(orderData.getInvoice_price())>0){
            money.setText("¥"+price+AppHelper.fallbackContext.getString(R.string.hanshui_l9p)+"¥"+orderData.getInvoice_price()+")");
        }else{
            money.setText("¥"+orderData.getOrders_total());

        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Restyles the OK button to blue with white text once the reason and the amount both hold
        // text. Only edits to the reason field trigger this, and the watcher never restores the
        // old style. The button stays clickable in every state, because submit does its own
        // checks.
        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()>0&&!amountEdit.getText().toString().isEmpty()){
                    applyButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
                    applyButton.setTextColor(context.getResources().getColor(R.color.bg_white));
                }
            }
        });
    }

    /**
     * Centres the dialog window and applies the given window animation style; writing lp back
     * stores the same attributes object that was read.
     */
    public void setWindowAnimation(int id){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(id);
        dialogWindow.setAttributes(lp);
    }
    /**
     * Checks the amount before the reason, so at most one toast appears per tap. The amount goes
     * to the server as trimmed text, without parsing it as a number here.
     */
    private void submit(){
        String reason=reasonEdit.getText().toString().trim();
        String money=amountEdit.getText().toString().trim();
        if(money.isEmpty()){
            ToastUtil.show(context, AppHelper.fallbackContext.getString(R.string.qingshuru_pey));
            return;
        }
        if(reason.isEmpty()){
            ToastUtil.show(context, AppHelper.fallbackContext.getString(R.string.qingtianxie_muh));
            return;
        }
        // The outer params name the controller (c) and the action (a); the request arguments
        // travel as one JSON string under val.
        String url= C.BaseUrl;
        Map<String, String> API_param = new HashMap<>();
        API_param.put("skey", AppHelper.loginToken);
        API_param.put("orders_id",orderData.getOrders_id());
        API_param.put("apply_total",money);
        if(!StringUtil.isEmpty(reason)){
            API_param.put("remark",reason);
        }
        Map<String, String> params = new HashMap<>();
        params.put("c", "OrderManager");
        params.put("a", "updateOrderApply");
        params.put("val", JsonUtil.toJson(API_param));
        // 1091 is the code the callback receives back, which tells it that the reply belongs to
        // this request.
        HttpClient.request(context, networkCallback, url, 1091, params);
    }
    private NetworkCallback networkCallback = new NetworkCallback() {

        @Override
        public void networkSuccess(int requestCode, Object data) {
            // 1091 must match the request code passed to HttpClient.request. On success the caller gets
            // code 6 and the dialog closes; a failure does nothing, so the dialog stays open
            // without a message.
            if(requestCode==1091){
                ToastUtil.show(context,AppHelper.fallbackContext.getString(R.string.shenqingchenggong_ts8));
                callback.callBack(6,"");
                dismiss();
            }
        }

        @Override
        public void networkFailure(int requestCode, Object data) {

        }
    };
}

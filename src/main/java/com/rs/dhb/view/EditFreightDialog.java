/*
 * Lets the user enter a new freight amount for an order and sends it to the server. onCreate shows
 * the current freight and wires the buttons. Confirm runs submitFreight, which rejects empty input
 * and otherwise posts an OrderManager/updateOrderFreight request under code 1091. When that
 * request succeeds, requestCallback shows a toast, dismisses the dialog and passes the order
 * position and the submitted text to the ResultCallback.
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
import com.rsung.dhbplugin.toast.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.order.model.MOrderDetailResult;

public class EditFreightDialog extends Dialog {

    EditText freightInput;
    Button confirmButton;
    private Context context;
    private ResultCallback callback;
    private MOrderDetailResult.MOrderDetailData orderDetail;
    private int orderPosition;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * orderDetail must be non-null: onCreate reads its freight and submitFreight reads its order
     * id.
     */
    public EditFreightDialog(Context context,int themeResId,MOrderDetailResult.MOrderDetailData orderDetail,ResultCallback callback,int postion) {
        super(context,themeResId);
        this.callback = callback;
        this.context = context;
        this.orderDetail = orderDetail;
        orderPosition = postion;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_yf);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Button cancelButton = (Button) findViewById(R.id.alert_btn_cancel);
        confirmButton = (Button) findViewById(R.id.alert_btn_ok);
        freightInput = (EditText) findViewById(R.id.edt_yf);
        TextView moneyText = (TextView) findViewById(R.id.tv_money);
        // The current freight from the order is shown with a ¥ prefix next to the input.
        moneyText.setText("¥"+orderDetail.getFreight());
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFreight();
            }
        });

        // Only afterTextChanged acts: once the input holds text, the confirm button switches to
        // the blue background with white text.
        freightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0&&!freightInput.getText().toString().isEmpty()){
                    confirmButton.setBackgroundResource(R.drawable.btn_rect_blue_bg2);
                    confirmButton.setTextColor(context.getResources().getColor(R.color.bg_white));
                }
            }
        });
    }

    /**
     * 设置窗口样式
     * @param anim
     */
    public void applyWindowStyle(int anim) {
        Window window = getWindow();
        assert window != null;
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(anim);
        window.setAttributes(lp);
    }

    /**
     * Kept as a field so the success callback can report the value that was actually sent.
     */
    private String freightText;

    private void submitFreight(){
        freightText = freightInput.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt and sends no request.
        if (freightText.isEmpty()){
            ToastUtil.show(context,AppHelper.fallbackContext.getString(R.string.qingshuru_bcn));
            return;
        }
        String url = C.BaseUrl;
        // bizMap holds the login token, order id and freight; it is serialised to JSON and sent as
        // "val" together with the controller "c" and action "a".
        Map<String, String> bizMap = new HashMap<>();
        Map<String, String> dataMap = new HashMap<>();
        bizMap.put("skey", AppHelper.loginToken);
        bizMap.put("orders_id",orderDetail.getOrders_id());
        bizMap.put("freight",freightText);
        dataMap.put("c", "OrderManager");
        dataMap.put("a", "updateOrderFreight");
        dataMap.put("val", JsonUtil.toJson(bizMap));
        // 1091 is the request code that requestCallback checks to recognise this request's result.
        HttpClient.request(context, requestCallback, url, 1091, dataMap);
    }

    private NetworkCallback requestCallback = new NetworkCallback() {

        @Override
        public void networkSuccess(int requestCode, final Object result) {
            // Only code 1091 triggers the toast, dismissal and callback; any other code is
            // ignored.
            if (requestCode == 1091) {
                    ToastUtil.show(context,AppHelper.fallbackContext.getString(R.string.xiugaichenggong_cgx));
                    dismiss();
                    callback.callBack(orderPosition,freightText);
            }
        }

        // A failed request does nothing, so the dialog stays open with the input unchanged.
        @Override
        public void networkFailure(int requestCode, Object result) {
        }

    };
}

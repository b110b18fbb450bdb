/*
 * Shows a bottom sheet with two payment choices and a cancel button. onCreate inflates the layout,
 * wires the buttons in initViews, and then configureWindow pins the window to the bottom at full
 * width with the upward animation. Picking a choice dismisses the dialog and sends code 0 for the
 * first option or 1 for the second to the ResultCallback, always with null data.
 */
package com.rs.dhb.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.ResultCallback;

/**
 * 微信、线下支付弹框
 */

public class SharePayDialog extends AlertDialog {

    private TextView cancelButton;
    private Context context;
    private ResultCallback callback;
    private View wechatButton;
    private View qrcodeButton;
    private Object shareData;

    private int payType;

    public SharePayDialog(Context context, ResultCallback callback) {
        super(context, R.style.Translucent_NoTitle);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dialog_share_pay);
        // The views exist only after setContentView, so they are wired after it; the window is
        // styled last.
        initViews();
        configureWindow();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.id_cancle_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        wechatButton = findViewById(R.id.id_wx_ll);
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes before the callback, and a null callback just closes the sheet.
                dismiss();
                if (null != callback)
                    callback.callBack(0,null);
            }
        });
        qrcodeButton = findViewById(R.id.id_qrcode_ll);
        qrcodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != callback)
                    callback.callBack(1,null);
            }
        });
    }

    /**
     * 设置窗口样式
     */
    private void configureWindow() {
        Window window = getWindow();
        // Clearing the decor view's padding lets the content reach the screen edges when the width
        // is set to MATCH_PARENT below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_up_anim);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

}

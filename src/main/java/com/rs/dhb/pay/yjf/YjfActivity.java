/*
 * Quick-pay screen whose whole content is one text line built from the launching Intent's order
 * number and amount extras.
 */
package com.rs.dhb.pay.yjf;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 快捷支付页: ordersNum 订单号, amount 金额
 */
public class YjfActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // String concatenation turns a missing extra into the text "null".
        view.setText(getString(R.string.kuaijie_zhifu) + " " + getIntent().getStringExtra("ordersNum") + " "
                + getIntent().getStringExtra("amount"));
        setContentView(view);
    }
}

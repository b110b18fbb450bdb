/*
 * Payment-finished screen that joins the title with the type, method and paymoney extras into one
 * text view, with no further logic.
 */
package rs.dhb.manager.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 支付完成页: type 为 cz(充值) 或 pay(订单付款), method 为支付方式, paymoney 为金额
 */
public class MPayFinishActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // The extras are shown as raw strings; cz and pay are not translated here.
        view.setText(getString(R.string.zhifu_wancheng) + " " + getIntent().getStringExtra("type") + " "
                + getIntent().getStringExtra("method") + " " + getIntent().getStringExtra("paymoney"));
        setContentView(view);
    }
}

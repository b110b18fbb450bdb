/*
 * Order-creation screen titled with the client_id extra. When the buyAgain extra is true and
 * MHomeActivity.orderGoods is set, the number of carried-over goods is appended to the title.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 开单: 带 "client_id"; "buyAgain" 为 true 时带入 MHomeActivity 保存的订单商品
 */
public class MNewPlaceODActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getString(R.string.kaidan) + " " + getIntent().getStringExtra("client_id");
        // Both checks are needed: buyAgain defaults to false when the extra is absent, and
        // orderGoods is static state that may not have been filled.
        if (getIntent().getBooleanExtra("buyAgain", false) && MHomeActivity.orderGoods != null) {
            text += " " + MHomeActivity.orderGoods.size();
        }
        TextView title = new TextView(this);
        title.setText(text);
        setContentView(title);
    }
}

/*
 * Offline valet-order screen whose only view is a title built from the client name passed in the
 * intent. The two flags are static, so they are shared across the whole process rather than held
 * per screen, and they keep their values until something resets them.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 离线代客下单
 */
public class MOrderValetActivity extends DHBActivity {

    /** 离线下单是否启用多单位; 否则商品一律按基本单位下单 */
    public static boolean multiUnitsEnabled;

    /** 再次购买进入下单流程 */
    public static boolean buyAgain;

    String clientId;
    String clientName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clientId = getIntent().getStringExtra("client_id");
        clientName = getIntent().getStringExtra("client_name");
        TextView title = new TextView(this);
        title.setText(getString(R.string.string_order_offline) + " " + clientName);
        setContentView(title);
    }
}

package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

import java.util.Map;

/**
 * 订单详情: 打开时带订单 "id", 或带收款记录 "pay_record"
 */
public class MOrderDetailActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = getIntent().getStringExtra("id");
        Map<?, ?> payRecord = (Map<?, ?>) getIntent().getSerializableExtra("pay_record");
        if (id == null && payRecord != null) {
            id = String.valueOf(payRecord.get("orders_id"));
        }
        TextView title = new TextView(this);
        title.setText(getString(R.string.dingdan_xiangqing) + " " + id);
        setContentView(title);
    }
}

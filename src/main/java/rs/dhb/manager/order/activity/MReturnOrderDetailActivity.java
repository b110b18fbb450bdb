/*
 * Shows one text view holding the return-order title followed by the id extra from the launching
 * intent; no layout and no request are involved.
 */
package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 退单详情: 打开时带退单 "id"
 */
public class MReturnOrderDetailActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getString(R.string.tuidan_xiangqing) + " " + getIntent().getStringExtra("id"));
        setContentView(title);
    }
}

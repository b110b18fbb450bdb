package rs.dhb.manager.order.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 代客下单
 */
public class MOrderValetActivity extends DHBActivity {

    /** 再次购买进入下单流程 */
    public static boolean buyAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.daike_xiadan);
        setContentView(title);
    }
}

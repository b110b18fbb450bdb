/*
 * Shows a plain title text as the whole client screen and can open the order screening screen,
 * sliding in from the right.
 */
package rs.dhb.manager.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppHelper;

import rs.dhb.manager.order.activity.MOrderScreenningActivity;

/**
 * 客户
 */
public class MCustomActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.kehu_m);
        setContentView(title);
    }

    /** 打开订单筛选 */
    public void openSearchRange() {
        // Started without a request code or the current filter, so any filter picked there is not
        // returned to this screen.
        Intent intent = new Intent(this, MOrderScreenningActivity.class);
        AppHelper.startActivitySlideInRight(intent, this);
    }
}

/*
 * Quick-purchase screen showing a title TextView. It keeps the Intent's type extra in a field,
 * which defaults to 0 when absent.
 */
package com.rs.dhb.quickbuy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 快速采购
 */
public class QuickBuyActivity extends DHBActivity {

    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        TextView title = new TextView(this);
        title.setText(R.string.kuaisucaigou_title_w3k);
        setContentView(title);
    }
}

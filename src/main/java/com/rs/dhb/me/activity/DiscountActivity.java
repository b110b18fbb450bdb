/*
 * Reads two extras into fields: the "DISCOUNT_ACTION" integer, defaulting to 0, and the
 * "DISCOUNT_HIDE_RIGHT" flag, defaulting to false. Then it shows a title built in code.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 优惠券列表
 */
public class DiscountActivity extends DHBActivity {

    int action;
    boolean hideRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("DISCOUNT_ACTION", 0);
        hideRight = getIntent().getBooleanExtra("DISCOUNT_HIDE_RIGHT", false);
        TextView title = new TextView(this);
        title.setText(R.string.youhuiquan_title_w3k);
        setContentView(title);
    }
}

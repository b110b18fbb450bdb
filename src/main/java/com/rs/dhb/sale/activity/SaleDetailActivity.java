/*
 * Promotion detail screen that reads the promotion_id extra and shows it through the detail title
 * format string.
 */
package com.rs.dhb.sale.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 促销详情
 */
public class SaleDetailActivity extends DHBActivity {

    String promotionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        promotionId = getIntent().getStringExtra("promotion_id");
        TextView title = new TextView(this);
        title.setText(getString(R.string.cuxiaoxiangqing_title_w5e, promotionId));
        setContentView(title);
    }
}

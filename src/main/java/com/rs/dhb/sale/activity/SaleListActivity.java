/*
 * Promotion list screen whose only content is a TextView holding the list title string.
 */
package com.rs.dhb.sale.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 促销活动列表
 */
public class SaleListActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.cuxiaohuodong_title);
        setContentView(title);
    }
}

/*
 * Combo-package list screen whose whole content is a single TextView holding the list title
 * string.
 */
package com.rs.dhb.promotion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 套餐列表
 */
public class ComboListActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.taocanliebiao_title_w3k);
        setContentView(title);
    }
}

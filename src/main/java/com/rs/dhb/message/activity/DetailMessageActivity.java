/*
 * Reads the notice type from the extra keyed "a" into publicType and formats the "title" extra
 * into the page title. A missing title prints as the word null.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 公告列表（custom 自定义公告, system 系统公告）
 */
public class DetailMessageActivity extends DHBActivity {

    String publicType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publicType = getIntent().getStringExtra("a");
        TextView title = new TextView(this);
        title.setText(getString(R.string.gonggao_title_w3k, getIntent().getStringExtra("title")));
        setContentView(title);
    }
}

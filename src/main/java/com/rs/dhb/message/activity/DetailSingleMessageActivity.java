/*
 * Reads the "detailItem" and "type" extras into fields and formats detailItem into the notice
 * detail title. The type key here is "type", while DetailMessageActivity uses "a", so launchers
 * use each screen's own key.
 */
package com.rs.dhb.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 单条公告详情
 */
public class DetailSingleMessageActivity extends DHBActivity {

    String detailItem;
    String publicType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailItem = getIntent().getStringExtra("detailItem");
        publicType = getIntent().getStringExtra("type");
        TextView title = new TextView(this);
        title.setText(getString(R.string.gonggaoxiangqing_title_w3k, detailItem));
        setContentView(title);
    }
}

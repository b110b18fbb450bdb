/*
 * Shows a bare screen whose only content is a text view holding the message centre title string,
 * built in code with no layout file.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;

/**
 * 消息中心
 */
public class ContainerActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.xiaoxizhongxin_title);
        setContentView(title);
    }
}

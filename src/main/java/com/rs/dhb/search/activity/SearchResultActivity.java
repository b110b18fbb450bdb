/*
 * Search result screen showing the result title followed by the code extra; concatenation turns a
 * missing code into "null".
 */
package com.rs.dhb.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 搜索结果；"code" 为扫到的条码，"isHome" 为从首页进入
 */
public class SearchResultActivity extends DHBActivity {

    boolean isHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent.
        isHome = getIntent().getBooleanExtra("isHome", false);
        TextView title = new TextView(this);
        title.setText(getString(R.string.sousuojieguo_title) + " " + getIntent().getStringExtra("code"));
        setContentView(title);
    }
}

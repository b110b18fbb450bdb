/*
 * Search screen whose only content is a TextView holding the search title string.
 */
package com.rs.dhb.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 搜索
 */
public class SearchActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.sousuo_title);
        setContentView(title);
    }
}

/*
 * Cart page activity whose onCreate sets a single TextView, holding the cart title string
 * resource, as its whole content view.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 购物车页
 */
public class NewCartActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.gouwuche_title);
        setContentView(title);
    }
}

/*
 * Stores the "adUrl" extra in adUrl and shows it formatted into the ad title string. Within this
 * class the address is only shown as text.
 */
package com.rs.dhb.me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 广告页
 */
public class ADActivity extends DHBActivity {

    String adUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves adUrl null, and the format call then prints it as the word null.
        adUrl = getIntent().getStringExtra("adUrl");
        TextView title = new TextView(this);
        title.setText(getString(R.string.guanggao_title_w3k, adUrl));
        setContentView(title);
    }
}

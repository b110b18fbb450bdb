/*
 * Reads the "isfirst" extra into isFirst and shows a title text view built in code instead of from
 * a layout.
 */
package com.rs.dhb.login.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 选择供应商；"isfirst" 为登录后第一次选择
 */
public class ChoiseProviderActivity extends DHBActivity {

    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without the extra is treated as true, the same as the first selection after
        // login.
        isFirst = getIntent().getBooleanExtra("isfirst", true);
        TextView title = new TextView(this);
        title.setText(R.string.xuanzegongyingshang_title);
        setContentView(title);
    }
}

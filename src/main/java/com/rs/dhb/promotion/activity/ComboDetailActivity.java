package com.rs.dhb.promotion.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 套餐详情
 */
public class ComboDetailActivity extends DHBActivity {

    String packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageId = getIntent().getStringExtra("package_id");
        TextView title = new TextView(this);
        title.setText(getString(R.string.taocanxiangqing_title_p3d, packageId));
        setContentView(title);
    }
}

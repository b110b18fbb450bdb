/*
 * Shows the order confirmation page for goods that passed the pre-submit check. onCreate reads the
 * CheckData and two flags from the launching Intent, then shows a single title built from the
 * order total.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.shoppingcar.model.CheckResult;

/**
 * 确认订单（购物车校验通过后打开）
 */
public class ConfirmOrderActivity extends DHBActivity {

    CheckResult.CheckData checkItem;
    boolean canChanged;
    boolean topCategoryIsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller passes no "checkItem" extra; the title below then formats an empty
        // total instead of failing.
        checkItem = (CheckResult.CheckData) getIntent().getSerializableExtra("checkItem");
        canChanged = getIntent().getBooleanExtra("can_changed", true);
        topCategoryIsService = getIntent().getBooleanExtra("top_category_is_service", false);
        TextView title = new TextView(this);
        title.setText(getString(R.string.querendingdan_title_k2c, checkItem == null ? "" : checkItem.total_money));
        setContentView(title);
    }
}

/*
 * Combo-package detail screen. Its title is built from Intent extras, opened either by package id
 * or by goods id plus an index.
 */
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
    /** 商品详情打开时: 商品的第 index 个套餐 */
    String goodsId;
    /**
     * Zero-based; it defaults to 0 when the extra is missing.
     */
    int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageId = getIntent().getStringExtra("package_id");
        goodsId = getIntent().getStringExtra("goods_id");
        index = getIntent().getIntExtra("index", 0);
        TextView title = new TextView(this);
        // package_id wins when present; otherwise the label is goodsId-(index+1), e.g. goods "g7"
        // with index 0 shows "g7-1".
        title.setText(getString(R.string.taocanxiangqing_title_p3d, packageId != null ? packageId : goodsId + "-" + (index + 1)));
        setContentView(title);
    }
}

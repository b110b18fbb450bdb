package com.rs.dhb.goods.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rsung.dhbplugin.text.StringUtil;

/**
 * 商品列表；"search" 为搜索的关键字
 */
public class GoodsListActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String search = getIntent().getStringExtra("search");
        TextView title = new TextView(this);
        title.setText(getString(R.string.shangpinliebiao_title) + (StringUtil.isEmpty(search) ? "" : " " + search));
        setContentView(title);
    }
}

/*
 * Lists the cart goods that cannot be ordered. onCreate takes the ListBean list from the "data"
 * Intent extra, shows it under a title in a RecyclerView driven by CartAdapter, and marks the
 * result OK at once.
 */
package com.rs.dhb.shoppingcar.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import java.util.List;

/**
 * 不符合下单要求的商品；返回后购物车重新加载
 */
public class UnableCartGoodsActivity extends DHBActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getSerializableExtra returns Serializable, hence the unchecked cast; the caller must put
        // a Serializable List of ListBean under "data".
        List<ListBean> data = (List<ListBean>) getIntent().getSerializableExtra("data");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.bukexiadan_title_r7m);
        root.addView(title);
        RecyclerView list = new RecyclerView(this);
        // A fixed id lets the RecyclerView save and restore its state when the activity is
        // recreated.
        list.setId(R.id.unable_goods_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        CartAdapter adapter = new CartAdapter();
        adapter.setItems(data);
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
        // Set during onCreate so the caller receives RESULT_OK however the page is left, and that
        // result is what makes the cart reload.
        setResult(RESULT_OK);
    }
}

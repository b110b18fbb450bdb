/*
 * Lists the names of a goods item's promotions as plain TextView rows, at most MAX_ROWS of them.
 * create returns null instead of an adapter with zero rows, so callers must check for null before
 * attaching it. Every other method then relies on sale.promotion being non-empty.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.GoodsItem;
import com.rs.dhb.goods.model.GoodsSale;

/**
 * 商品参加的促销, 最多显示 6 行 (更多的在促销列表页看)
 */
public class PromotionAdapter extends BaseAdapter {

    private static final int MAX_ROWS = 6;
    private final GoodsSale sale;

    private PromotionAdapter(GoodsSale sale) {
        this.sale = sale;
    }

    /** 没有促销时为 null */
    public static PromotionAdapter create(GoodsSale sale) {
        return sale == null || sale.promotion == null || sale.promotion.isEmpty() ? null : new PromotionAdapter(sale);
    }

    @Override
    public int getCount() {
        // With 9 promotions this gives 6, so getItem is only asked for positions 0 to 5.
        return Math.min(sale.promotion.size(), MAX_ROWS);
    }

    @Override
    public GoodsItem.Promotion getItem(int position) {
        return sale.promotion.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setText(getItem(position).getPromotion_name());
        return row;
    }
}

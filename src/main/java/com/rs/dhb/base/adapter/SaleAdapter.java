/*
 * Lists coupons as TextView rows showing the coupon name followed by a claim-state label, and
 * forwards row taps to an AdapterEventListener. create returns null for a null or empty list, so
 * callers check before attaching it. The listener can be set before or after rows are bound,
 * because each click reads the field when it happens.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.goods.model.GoodsSale;

import java.util.List;

/**
 * 商品可领的优惠券; 点一行交给 AdapterEventListener
 */
public class SaleAdapter extends BaseAdapter {

    private final List<GoodsSale.Discount> discounts;
    private AdapterEventListener eventListener;

    private SaleAdapter(List<GoodsSale.Discount> discounts) {
        this.discounts = discounts;
    }

    /** 没有优惠券时为 null */
    public static SaleAdapter create(List<GoodsSale.Discount> discounts) {
        return discounts == null || discounts.isEmpty() ? null : new SaleAdapter(discounts);
    }

    public void setEventListener(AdapterEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public Object getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        GoodsSale.Discount discount = discounts.get(position);
        // Only an is_get of exactly "T" selects R.string.yilingqu. Any other value, null included,
        // selects R.string.lingqu. Two spaces separate name and label.
        row.setText(discount.getCoupon_name() + "  "
                + parent.getContext().getString("T".equals(discount.getIs_get()) ? R.string.yilingqu : R.string.lingqu));
        // Replaced on every bind so a recycled row reports its new position. The discount is read
        // again from the list at click time.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.adapterViewClicked(position, v, discounts.get(position));
                }
            }
        });
        return row;
    }
}

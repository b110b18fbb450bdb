/*
 * One text row per discount rule, formatted from a string resource with the rule's condition and
 * discount as its arguments. A null rule list shows no rows.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.sale.model.FullDiscountsResult;

import java.util.List;

/**
 * 满折活动的规则, 一档一行
 */
public class FullDiscountsRuleAdapter extends BaseAdapter {

    private final List<FullDiscountsResult.Rule> rules;

    public FullDiscountsRuleAdapter(List<FullDiscountsResult.Rule> rules) {
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules == null ? 0 : rules.size();
    }

    @Override
    public FullDiscountsResult.Rule getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        FullDiscountsResult.Rule rule = getItem(position);
        // A type of exactly "number" picks the string_rule_number format; any other type, null
        // included, uses string_rule_money.
        int format = "number".equals(rule.getType()) ? R.string.string_rule_number : R.string.string_rule_money;
        textView.setText(parent.getContext().getString(format, rule.getCondition(), rule.getDiscount()));
        return textView;
    }
}

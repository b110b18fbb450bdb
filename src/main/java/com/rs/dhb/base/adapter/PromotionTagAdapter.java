/*
 * Builds one TextView tag per PromotionInfo for a FlowLayout, showing its name and, when given,
 * its own text colour.
 */
package com.rs.dhb.base.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.goods.model.PromotionInfo;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

/**
 * 商品的促销与标签
 */
public class PromotionTagAdapter extends TagAdapter<PromotionInfo> {

    public PromotionTagAdapter(List<PromotionInfo> list) {
        super(list);
    }

    @Override
    public View getView(FlowLayout parent, int position, PromotionInfo info) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(info.name);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse. A null
        // colour keeps the default text colour.
        if (info.color != null) {
            textView.setTextColor(Color.parseColor(info.color));
        }
        return textView;
    }
}

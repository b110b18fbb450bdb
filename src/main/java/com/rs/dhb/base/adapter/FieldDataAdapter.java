/*
 * Lists the account custom fields as text rows of name, a full-width colon and value, building a
 * new TextView when the recycled view is missing or of another type. getCount reads the list size
 * directly, so the list passed in must not be null.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.NGoodsDetailResult;

import java.util.List;

/**
 * 开户自定义字段: 每行 "名称：值"
 */
public class FieldDataAdapter extends BaseAdapter {

    private final List<NGoodsDetailResult.FieldData> fields;

    public FieldDataAdapter(List<NGoodsDetailResult.FieldData> fields) {
        this.fields = fields;
    }

    @Override
    public int getCount() {
        return fields.size();
    }

    @Override
    public Object getItem(int position) {
        return fields.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its view; only its text is replaced.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        NGoodsDetailResult.FieldData field = fields.get(position);
        row.setText(field.getName() + "：" + field.getValue());
        return row;
    }
}

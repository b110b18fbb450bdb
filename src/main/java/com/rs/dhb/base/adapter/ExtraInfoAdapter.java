/*
 * Shows each custom goods field as a plain text row "name：value", reusing the recycled view only
 * when it is already a TextView. The list must not be null, since getCount reads its size
 * directly.
 */
package com.rs.dhb.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.goods.model.ExtraInfo;

import java.util.List;

/**
 * 商品的自定义字段, 一行 "名称：值"
 */
public class ExtraInfoAdapter extends BaseAdapter {

    private final List<ExtraInfo> list;

    public ExtraInfoAdapter(List<ExtraInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ExtraInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        ExtraInfo info = getItem(position);
        // A full-width colon separates the parts; a null name or value shows as the text null.
        textView.setText(info.name + "：" + info.value);
        return textView;
    }
}

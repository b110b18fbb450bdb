/*
 * Shows AddressModel places in the platform's two-line list item, with the simple address on top
 * and the detail address below. The list is stored without copying, so a caller that changes it
 * must call notifyDataSetChanged before the view updates.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.me.bean.AddressModel;

import java.util.List;

/**
 * 地图选点的地点列表: 名称和详细地址
 */
public class SearchMapAdapter extends BaseAdapter {

    private final List<AddressModel> data;
    private final Context context;

    public SearchMapAdapter(List<AddressModel> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AddressModel getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent. Recycled rows skip inflation.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        AddressModel item = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getSimpleAddr());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getDetailAddr());
        return convertView;
    }
}

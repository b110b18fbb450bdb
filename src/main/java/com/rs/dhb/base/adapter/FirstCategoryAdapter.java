/*
 * Left-hand list of first-level categories. Tapping a row marks it selected, redraws the list so
 * only that row is highlighted, and passes the position and category id to the
 * AdapterEventListener. The selected index starts at -1, so no row is highlighted until the first
 * tap.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.callback.AdapterEventListener;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 左侧一级分类: 点中的一行高亮, 回传它的分类id
 */
public class FirstCategoryAdapter extends BaseAdapter {

    private final List<CategoryResult.CategoryItem> items;
    private final Context context;
    private AdapterEventListener listener;
    private int selected = -1;

    public FirstCategoryAdapter(List<CategoryResult.CategoryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setAdapterEventListener(AdapterEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Rows are three quarters of the 120dip dimension, e.g. 360px gives 270px; integer
            // division drops any fraction.
            int height = context.getResources().getDimensionPixelSize(R.dimen.dimen_120_dip) * 3 / 4;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            view.setGravity(Gravity.CENTER);
        }
        final CategoryResult.CategoryItem item = items.get(position);
        view.setText(item.category_name);
        // All selection styling is set again on every bind because views are recycled; without the
        // unselected branch a reused row would keep an old highlight.
        view.setSelected(position == selected);
        view.setTextColor(context.getResources().getColor(position == selected ? R.color.skin_logo : R.color.skin_text_black));
        view.setBackgroundColor(position == selected ? 0xFFFFFFFF : 0xFFF2F2F2);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so the redraw highlights the
                // new row and clears the old one.
                selected = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.adapterViewClicked(position, v, item.category_id);
                }
            }
        });
        return view;
    }
}

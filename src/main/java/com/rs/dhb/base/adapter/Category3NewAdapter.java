/*
 * Renders one section per second-level category: a left-aligned title cell for that entry, then
 * its third-level children from data.second_category in rows of three equal-width cells. Every
 * cell, title or child, reports its category id and a name path that starts from the parent
 * category when tapped. Sections are rebuilt from scratch on each bind because holder views are
 * recycled.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 三级分类: 每个二级分类一段, 标题下是它的三级分类, 每行三个
 */
public class Category3NewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCategorySelectListener {
        void onCategorySelected(String category_id, ArrayList<String> categoryPath);
    }

    private static final int COLUMNS = 3;

    private final Context context;
    private final List<CategoryResult.CategoryItem> items;
    private final CategoryResult.CategoryData data;
    private final CategoryResult.CategoryItem parent;
    private OnCategorySelectListener listener;

    public Category3NewAdapter(Context context, List<CategoryResult.CategoryItem> items,
                               CategoryResult.CategoryData data, CategoryResult.CategoryItem parent) {
        this.context = context;
        this.items = items;
        this.data = data;
        this.parent = parent;
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(section) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout section = (LinearLayout) holder.itemView;
        // A recycled section still holds the previous binding's title and rows, so it is cleared
        // before it is refilled.
        section.removeAllViews();
        CategoryResult.CategoryItem second = items.get(position);
        section.addView(cell(second.category_name, second.category_id, path(second.category_name), true));
        // Children are looked up by the second-level id; a missing map or a missing key leaves
        // only the title in the section.
        List<CategoryResult.CategoryItem> thirds = data.second_category == null ? null
                : data.second_category.get(second.category_id);
        if (thirds == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < thirds.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on; each cell gets width 0 and weight 1
            // so the cells share the row equally.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                section.addView(row);
            }
            CategoryResult.CategoryItem third = thirds.get(i);
            TextView cell = cell(third.category_name, third.category_id, path(second.category_name, third.category_name), false);
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Pads the last row with invisible weighted spacers so its cells keep one-third width;
        // e.g. 7 children leave 1 in the last row, so i runs over 1 and 2 and adds two spacers,
        // while 6 children give 0 and the loop does not run.
        for (int i = thirds.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
            row.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1));
        }
    }

    /**
     * Builds a fresh list of the parent name followed by the given names, e.g. [parent, second]
     * for a title or [parent, second, third] for a child.
     */
    private ArrayList<String> path(String... names) {
        ArrayList<String> path = new ArrayList<>();
        path.add(parent.category_name);
        path.addAll(Arrays.asList(names));
        return path;
    }

    private TextView cell(String name, final String categoryId, final ArrayList<String> path, boolean title) {
        TextView view = new TextView(context);
        int pad = context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(title ? Gravity.START : Gravity.CENTER);
        view.setText(name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(categoryId, path);
                }
            }
        });
        return view;
    }
}

/*
 * Expandable category tree shown as a flat list. rows holds what is visible, each ItemData's
 * children field records whether it is expanded, and data.second_category supplies a row's
 * children by its category id. Tapping a row that has children toggles it, inserting or removing
 * its descendants right after it; tapping a leaf reports its id, level, name and name path to the
 * listener. Opening a group registered with setGroupItems first collapses every registered group.
 * Callers seed rows with addItems or addItem.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.categry.model.CategoryResult;
import com.rs.dhb.categry.model.ItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 多级分类树: 有下级的行点开/收起 (同时只展开一个分组), 没有下级的行选中该分类
 */
public class Category5AdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(String category_id, String subLevel, String name, String goodsId, ArrayList<String> categoryPath);
    }

    private final Context context;
    private final CategoryResult.CategoryData data;
    private final CategoryResult.CategoryItem root;
    private final List<ItemData> rows = new ArrayList<>();
    private List<ItemData> groups = new ArrayList<>();
    private OnCategoryClickListener listener;

    public Category5AdapterNew(Context context, CategoryResult.CategoryData data, CategoryResult.CategoryItem root) {
        this.context = context;
        this.data = data;
        this.root = root;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    /** 一行的下级分类 */
    public List<ItemData> loadChildren(ItemData parent) {
        // Each child gets a random id, its parent's id, a level one deeper and a path that extends
        // the parent's path with its own name; a parent without a path starts it with the root
        // category name.
        List<ItemData> children = new ArrayList<>();
        List<CategoryResult.CategoryItem> items = data.second_category == null ? null
                : data.second_category.get(parent.categoryId);
        if (items != null) {
            for (CategoryResult.CategoryItem item : items) {
                ArrayList<String> path = new ArrayList<>(pathOf(parent));
                path.add(item.category_name);
                children.add(new ItemData(UUID.randomUUID().toString(), item.category_id, item.category_name,
                        parent.id, parent.level + 1, null, path));
            }
        }
        return children;
    }

    public void addItems(List<ItemData> items, int position) {
        rows.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public void addItem(ItemData item, int position) {
        rows.add(position, item);
        notifyItemInserted(position);
    }

    /** 最上层的分组 */
    public void setGroupItems(List<ItemData> items) {
        groups = items;
    }

    private ArrayList<String> pathOf(ItemData item) {
        if (item.path != null) {
            return item.path;
        }
        ArrayList<String> path = new ArrayList<>();
        path.add(root.category_name);
        return path;
    }

    /** 最上层的 "全部商品" 行没有下级, 直接选中 */
    private boolean hasChildren(ItemData item) {
        // Rows at level 1 or below never count as branches even when the map has entries for them,
        // so they always act as leaves; any other row branches only when its id maps to a
        // non-empty list.
        return item.level > 1 && data.second_category != null && data.second_category.get(item.categoryId) != null
                && !data.second_category.get(item.categoryId).isEmpty();
    }

    /**
     * Depth-first: grandchildren are removed before their parent so a fully expanded subtree
     * leaves no stray rows, and clearing children marks the item collapsed.
     */
    private void collapse(ItemData item) {
        if (item.children == null) {
            return;
        }
        for (ItemData child : item.children) {
            collapse(child);
            rows.remove(child);
        }
        item.children = null;
    }

    private void toggle(ItemData item) {
        if (item.children != null) {
            collapse(item);
        } else {
            // Only a tap on a registered top-level group collapses the other groups; opening a
            // nested row leaves its siblings as they are.
            if (groups.contains(item)) {
                for (ItemData group : groups) {
                    collapse(group);
                }
            }
            item.children = new ArrayList<>(loadChildren(item));
            // Children go directly below the item, so the item must already be in rows.
            rows.addAll(rows.indexOf(item) + 1, item.children);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ItemData item = rows.get(position);
        TextView view = (TextView) holder.itemView;
        int pad = context.getResources().getDimensionPixelSize(R.dimen.dimen_10_dip) * 2;
        // Indent grows with depth: with d the doubled 10dip padding, levels 1 and 2 get d on the
        // left and level 4 gets 3d.
        view.setPadding(pad * Math.max(1, item.level - 1), pad, pad, pad);
        boolean branch = hasChildren(item);
        view.setText((branch ? (item.children != null ? "▾ " : "▸ ") : "") + item.name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChildren(item)) {
                    toggle(item);
                } else if (listener != null) {
                    listener.onCategoryClick(item.categoryId, String.valueOf(item.level), item.name, null, pathOf(item));
                }
            }
        });
    }
}

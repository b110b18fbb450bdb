/*
 * Grid of second-level categories, each a centred text cell of fixed height on a light grey
 * background. A tap reports the holder's position with level 2 through the inherited listener. A
 * null list yields zero items.
 */
package com.rs.dhb.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.categry.model.CategoryResult;

import java.util.List;

/**
 * 二级分类网格
 */
public class Category2NewAdapter extends BaseLevelAdapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<CategoryResult.CategoryItem> items;

    public Category2NewAdapter(Context context, List<CategoryResult.CategoryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dimen_120_dip);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xFFF2F2F2);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position).category_name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the reported index stays right after inserts or removals; it is
                    // NO_POSITION (-1) if the holder has been detached.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition(), 2);
                }
            }
        });
    }
}

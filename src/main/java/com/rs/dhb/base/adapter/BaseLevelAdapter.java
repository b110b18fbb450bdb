/*
 * Base for category panel RecyclerView adapters that lets a subclass report a tapped item's
 * position together with its category level through one settable listener.
 */
package com.rs.dhb.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分类面板的列表: 点一项回传位置和层级
 */
public abstract class BaseLevelAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position, int layer);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}

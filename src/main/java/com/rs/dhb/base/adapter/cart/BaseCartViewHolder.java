/*
 * Base for cart row holders. CartAdapter picks a subclass per row type and calls bind with the row
 * and its position, and the nested listener carries row taps and quantity changes back to the
 * page.
 */
package com.rs.dhb.base.adapter.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 购物车列表行
 */
public abstract class BaseCartViewHolder extends RecyclerView.ViewHolder {

    /** 行内点击（按被点视图的 tag 区分）与商品数量变化（entry 为 CartRequest 或其列表） */
    public interface ItemClickListener {
        void onItemClick(View v, int position);

        void onItemAction(View v, int action, Object entry);
    }

    public BaseCartViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(CartItem item, int position);
}

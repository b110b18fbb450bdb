/*
 * Keeps the cart quantity shown on each goods list item in line with the local cart state.
 */
package com.rs.dhb.goods.helper;

import com.rs.dhb.base.adapter.FullDiscountDetailListAdapter;
import com.rs.dhb.goods.model.CartShowResult;
import com.rs.dhb.goods.model.GoodsItem;

import java.util.List;

import data.dhb.AppState;

/**
 * 商品列表显示的购物车数量
 */
public class GoodsListHelper {

    /** 按本地购物车重设列表里每个商品的数量并刷新列表 */
    public static void refreshCartCount(FullDiscountDetailListAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Items are updated before notifyDataSetChanged so the redraw shows the new numbers.
        syncCartCount(adapter.getGoodsList());
        adapter.notifyDataSetChanged();
    }

    /** 每个商品的数量 = 购物车里同一价格、同一促销那一行的数量, 没有时为 0 */
    public static void syncCartCount(List<GoodsItem> list) {
        for (GoodsItem item : list) {
            CartShowResult.CartShowBean bean = AppState.findCartItem(item.getGoods_id(),
                    AppState.cartKey(item.getPrice_id(), item.getGoodsPromotion()));
            // A missing cart entry sets "0"; a found entry's quantity is copied as is, even when
            // null.
            item.setNumber(bean == null ? "0" : bean.quantity);
        }
    }
}

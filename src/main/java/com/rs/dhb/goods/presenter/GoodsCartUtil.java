/*
 * Syncs each good in the big-image list adapter with the local cart count, then redraws the list.
 */
package com.rs.dhb.goods.presenter;

import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.goods.model.GoodsItem;

import data.dhb.AppState;

/**
 * 商品列表显示的购物车数量
 */
public class GoodsCartUtil {

    /** 按本地购物车重设列表里每个商品的数量 */
    public static void refreshCartCount(GoodsListBigImgAdapter adapter) {
        if (adapter == null) {
            return;
        }
        // Every item is reset, not only the changed ones; the single notify below then redraws
        // them all at once.
        for (GoodsItem item : adapter.getGoodsList()) {
            item.setNumber(AppState.getGoodsCount(item.getGoods_id()));
        }
        adapter.notifyDataSetChanged();
    }
}

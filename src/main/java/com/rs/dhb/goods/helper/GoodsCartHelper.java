/*
 * Copies cart quantities from the local cart state onto each line of a cart adapter, then
 * refreshes the adapter's edit mode.
 */
package com.rs.dhb.goods.helper;

import com.rs.dhb.base.adapter.cart.CartAdapter;
import com.rs.dhb.goods.model.CartShowResult.CartShowBean;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import data.dhb.AppState;

/**
 * 让购物车列表的商品数量与购物车数据一致
 */
public class GoodsCartHelper {

    public static void bindAdapter(CartAdapter adapter) {
        if (adapter == null) {
            return;
        }
        for (ListBean item : adapter.items) {
            // Each line is looked up by goods id and a key built from price id, promotion id and
            // promotion type; a line with no match or a null quantity keeps its number.
            CartShowBean bean = AppState.findCartItem(item.getGid(),
                    AppState.buildGoodsKey(item.getPrice_id(), item.getPromotion_id(), item.getPromotion_type()));
            if (bean != null && bean.quantity != null) {
                item.setNumber(bean.quantity);
            }
        }
        adapter.refreshEditMode();
    }
}

/*
 * Builds the body of a cart delete request as a list of lines, each naming a goods, price and
 * promotion. Three factories build it from a list of cart lines, from one cart item, or from every
 * item sharing a promotion with a given one, and all three go through add.
 */
package com.rs.dhb.goods.model;

import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.shoppingcar.model.NewCartResult.DataBean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除购物车商品的请求：要删除的商品行
 */
public class CartDeleteReq {

    public List<Line> list = new ArrayList<>();

    public static class Line {
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
    }

    public static CartDeleteReq getCartDeleteReq(List<ListBean> goods) {
        CartDeleteReq req = new CartDeleteReq();
        for (ListBean item : goods) {
            req.add(item);
        }
        return req;
    }

    public static CartDeleteReq getCartDeleteReq(CartItem item) {
        CartDeleteReq req = new CartDeleteReq();
        // An item that is not a ListBean is skipped, which gives an empty request.
        if (item instanceof ListBean) {
            req.add((ListBean) item);
        }
        return req;
    }

    /** 删除与 item 同一促销的所有商品行 */
    public static CartDeleteReq getCartDeleteReq(CartItem item, List<CartItem> all) {
        if (!(item instanceof ListBean)) {
            return new CartDeleteReq();
        }
        ListBean head = (ListBean) item;
        CartDeleteReq req = new CartDeleteReq();
        for (CartItem one : all) {
            // Matching uses samePromotion against head, and entries that are not ListBean are
            // skipped.
            if (one instanceof ListBean && ((ListBean) one).samePromotion(head)) {
                req.add((ListBean) one);
            }
        }
        return req;
    }

    private void add(ListBean item) {
        Line line = new Line();
        line.goods_id = item.getGid();
        line.price_id = item.getPrice_id();
        line.promotion_id = item.getPromotion_id();
        line.promotion_type = item.getPromotion_type();
        list.add(line);
    }
}

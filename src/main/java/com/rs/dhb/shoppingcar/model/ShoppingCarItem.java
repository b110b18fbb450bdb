/*
 * Serializable holder of one goods id, used to pass a cart item between pages.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * 购物车里的一个商品 (页面间传递)
 */
public class ShoppingCarItem implements Serializable {

    private String goods_id;

    public String getGoods_id() {
        return goods_id;
    }
}

package com.rs.dhb.base.adapter.cart;

/**
 * 购物车列表中的一行（商品行，或空购物车等其他行）
 */
public interface CartItem {
}

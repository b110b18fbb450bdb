/*
 * Models the server reply of current cart quantities as nested maps: goods id, then goods key,
 * then a bean with quantity, unit, price id and promotion ids.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * 购物车中已有的商品数量（按商品、价格、促销）
 */
public class CartShowResult {

    public CartShowData data;

    public static class CartShowData {
        /** 商品id -> (商品键 -> 数量信息) */
        public Map<String, Map<String, CartShowBean>> list;
    }

    public static class CartShowBean {
        public String price_id;
        public String quantity;
        public String units;
        public String promotion_id;
        public String promotion_type;
    }
}

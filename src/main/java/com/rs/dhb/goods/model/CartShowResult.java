package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * 购物车里的商品行 (各页面显示已加购数量用)
 */
public class CartShowResult {

    public static class CartShowData {
        /** 商品id -> (行的键 -> 行) */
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

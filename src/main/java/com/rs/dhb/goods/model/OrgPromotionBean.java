/*
 * Reply mapping each goods id to the promotion that good joins.
 */
package com.rs.dhb.goods.model;

import java.util.Map;

/**
 * 商品参加的促销: 商品id -> 促销
 */
public class OrgPromotionBean {

    private Map<String, GoodsItem.GoodsPromotion> data;

    public Map<String, GoodsItem.GoodsPromotion> getData() {
        return data;
    }
}

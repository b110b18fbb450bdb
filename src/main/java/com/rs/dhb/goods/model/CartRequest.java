/*
 * Holds one cart line's quantity setting, identified by goods, price and promotion, together with
 * the unit type the quantity is in.
 */
package com.rs.dhb.goods.model;

/**
 * 一条购物车商品的数量设置 (数量为 0 时删除这一条)
 */
public class CartRequest {

    public String goods_id;
    public String price_id;
    public String quantity;
    /** 单位类型: base_units / middle_units / container_units */
    public String units;
    public String promotion_id;
    public String promotion_type;

    /**
     * Copies the arguments into a new request without any checks, so any field may be null and the
     * quantity stays the String given.
     */
    public static CartRequest getRequestInstance(String goodsId, String priceId, String quantity, String units,
                                                 String promotionId, String promotionType) {
        CartRequest request = new CartRequest();
        request.goods_id = goodsId;
        request.price_id = priceId;
        request.quantity = quantity;
        request.units = units;
        request.promotion_id = promotionId;
        request.promotion_type = promotionType;
        return request;
    }
}

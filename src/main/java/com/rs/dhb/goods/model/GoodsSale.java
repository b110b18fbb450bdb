/*
 * Marketing data for one good: the coupons it offers and the promotions it joins. The two lists
 * are public fields, while each Discount exposes its coupon values only through getters.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品的营销活动: 可领的优惠券和参加的促销
 */
public class GoodsSale {

    public List<Discount> discount;
    public List<GoodsItem.Promotion> promotion;

    /** 一张优惠券 */
    public static class Discount {
        private String coupon_id;
        private String coupon_name;
        /** "T" 已领取 */
        private String is_get;

        public String getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getIs_get() {
            return is_get;
        }
    }
}

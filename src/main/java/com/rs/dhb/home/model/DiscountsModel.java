/*
 * Read-only response holder whose data object carries a single integer count. getData returns null
 * when no data object was filled in.
 */
package com.rs.dhb.home.model;

/**
 * 首页优惠券（Coupon couponHome 的返回）
 */
public class DiscountsModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 可领取的优惠券张数 */
        private int count;

        public int getCount() {
            return count;
        }
    }
}

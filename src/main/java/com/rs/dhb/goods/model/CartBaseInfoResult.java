/*
 * Only wraps CartErrorResponse, a serializable record naming one cart line and the message saying
 * why it fails the order rules.
 */
package com.rs.dhb.goods.model;

import java.io.Serializable;

/**
 * 购物车基础信息
 */
public class CartBaseInfoResult {

    /** 一条不符合下单要求的购物车商品 */
    public static class CartErrorResponse implements Serializable {
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String message;
    }
}

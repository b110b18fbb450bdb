package com.rs.dhb.goods.model;

/**
 * 购物车校验信息
 */
public class CartBaseInfoResult {

    /** 不符合下单要求的一行 */
    public static class CartErrorResponse {
        public String goods_id;
        public String price_id;
        public String promotion_id;
        public String promotion_type;
        public String message;
    }
}

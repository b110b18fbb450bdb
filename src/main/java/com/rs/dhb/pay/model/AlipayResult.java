/*
 * Response model for placing an Alipay order; callers reach the order string through getData() and
 * then getPara().
 */
package com.rs.dhb.pay.model;

/**
 * 支付宝下单结果: para 为交给支付宝的订单信息
 */
public class AlipayResult {

    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public static class AlipayData {
        private String para;

        public String getPara() {
            return para;
        }
    }
}

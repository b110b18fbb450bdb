/*
 * Response of creating a scan-to-pay transaction, giving the payment serial number and the amount
 * as strings.
 */
package com.rs.dhb.pay.model;

/**
 * 中金扫码支付的交易单: 支付流水号与金额
 */
public class TransOrderResult {

    private TransOrder data;

    public TransOrder getData() {
        return data;
    }

    public static class TransOrder {
        private String pay_sn;
        private String amount;

        public String getPay_sn() {
            return pay_sn;
        }

        public String getAmount() {
            return amount;
        }
    }
}

/*
 * Computes the amount payable with a payment method's fee added. The result is an immutable value
 * built only through the static factory and holds the formatted total.
 */
package com.rs.dhb.pay.model;

import com.rs.dhb.utils.AmountFormatter;
import com.rsung.dhbplugin.number.NumberFormatUtil;

/**
 * 中金支付方式的手续费: 开启时应付金额加上按费率计算的手续费
 */
public class PaymentMethodFree {

    private final String paymentFeeAmountValue;

    private PaymentMethodFree(String paymentFeeAmountValue) {
        this.paymentFeeAmountValue = paymentFeeAmountValue;
    }

    public static boolean isOpenZhongjinPayMethodFee(PayMethodsResult.PayMethods method) {
        // Only the exact string "T" counts as open; a null method or any other value gives false.
        return method != null && "T".equals(method.getFee_open());
    }

    /** amount 加上 amount × 费率% (两位小数) */
    public static PaymentMethodFree getPaymentMethodFee(String amount, PayMethodsResult.PayMethods method) {
        // method must be non-null, since its fee rate is read. Example: amount "200" and rate
        // "0.6" give a fee of 200 × 0.6 / 100 = 1.2, so the total is 201.2 before formatting.
        double value = NumberFormatUtil.toDouble(amount);
        double fee = value * NumberFormatUtil.toDouble(method.getFee_rate()) / 100;
        return new PaymentMethodFree(AmountFormatter.format(String.valueOf(value + fee), 1));
    }

    public String getPaymentFeeAmountValue() {
        return paymentFeeAmountValue;
    }
}

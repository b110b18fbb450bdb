/*
 * Single callback that takes a result type, a data type code and an untyped payload.
 */
package com.rs.dhb.base.listener;

/**
 * 支付页子页面的回调: 选择的支付方式、预算页面等
 */
public interface PayActionListener {

    void onPayMethodResult(int type, int dataType, Object data);
}

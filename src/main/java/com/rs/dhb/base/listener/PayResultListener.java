/*
 * Reports a payment outcome as success or failure, each with an action code and a payload.
 */
package com.rs.dhb.base.listener;

/**
 * 第三方支付的结果
 */
public interface PayResultListener {

    void onPaySuccess(int action, Object data);

    void onPayFailure(int action, Object data);
}

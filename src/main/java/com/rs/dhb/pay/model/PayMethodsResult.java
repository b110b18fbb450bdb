package com.rs.dhb.pay.model;

import java.io.Serializable;

/**
 * 支付方式列表
 */
public class PayMethodsResult {

    /** 一种支付方式, 随 Intent 传给支付页面 */
    public static class PayMethods implements Serializable {
    }
}

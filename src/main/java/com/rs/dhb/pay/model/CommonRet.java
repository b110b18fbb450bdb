/*
 * Generic payment reply with two string fields: whether a second pay confirmation should be shown,
 * and the text to show with it.
 */
package com.rs.dhb.pay.model;

/**
 * 支付接口的返回: 是否要再次确认支付及提示文字
 */
public class CommonRet {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String show_pay_confirm;
        private String confirm_msg;

        public String getShow_pay_confirm() {
            return show_pay_confirm;
        }

        public String getConfirm_msg() {
            return confirm_msg;
        }
    }
}

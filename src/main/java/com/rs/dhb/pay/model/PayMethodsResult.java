/*
 * Response model for the list of payment methods. Each PayMethods entry is Serializable, so a
 * whole entry can be put into an Intent extra for a pay screen. Server values are strings, while
 * imgIcon and shouldPay are set locally through their setters before the entry is passed on.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 支付方式列表
 */
public class PayMethodsResult {

    private PayMethodsData data;

    public PayMethodsData getData() {
        return data;
    }

    public static class PayMethodsData {
        private List<PayMethods> paytype;

        public List<PayMethods> getPaytype() {
            return paytype;
        }
    }

    /** 一种支付方式, 随 Intent 传给支付页面 */
    public static class PayMethods implements Serializable {
        /**
         * paytype and paytype_value are stored as given by their setters, with no checks.
         */
        private String paytype;
        private String paytype_value;
        /**
         * is_recom has a setter but no getter, so it can be written but not read through this
         * class.
         */
        private String is_recom;
        private String is_manager;
        private String is_client;
        //预存款余额
        private String money;
        //手续费: 是否收取(T/F)及费率(百分比)
        private String fee_open;
        /**
         * A percentage string: PaymentMethodFree divides it by 100, so "0.6" means 0.6%.
         */
        private String fee_rate;
        //本地字段: 图标, 本次应付, 订单号
        private int imgIcon;
        private String shouldPay;
        /**
         * ordersNum has only a getter, and nothing in this class assigns it.
         */
        private String ordersNum;

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getPaytype_value() {
            return paytype_value;
        }

        public void setPaytype_value(String paytype_value) {
            this.paytype_value = paytype_value;
        }

        public void setIs_recom(String is_recom) {
            this.is_recom = is_recom;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public String getIs_client() {
            return is_client;
        }

        public void setIs_client(String is_client) {
            this.is_client = is_client;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getFee_open() {
            return fee_open;
        }

        public String getFee_rate() {
            return fee_rate;
        }

        public int getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(int imgIcon) {
            this.imgIcon = imgIcon;
        }

        public String getShouldPay() {
            return shouldPay;
        }

        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }

        public String getOrdersNum() {
            return ordersNum;
        }
    }
}

/*
 * Read-only holder for an order payment response. The unpaid amount, pending receipt amount, order
 * id and client id are all strings, so callers parse the amounts themselves. There is also a list
 * of order numbers. getData and getOrders_list return null when the response omits them.
 */
package com.rs.dhb.order.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单付款信息: 未付金额, 待确认的收款, 订单与客户
 */
public class OrderPaymentResult {

    private OrderPaymentData data;

    public OrderPaymentData getData() {
        return data;
    }

    public static class OrderPaymentData {
        private String account_notpaid;
        private String pend_receipt_price;
        private String orders_id;
        private String client_id;
        private ArrayList<OrdersList> orders_list;

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public String getPend_receipt_price() {
            return pend_receipt_price;
        }

        public String getOrders_id() {
            return orders_id;
        }

        public String getClient_id() {
            return client_id;
        }

        public ArrayList<OrdersList> getOrders_list() {
            return orders_list;
        }

        /**
         * Only this item type is Serializable, so an ArrayList of orders can go into an Intent or
         * Bundle while the enclosing classes cannot.
         */
        public static class OrdersList implements Serializable {
            private String orders_num;

            public String getOrders_num() {
                return orders_num;
            }
        }
    }
}

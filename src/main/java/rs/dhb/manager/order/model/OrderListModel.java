/*
 * Parsed page of an order or return-order list. data holds the rows, a whole_price_status flag and
 * a default filter carrying begin_date. Every value stays the string the server sent.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 订单(退单)列表的响应
 */
public class OrderListModel {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData {
        private List<OrderList> list;
        /**
         * A status flag that applies to the whole page, not to each row.
         */
        private String whole_price_status;
        private DefaultFilter default_filter;

        public List<OrderList> getList() {
            return list;
        }

        public String getWhole_price_status() {
            return whole_price_status;
        }

        public DefaultFilter getDefault_filter() {
            return default_filter;
        }
    }

    public static class DefaultFilter {
        private String begin_date;

        public String getBegin_date() {
            return begin_date;
        }
    }

    /**
     * One row of the list; amounts and dates are kept as the server's strings.
     */
    public static class OrderList {
        private String orders_id;
        private String orders_num;
        private String client_name;
        private String status_name;
        private String orders_total;
        /**
         * The only field with a setter, so a row's unpaid amount can be changed in place without
         * reloading the list.
         */
        private String account_notpaid;
        private String create_date;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getStatus_name() {
            return status_name;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public String getAccount_notpaid() {
            return account_notpaid;
        }

        public void setAccount_notpaid(String account_notpaid) {
            this.account_notpaid = account_notpaid;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}

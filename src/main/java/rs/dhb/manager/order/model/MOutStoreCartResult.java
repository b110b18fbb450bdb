/*
 * Nested model for the stock-out cart response. For each goods specification, OptionsDataBean
 * records the currently chosen warehouse and its stock, the ordered quantity, the quantity in this
 * shipment, and the map of warehouses it can switch to. The outer classes hold no fields of their
 * own and only nest the beans.
 */
package rs.dhb.manager.order.model;

import java.util.HashMap;

/**
 * 出库购物车返回结果
 */
public class MOutStoreCartResult {

    public static class DataBean {

        public static class ShipGoodsBean {

            /** 一个规格的出库信息: 当前仓库、可下单数量和本次数量 */
            public static class OptionsDataBean {
                /**
                 * stock_id, stock_name and stock_number describe the selected warehouse and have
                 * setters, so choosing another warehouse overwrites them in place.
                 */
                private String stock_id;
                private String stock_name;
                private String stock_number;
                /**
                 * orders_number has no setter and stays as the response gave it, while cart_number
                 * can be changed.
                 */
                private String orders_number;
                private String cart_number;
                /** 可选仓库, 键为 stock_id */
                private HashMap<String, StockListBean> stocks;

                public String getStock_id() {
                    return stock_id;
                }

                public void setStock_id(String stock_id) {
                    this.stock_id = stock_id;
                }

                public String getStock_name() {
                    return stock_name;
                }

                public void setStock_name(String stock_name) {
                    this.stock_name = stock_name;
                }

                public String getStock_number() {
                    return stock_number;
                }

                public void setStock_number(String stock_number) {
                    this.stock_number = stock_number;
                }

                public String getOrders_number() {
                    return orders_number;
                }

                public String getCart_number() {
                    return cart_number;
                }

                public void setCart_number(String cart_number) {
                    this.cart_number = cart_number;
                }

                public HashMap<String, StockListBean> getStocks() {
                    return stocks;
                }

            }
        }

        /** 一个仓库及其库存 */
        public static class StockListBean {
            /**
             * The same three fields as the selected-warehouse fields of OptionsDataBean, but
             * read-only, so an entry's values can be copied across through its getters and the
             * setters there.
             */
            private String stock_id;
            private String stock_name;
            private String stock_number;

            public String getStock_id() {
                return stock_id;
            }

            public String getStock_name() {
                return stock_name;
            }

            public String getStock_number() {
                return stock_number;
            }

        }
    }
}

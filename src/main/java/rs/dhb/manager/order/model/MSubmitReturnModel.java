/*
 * Response for buying an order again: data names the client and lists each goods line with its id,
 * name and quantity, all kept as strings.
 */
package rs.dhb.manager.order.model;

import java.util.List;

/**
 * 再次购买(复制订单)的响应: 订单的客户和商品
 */
public class MSubmitReturnModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String client_id;
        /**
         * Null if the response omits list.
         */
        private List<GoodsBean> list;

        public String getClient_id() {
            return client_id;
        }

        public List<GoodsBean> getList() {
            return list;
        }
    }

    public static class GoodsBean {
        private String goods_id;
        private String goods_name;
        /**
         * Quantity as text; convert it before doing any arithmetic.
         */
        private String number;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getNumber() {
            return number;
        }
    }
}

/*
 * Holds the per-order share-payment quota as two ints under data; because they are primitives,
 * missing fields read as 0.
 */
package rs.dhb.manager.order.model;

/**
 * 分享付款次数: 每单可分享次数与已用次数
 */
public class MSharePayBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total_num;
        private int used_num;

        public int getTotal_num() {
            return total_num;
        }

        public int getUsed_num() {
            return used_num;
        }
    }
}

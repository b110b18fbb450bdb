/*
 * Parsed response of the manager order-detail request. MOrderDetailActivity reads only data, and
 * every amount in MOrderDetailData is kept as the string received, so display code shows it
 * without any numeric conversion.
 */
package rs.dhb.manager.order.model;

/**
 * 管理端订单详情返回结果
 */
public class MOrderDetailResult {

    private String code;
    private String message;
    /**
     * Null when the response has no data object; the detail screen checks for this before using
     * it.
     */
    private MOrderDetailData data;

    public MOrderDetailData getData() {
        return data;
    }

    public static class MOrderDetailData {
        private String orders_id;
        private String orders_num;
        private String client_name;
        /** 订单金额（含运费） */
        private String orders_total;
        private String freight;
        private String invoice_price;
        /** 特价申请金额与原因, 未申请时为空 */
        private String apply_total;
        private String apply_remark;

        public String getOrders_id() {
            return orders_id;
        }

        public String getOrders_num() {
            return orders_num;
        }

        public String getClient_name() {
            return client_name;
        }

        public String getOrders_total() {
            return orders_total;
        }

        public String getFreight() {
            return freight;
        }

        public String getInvoice_price() {
            return invoice_price;
        }

        /**
         * Whether this is empty decides between apply mode and edit mode in the detail screen.
         */
        public String getApply_total() {
            return apply_total;
        }

        public String getApply_remark() {
            return apply_remark;
        }
    }
}

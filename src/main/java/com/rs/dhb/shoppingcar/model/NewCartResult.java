package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.goods.model.CartBaseInfoResult;

import java.util.List;

/**
 * 购物车内容与合计
 */
public class NewCartResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 商品种数 */
        private String count;
        private String total_quantity;
        private String total_money;
        private String select_count;
        private String select_total_quantity;
        private String select_total_money;
        private String real_discount_amount;
        private boolean has_error;
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        private List<ListBean> list;

        public String getCount() {
            return count;
        }

        public String getTotal_quantity() {
            return total_quantity;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getSelect_count() {
            return select_count;
        }

        public void setSelect_count(String select_count) {
            this.select_count = select_count;
        }

        public String getSelect_total_quantity() {
            return select_total_quantity;
        }

        public void setSelect_total_quantity(String select_total_quantity) {
            this.select_total_quantity = select_total_quantity;
        }

        public String getSelect_total_money() {
            return select_total_money;
        }

        public void setSelect_total_money(String select_total_money) {
            this.select_total_money = select_total_money;
        }

        public String getReal_discount_amount() {
            return real_discount_amount;
        }

        public void setReal_discount_amount(String real_discount_amount) {
            this.real_discount_amount = real_discount_amount;
        }

        public boolean getHas_error() {
            return has_error;
        }

        public void setHas_error(boolean has_error) {
            this.has_error = has_error;
        }

        public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
            return errors;
        }

        public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
            this.errors = errors;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** 购物车里的一行 */
        public static class ListBean {
            private String gid;
            private String price_id;
            private String promotion_id;
            private String promotion_type;
            /** 行的样式, 失效商品含 "invalid_goods" */
            private String template_id;

            public String getGid() {
                return gid;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public String getTemplate_id() {
                return template_id;
            }
        }
    }
}

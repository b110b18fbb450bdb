/*
 * Models the cart response: DataBean carries the cart rows, the error entries and the cart totals,
 * plus a separate set of select_ totals. Each row is a ListBean that can tell whether it is
 * invalid and whether it shares a promotion with another row, which is how rows get grouped.
 * Totals, prices and quantities stay strings as received; only has_error and the selection, hide
 * and selectable flags are booleans.
 */
package com.rs.dhb.shoppingcar.model;

import com.rs.dhb.base.adapter.cart.CartItem;
import com.rs.dhb.goods.model.CartBaseInfoResult;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车（getCart）
 */
public class NewCartResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Cart payload. The select_ totals, real_discount_amount, errors and has_error have setters
     * and can be replaced after parsing, while list and the whole-cart totals are read-only.
     */
    public static class DataBean {
        private List<ListBean> list;
        /**
         * Sits beside has_error; getHas_error reads only the flag and does not look at whether
         * this list is empty.
         */
        private List<CartBaseInfoResult.CartErrorResponse> errors;
        private boolean has_error;
        private String count;
        private String total_quantity;
        private String total_money;
        private String select_count;
        private String select_total_quantity;
        private String select_total_money;
        private String real_discount_amount;

        public List<ListBean> getList() {
            return list;
        }

        public List<CartBaseInfoResult.CartErrorResponse> getErrors() {
            return errors;
        }

        public void setErrors(List<CartBaseInfoResult.CartErrorResponse> errors) {
            this.errors = errors;
        }

        public boolean getHas_error() {
            return has_error;
        }

        public void setHas_error(boolean has_error) {
            this.has_error = has_error;
        }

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

        /** 一行购物车商品；template_id 为 invalid_goods 的是失效商品 */
        public static class ListBean implements CartItem, Serializable {
            /**
             * promotion_id and promotion_type are what samePromotion compares, and template_id is
             * what isInvalid inspects.
             */
            private String gid;
            private String price_id;
            private String goods_name;
            private String units;
            private String number;
            private String price;
            private String stock;
            private String promotion_id;
            private String promotion_type;
            private String collaborator_id;
            private String collaborator_name;
            private String origin_type;
            private String top_category_is_service;
            private String template_id;
            /**
             * If neither parsing nor a setter gives them a value, is_selected and needHide are
             * false and canSelected is true, so a new row can be selected but is not selected yet.
             */
            private boolean is_selected;
            private boolean needHide;
            private boolean canSelected = true;

            public String getGid() {
                return gid;
            }

            public String getPrice_id() {
                return price_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getUnits() {
                return units;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public String getStock() {
                return stock;
            }

            public String getPromotion_id() {
                return promotion_id;
            }

            public String getPromotion_type() {
                return promotion_type;
            }

            public String getCollaborator_id() {
                return collaborator_id;
            }

            public String getCollaborator_name() {
                return collaborator_name;
            }

            public String getOrigin_type() {
                return origin_type;
            }

            public String getTop_category_is_service() {
                return top_category_is_service;
            }

            public String getTemplate_id() {
                return template_id;
            }

            public void setTemplate_id(String template_id) {
                this.template_id = template_id;
            }

            public boolean is_selected() {
                return is_selected;
            }

            public void setIs_selected(boolean is_selected) {
                this.is_selected = is_selected;
            }

            public boolean isNeedHide() {
                return needHide;
            }

            public void setNeedHide(boolean needHide) {
                this.needHide = needHide;
            }

            public boolean isCanSelected() {
                return canSelected;
            }

            public void setCanSelected(boolean canSelected) {
                this.canSelected = canSelected;
            }

            /**
             * Substring match: any template_id containing "invalid_goods", such as
             * "goods_invalid_goods_x", counts as invalid, and a null template_id never does.
             */
            public boolean isInvalid() {
                return template_id != null && template_id.contains("invalid_goods");
            }

            /**
             * Both null and the empty string mean no promotion.
             */
            public boolean hasPromotion() {
                return promotion_id != null && !promotion_id.isEmpty();
            }

            /** 属于同一个促销（没有促销的商品只与自己同组） */
            public boolean samePromotion(ListBean other) {
                // Without a promotion a row matches only itself by reference, so two identical
                // rows that both lack a promotion still form separate groups.
                if (!hasPromotion()) {
                    return this == other;
                }
                // equals returns false for a null other id, so this never throws. String.valueOf
                // turns a null type into "null", so two null types match. Example: ids "7" and "7"
                // with types "2" and null compare "2" to "null" and return false.
                return promotion_id.equals(other.promotion_id)
                        && String.valueOf(promotion_type).equals(String.valueOf(other.promotion_type));
            }
        }
    }
}

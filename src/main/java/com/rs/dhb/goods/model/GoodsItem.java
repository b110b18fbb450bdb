/*
 * Models one goods entry in a list: ids, display fields, units and the quantity already in the
 * cart, plus nested types for the promotions it joins and its tags. Every field except number and
 * goodsPromotion has only a getter, and GoodsListHelper writes number from the local cart.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品列表里的一个商品
 */
public class GoodsItem {

    private String goods_id;
    private String goods_name;
    private String goods_picture;
    /**
     * Together with goodsPromotion, this picks the cart line whose quantity is shown.
     */
    private String price_id;
    private String whole_price;
    /** 多规格id, "0" 表示单规格 */
    private String multi_id;
    private String base_units;
    private String order_units;
    private List<MultiUnitsBean> units_list;
    private String is_out_of_stock;
    /** 购物车里的数量 */
    private String number;
    /**
     * Passed with price_id to AppState.cartKey to find the matching cart line.
     */
    private GoodsPromotion goodsPromotion;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_picture() {
        return goods_picture;
    }

    public String getPrice_id() {
        return price_id;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getMulti_id() {
        return multi_id;
    }

    public String getBase_units() {
        return base_units;
    }

    public String getOrder_units() {
        return order_units;
    }

    public List<MultiUnitsBean> getUnits_list() {
        return units_list;
    }

    public String getIs_out_of_stock() {
        return is_out_of_stock;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public GoodsPromotion getGoodsPromotion() {
        return goodsPromotion;
    }

    public void setGoodsPromotion(GoodsPromotion goodsPromotion) {
        this.goodsPromotion = goodsPromotion;
    }

    /** 商品参加的促销 */
    public static class GoodsPromotion {
        private List<Promotion> promotion_list;

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }
    }

    /**
     * One promotion entry. type and promotion_type are separate fields with their own getters, and
     * only promotion_type and promotion_id have setters.
     */
    public static class Promotion {
        private String type;
        private String promotion_type;
        private String promotion_id;
        private String promotion_name;

        public String getType() {
            return type;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }

        public String getPromotion_id() {
            return promotion_id;
        }

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public String getPromotion_name() {
            return promotion_name;
        }
    }

    /** 商品标签 */
    public static class GoodsNewType {
        private String tags_name;
        private String tags_color;

        public String getTags_name() {
            return tags_name;
        }

        public String getTags_color() {
            return tags_color;
        }
    }
}

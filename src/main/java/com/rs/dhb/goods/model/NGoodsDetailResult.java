/*
 * Goods detail reply: data carries one good's names, unit names, cart state, order limits, prices,
 * promotions, collaborator, custom fields, packages, images and sale info. Every value is a string
 * or list as read from the reply, and nothing here parses or checks it. The nested Promotion,
 * Collaborator, FieldData and GoodsDetailPackage types hold parts of that detail. Only units,
 * number and promotion_list have setters, so these are the values callers can change after
 * loading, such as the cart unit and quantity.
 */
package com.rs.dhb.goods.model;

import java.util.List;

/**
 * 商品详情
 */
public class NGoodsDetailResult {

    private NGoodsDetailData data;

    public NGoodsDetailData getData() {
        return data;
    }

    /**
     * Payload of the detail reply; prices, counts and flags stay strings, so each caller parses
     * them as it needs.
     */
    public static class NGoodsDetailData {
        private String goods_id;
        private String goods_name;
        private String goods_model;
        private String goods_num;
        private String goods_type;
        /**
         * Tag entries of the good; PromotionInfo.getPromotions turns each one into a label with
         * its name and, if set, its color.
         */
        private List<GoodsItem.GoodsNewType> goods_new_type;
        /** "2" 表示译名 */
        private String translation;
        /** "0" 表示不显示来源 */
        private String origin_type;
        private String origin_type_name;
        /** 订货单位: base_units / middle_units / container_units */
        private String order_units;
        /**
         * The three unit names, one per unit type; getUnitName chooses among them from a type
         * string such as order_units or units.
         */
        private String base_units;
        private String middle_units;
        private String container_units;
        /** 购物车里所选的单位 */
        private String units;
        /** 购物车里的数量 */
        private String number;
        private String min_order;
        private String is_double_sell;
        private String limit_order;
        private String limit_units;
        /** 零售价 (可以是 "a~b") */
        private String selling_price;
        /** 多规格id, "0" 表示单规格 */
        private String multi_id;
        private String offer_single_price;
        private String is_out_of_stock;
        private String inventory_control_name;
        private String price;
        private String whole_price;
        private String unit_price;
        /** 批发单位折合基本单位的数量 */
        private String conversion_number;
        /**
         * Tiered prices reuse the options model's NumberPrice rows, where start is the quantity a
         * tier begins at.
         */
        private List<NOptionsResult.NumberPrice> number_price;
        /**
         * One MultiUnitsBean per unit, each with its own whole price, discount price and rate to
         * base units.
         */
        private List<MultiUnitsBean> units_list;
        private String promotion_type;
        /**
         * Promotions the good joins; setPromotion_list can replace the whole list after loading.
         */
        private List<Promotion> promotion_list;
        private String full_gift_id;
        private String full_gift_name;
        /**
         * Collaborator details as an object, kept alongside the flat collaborator_id and
         * collaborator_name strings below.
         */
        private Collaborator collaborator;
        private String collaborator_id;
        private String collaborator_name;
        private List<FieldData> field_data;
        /** 图文详情 (HTML) */
        private String content;
        private String is_share;
        private String is_follow;
        /**
         * A single GoodsDetailPackage despite the plural name, holding the saving, the count and
         * the package entries.
         */
        private GoodsDetailPackage package_list;
        /** 商品图片地址 */
        private List<String> resource;
        private String profit;
        private String profit_rate;
        /**
         * Coupons and promotions of the good, in the same shape GoodsSale uses elsewhere.
         */
        private GoodsSale sale;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public String getTranslation() {
            return translation;
        }

        public String getOrigin_type() {
            return origin_type;
        }

        public String getOrigin_type_name() {
            return origin_type_name;
        }

        public String getOrder_units() {
            return order_units;
        }

        public String getBase_units() {
            return base_units;
        }

        public String getMiddle_units() {
            return middle_units;
        }

        public String getContainer_units() {
            return container_units;
        }

        public String getUnits() {
            return units;
        }

        /**
         * Lets the page record which unit type is now in the cart; getUnits then returns the new
         * value.
         */
        public void setUnits(String units) {
            this.units = units;
        }

        /**
         * Stores the cart quantity as a string, like the rest of the payload.
         */
        public void setNumber(String number) {
            this.number = number;
        }

        public String getMin_order() {
            return min_order;
        }

        public String getIs_double_sell() {
            return is_double_sell;
        }

        public String getLimit_order() {
            return limit_order;
        }

        public String getLimit_units() {
            return limit_units;
        }

        /** 单位类型对应的单位名 */
        public String getUnitName(String unitsType) {
            // Matches the type by exact string: "middle_units" gives middle_units and
            // "container_units" gives container_units. Any other value, including null or
            // "base_units", falls back to base_units. For example, an order_units of
            // "container_units" gives the container unit name, and an unknown type gives the base
            // unit name.
            if ("middle_units".equals(unitsType)) {
                return middle_units;
            }
            if ("container_units".equals(unitsType)) {
                return container_units;
            }
            return base_units;
        }

        public String getSelling_price() {
            return selling_price;
        }

        public String getMulti_id() {
            return multi_id;
        }

        public String getOffer_single_price() {
            return offer_single_price;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public String getPrice() {
            return price;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getUnit_price() {
            return unit_price;
        }

        public String getConversion_number() {
            return conversion_number;
        }

        public List<NOptionsResult.NumberPrice> getNumber_price() {
            return number_price;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public String getPromotion_type() {
            return promotion_type;
        }

        public List<Promotion> getPromotion_list() {
            return promotion_list;
        }

        /**
         * Replaces the whole list with the one passed in, which is stored as given.
         */
        public void setPromotion_list(List<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }

        public String getFull_gift_id() {
            return full_gift_id;
        }

        public String getFull_gift_name() {
            return full_gift_name;
        }

        public Collaborator getCollaborator() {
            return collaborator;
        }

        public String getCollaborator_id() {
            return collaborator_id;
        }

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public List<FieldData> getField_data() {
            return field_data;
        }

        public String getContent() {
            return content;
        }

        public String getIs_share() {
            return is_share;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public GoodsDetailPackage getPackage_list() {
            return package_list;
        }

        public List<String> getResource() {
            return resource;
        }

        public String getProfit() {
            return profit;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public GoodsSale getSale() {
            return sale;
        }
    }

    /** 商品参加的促销 */
    public static class Promotion {
        /**
         * Only setters are declared, so its three fields can be set through this class but not
         * read back.
         */
        private String promotion_id;
        private String promotion_name;
        private String promotion_type;

        public void setPromotion_id(String promotion_id) {
            this.promotion_id = promotion_id;
        }

        public void setPromotion_name(String promotion_name) {
            this.promotion_name = promotion_name;
        }

        public void setPromotion_type(String promotion_type) {
            this.promotion_type = promotion_type;
        }
    }

    /** 联营商 */
    public static class Collaborator {
        /**
         * Contact name and phone of the collaborator, exposed read-only.
         */
        private String collaborator_name;
        private String contact;
        private String phone;

        public String getCollaborator_name() {
            return collaborator_name;
        }

        public String getContact() {
            return contact;
        }

        public String getPhone() {
            return phone;
        }
    }

    /** 开户自定义字段 */
    public static class FieldData {
        /**
         * One custom field as a name and value pair. The options model keeps the same data as a
         * name-to-value map.
         */
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /** 商品的套餐 */
    public static class GoodsDetailPackage {
        /**
         * save_money and count stay strings as sent; list holds one DetailPackage per package.
         */
        private String save_money;
        private String count;
        private List<DetailPackage> list;

        public String getSave_money() {
            return save_money;
        }

        public String getCount() {
            return count;
        }

        public List<DetailPackage> getList() {
            return list;
        }

        /**
         * Only the pictures of the goods inside the package are kept for each package entry.
         */
        public static class DetailPackage {
            /** 套餐里各商品的图片 */
            private List<String> goods_picture;

            public List<String> getGoods_picture() {
                return goods_picture;
            }
        }
    }
}

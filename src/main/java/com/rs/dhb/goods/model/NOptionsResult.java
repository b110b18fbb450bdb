/*
 * Specs and units of one good, as fetched by the getGoodsOptions request. data holds goods_order
 * with the good's unit names, unit rates, order limits and promotion. first_option lists the
 * first-level specs, and second_option maps each first-level option id to its second-level
 * entries. Each NOptions entry is one priced spec that carries its own cart number and unit; both
 * have setters so a choice can be written back. NumberPrice rows give tiered prices and are also
 * used by the goods detail.
 */
package com.rs.dhb.goods.model;

import java.util.List;
import java.util.Map;

/**
 * 商品的规格与单位
 */
public class NOptionsResult {

    private NOptionsData data;

    public NOptionsData getData() {
        return data;
    }

    public static class NOptionsData {
        private GoodsOrder goods_order;
        private List<FirstOption> first_option;
        /** 一级规格id -> 二级规格 */
        private Map<String, List<NOptions>> second_option;

        public GoodsOrder getGoods_order() {
            return goods_order;
        }

        public List<FirstOption> getFirst_option() {
            return first_option;
        }

        public Map<String, List<NOptions>> getSecond_option() {
            return second_option;
        }
    }

    /**
     * Good-level part of the options reply, as opposed to the per-spec NOptions entries in
     * second_option.
     */
    public static class GoodsOrder {
        private String goods_id;
        private String goods_name;
        private String goods_picture;
        private String goods_model;
        private String goods_type;
        private List<GoodsItem.GoodsNewType> goods_new_type;
        private String is_diff_price;
        /** 基本单位名 */
        private String base_units;
        /** 中包装单位名 */
        private String middle_units;
        /** 大包装单位名 */
        private String container_units;
        /** 订货单位类型 */
        private String order_units;
        /** 中包装折合基本单位 */
        private String base2middle_unit_rate;
        /** 大包装折合基本单位 */
        private String conversion_number;
        /**
         * Minimum order quantity as sent; is_double_sell set to "1" further requires whole
         * multiples of it.
         */
        private String min_order;
        /** "1" 表示须按起订量整倍订购 */
        private String is_double_sell;
        private String limit_order;
        private String limit_units;
        private String inventory_control;
        private String whole_price;
        /**
         * Has a setter, so a promotion can be attached after parsing; its type matches the values
         * in OrgPromotionBean's map, which is keyed by goods id.
         */
        private GoodsItem.GoodsPromotion goodsPromotion;

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_picture() {
            return goods_picture;
        }

        public String getGoods_model() {
            return goods_model;
        }

        public String getGoods_type() {
            return goods_type;
        }

        public List<GoodsItem.GoodsNewType> getGoods_new_type() {
            return goods_new_type;
        }

        public String getIs_diff_price() {
            return is_diff_price;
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

        public String getOrder_units() {
            return order_units;
        }

        public String getBase2middle_unit_rate() {
            return base2middle_unit_rate;
        }

        public String getConversion_number() {
            return conversion_number;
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

        public String getInventory_control() {
            return inventory_control;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public GoodsItem.GoodsPromotion getGoodsPromotion() {
            return goodsPromotion;
        }

        public void setGoodsPromotion(GoodsItem.GoodsPromotion goodsPromotion) {
            this.goodsPromotion = goodsPromotion;
        }

        /** 单位类型对应的单位名 */
        public String getUnitName(String unitsType) {
            // Same rule as in the detail model: an exact "middle_units" or "container_units" picks
            // that name, and anything else, null included, returns base_units. The rates to base
            // units live in base2middle_unit_rate and conversion_number.
            if ("middle_units".equals(unitsType)) {
                return middle_units;
            }
            if ("container_units".equals(unitsType)) {
                return container_units;
            }
            return base_units;
        }

        /** 自定义字段: 名称 -> 值 */
        private java.util.Map<String, String> field_data;

        /**
         * Custom fields keyed by field name; a map here, whereas the detail model uses a list of
         * FieldData pairs.
         */
        public java.util.Map<String, String> getField_data() {
            return field_data;
        }
    }

    /**
     * A first-level spec; its options_id is the key under which second_option holds the matching
     * entries.
     */
    public static class FirstOption {
        private String options_id;
        private String options_name;

        public String getOptions_id() {
            return options_id;
        }

        public String getOptions_name() {
            return options_name;
        }
    }

    /**
     * One selectable spec with its price_id, price, stock, units, tiered prices and current cart
     * state.
     */
    public static class NOptions {
        private String price_id;
        private String options_name;
        private String whole_price;
        /** 购物车里的数量 */
        private String number;
        /** 购物车里的单位类型 */
        private String units;
        /**
         * The unit type used for ordering, while units holds the unit type currently in the cart.
         */
        private String order_units;
        private List<MultiUnitsBean> units_list;
        /** 阶梯价 */
        private List<NumberPrice> number_price;
        /**
         * The raw stock value; show_number holds the stock figure meant for display.
         */
        private String stock;
        /** 显示的库存 */
        private String show_number;
        private String is_out_of_stock;
        private String inventory_control_name;
        private GoodsItem.Promotion default_promotion;

        public String getPrice_id() {
            return price_id;
        }

        public String getOptions_name() {
            return options_name;
        }

        public String getWhole_price() {
            return whole_price;
        }

        public String getNumber() {
            return number;
        }

        public String getUnits() {
            return units;
        }

        public String getOrder_units() {
            return order_units;
        }

        public List<MultiUnitsBean> getUnits_list() {
            return units_list;
        }

        public List<NumberPrice> getNumber_price() {
            return number_price;
        }

        public String getStock() {
            return stock;
        }

        public String getShow_number() {
            return show_number;
        }

        public String getIs_out_of_stock() {
            return is_out_of_stock;
        }

        public String getInventory_control_name() {
            return inventory_control_name;
        }

        public GoodsItem.Promotion getDefault_promotion() {
            return default_promotion;
        }

        /**
         * The number and units setters let this spec's cart quantity and unit type be updated in
         * place.
         */
        public void setNumber(String number) {
            this.number = number;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }

    /**
     * One tier of the tiered prices: price and unit_price apply from the start quantity.
     */
    public static class NumberPrice {
        /** 起订数量 */
        private String start;
        private String price;
        private String unit_price;

        public String getStart() {
            return start;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit_price() {
            return unit_price;
        }
    }
}

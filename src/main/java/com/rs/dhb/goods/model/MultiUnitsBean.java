/*
 * One unit of measure for a good: its unit type, unit name, whole price, discount price and how
 * many base units it equals. All values are kept as strings and are read-only through getters.
 */
package com.rs.dhb.goods.model;

/**
 * 商品的一个计量单位
 */
public class MultiUnitsBean {

    /** base_units / middle_units / container_units */
    private String units_type;
    private String units_name;
    private String whole_price;
    /** 折合基本单位的数量 */
    private String rate_number;
    private String discount_price;

    public String getUnits_type() {
        return units_type;
    }

    public String getUnits_name() {
        return units_name;
    }

    public String getWhole_price() {
        return whole_price;
    }

    public String getRate_number() {
        return rate_number;
    }

    public String getDiscount_price() {
        return discount_price;
    }
}

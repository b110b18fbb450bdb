/*
 * Plain holder of the limits for a quantity input. Stock, minimum and limit are in base units, and
 * cvsNumber converts the chosen unit into base units.
 */
package com.rs.dhb.goods.model;

/**
 * 数量输入框的限制: 库存、起订量、限购 (基本单位) 与所选单位的折合数
 */
public class SimpleEditItem {

    public double maxStock;
    public double minOrder;
    public double limitNumber;
    /** 所选单位折合基本单位的数量 */
    public double cvsNumber;
    public String orderUnit;
    public String chosenUnit;
    public String baseUnit;
    public String is_double_sell;
    public String goodsId;
    public String priceId;
    public boolean isMultiple;
}

/*
 * Converts a stock figure in base units into a whole count of the chosen unit, rounding down.
 */
package com.rs.dhb.goods.helper;

import com.rsung.dhbplugin.number.NumberFormatUtil;

/**
 * 库存 (基本单位) 折成所选单位的整数量
 */
public class StockConverter {

    public static String convert(String units, String base2middle, String conversion, String stock) {
        // For example, stock 25 with container_units and conversion 12 gives floor(25 / 12) = 2.
        long count = (long) Math.floor(NumberFormatUtil.toDouble(stock) / rate(units, base2middle, conversion));
        return String.valueOf(count);
    }

    /** 单位类型折合基本单位的数量; 没有或不大于 0 时按 1 */
    static double rate(String units, String base2middle, String conversion) {
        // Base or unknown unit types use 1.
        double rate = 1;
        if ("middle_units".equals(units)) {
            rate = NumberFormatUtil.toDouble(base2middle);
        } else if ("container_units".equals(units)) {
            rate = NumberFormatUtil.toDouble(conversion);
        }
        return rate > 0 ? rate : 1;
    }
}

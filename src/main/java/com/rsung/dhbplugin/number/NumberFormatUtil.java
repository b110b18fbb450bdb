/*
 * Parses text to numbers with zero as the fallback, and rounds or takes remainders through
 * BigDecimal on the decimal form of a double.
 */
package com.rsung.dhbplugin.number;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字解析与格式化；无法解析的文本按 0 处理
 */
public class NumberFormatUtil {

    public static Double toDouble(String s) {
        try {
            return s == null ? 0d : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static int toInteger(String s) {
        return toDouble(s).intValue();
    }

    /** 保留 digits 位小数（四舍五入） */
    public static String format(double value, int digits) {
        // 2.675 with 2 digits gives "2.68", since valueOf uses the printed decimal rather than the
        // binary value.
        return BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP).toPlainString();
    }

    /** a 除以 b 的余数，按十进制计算避免浮点误差; 同 %, 除以 0 为 NaN */
    public static double remainder(double a, double b) {
        return b == 0 ? Double.NaN : BigDecimal.valueOf(a).remainder(BigDecimal.valueOf(b)).doubleValue();
    }
}

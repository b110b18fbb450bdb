package com.rs.dhb.utils;

import android.app.Application;

import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用与进程信息
 */
public class AmountFormatter {

    /** 当前进程名 */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getAppPackage() {
        return DhbApplication.appContext.getPackageName();
    }

    /** 倒计时 (秒) 的整小时数 */
    public static String getHours(String seconds) {
        return String.valueOf(NumberFormatUtil.toDouble(seconds).longValue() / 3600);
    }

    /** 倒计时 (秒) 不足一小时的分钟数 */
    public static String getMinutes(String seconds) {
        return String.valueOf(NumberFormatUtil.toDouble(seconds).longValue() % 3600 / 60);
    }

    /** 数字保留至多 digits 位小数 (四舍五入), 去掉末尾的 0; digits 为负时不舍入 */
    public static String format(String number, int digits) {
        BigDecimal value = BigDecimal.valueOf(NumberFormatUtil.toDouble(number));
        if (digits >= 0) {
            value = value.setScale(digits, RoundingMode.HALF_UP);
        }
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    /** 数量文字, 同 format */
    public static String formatCount(String count, int digits) {
        return format(count, digits);
    }

    /** 金额: ¥ 加两位小数 */
    public static String formatMoney(double money) {
        return "¥" + NumberFormatUtil.format(money, 2);
    }

    /** 价格文字: ¥ 加两位小数 */
    public static String formatPrice(String price) {
        return formatMoney(NumberFormatUtil.toDouble(price));
    }
}

package com.rs.dhb.utils;

import android.app.Application;

import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 应用与进程信息, 金额格式化
 */
public class AmountFormatter {

    /** 当前进程名 */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getAppPackage() {
        return DhbApplication.appContext.getPackageName();
    }

    /** 金额文字格式化: type 为 1 时保留两位小数, 否则去掉末尾的 0; 无法解析的按 0 */
    public static String format(String value, int type) {
        BigDecimal amount = BigDecimal.valueOf(NumberFormatUtil.toDouble(value));
        return type == 1 ? amount.setScale(2, RoundingMode.HALF_UP).toPlainString()
                : amount.stripTrailingZeros().toPlainString();
    }
}

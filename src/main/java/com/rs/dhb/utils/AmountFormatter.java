package com.rs.dhb.utils;

import android.app.Application;
import android.content.Context;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.text.StringUtil;

/**
 * 应用与进程信息, 金额格式化
 */
public class AmountFormatter {

    /** 当前进程名 */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** 倒计时 (秒) 的整小时数 */
    public static String getHours(String seconds) {
        return String.valueOf(NumberFormatUtil.toDouble(seconds).longValue() / 3600);
    }

    /** 倒计时 (秒) 不足一小时的分钟数 */
    public static String getMinutes(String seconds) {
        return String.valueOf(NumberFormatUtil.toDouble(seconds).longValue() % 3600 / 60);
    }

    /** 数量文字, 同 format */
    public static String formatCount(String count, int type) {
        return format(count, type);
    }

    /** 金额: ¥ 加两位小数 */
    public static String formatMoney(double money) {
        return "¥" + formatDouble(money);
    }

    /** 价格文字: ¥ 加两位小数 */
    public static String formatPrice(String price) {
        return "¥" + format(price, 1);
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

    /** 金额保留两位小数 */
    public static String formatDouble(double value) {
        return format(String.valueOf(value), 1);
    }

    /** 标记为已退出：清掉保存的客户端 skey */
    public static void setLoggedOut(Context context, boolean loggedOut) {
        if (loggedOut) {
            PreferenceHelper.putString(context, "p_skey", null);
            AppHelper.channelCode = null;
        }
    }

    /** 系统设置里有 IM 账号时 IM 可用 */
    public static boolean isImEnabled() {
        return DhbApplication.appConfigData != null && DhbApplication.appConfigData.getIm_set() != null
                && !StringUtil.isEmpty(DhbApplication.appConfigData.getIm_set().getIm_account());
    }

    /** 尺寸资源的像素值 */
    public static float getDimension(int dimenId) {
        return DhbApplication.appContext.getResources().getDimension(dimenId);
    }
}

/*
 * Static helpers for countdown splitting, money and number text, styled price and name spans, plus
 * small app-state lookups from DhbApplication and AppHelper. The money helpers all go through
 * format, which turns the text into a BigDecimal and then either fixes two decimals or strips
 * trailing zeros.
 */
package com.rs.dhb.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.view.CenteredImageSpan;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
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
        // Example: "7384" gives 7384 / 3600 = 2 whole hours.
        return String.valueOf(NumberFormatUtil.toDouble(seconds).longValue() / 3600);
    }

    /** 倒计时 (秒) 不足一小时的分钟数 */
    public static String getMinutes(String seconds) {
        // Takes the remainder after whole hours, then whole minutes: 7384 % 3600 = 184, and 184 /
        // 60 = 3.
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
        // Example: "12.5" gives "12.50" with type 1 and "12.5" otherwise. "100" with another type
        // gives "100", because toPlainString avoids the 1E+2 form that stripTrailingZeros
        // produces.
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
            // Clears the stored skey and the in-memory copy together; passing false changes
            // nothing.
            PreferenceHelper.putString(context, "p_skey", null);
            AppHelper.skey = null;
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

    /** 价格文字 "价格 /单位": 价格部分用 dimenId 的字号 */
    public static SpannableString formatStyledPrice(String text, int dimenId) {
        SpannableString s = new SpannableString(text);
        int end = text.indexOf(" /");
        int size = DhbApplication.appContext.getResources().getDimensionPixelSize(dimenId);
        // Example: "¥12.00 /box" has " /" at index 6, so only "¥12.00" gets the size. Text without
        // " /" gets the size over its whole length.
        s.setSpan(new AbsoluteSizeSpan(size), 0, end < 0 ? text.length() : end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /** 两位小数 */
    public static String formatNumber(double value) {
        return NumberFormatUtil.format(value, 2);
    }

    /** 去掉小数末尾的 0; 不是数字时原样返回 */
    public static String formatDecimal(String value) {
        try {
            BigDecimal n = new BigDecimal(value.trim());
            // Any zero, such as "0.000", returns "0" directly; "2.500" gives "2.5".
            return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return value;
        }
    }

    /** 商品名; iconId 不为 -1 时名字前加这个图标 */
    public static void setNameWithTranslation(TextView view, String name, int iconId) {
        if (iconId == -1) {
            view.setText(name);
            return;
        }
        Drawable icon = view.getResources().getDrawable(iconId);
        // Drawables have empty bounds until set, so without this the span would have no size to
        // draw.
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        // The icon span replaces the first space, and the second space keeps a gap before the
        // name.
        SpannableString s = new SpannableString("  " + name);
        s.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(s);
    }

    /** 要显示的商品标签: 去掉空的 */
    public static <T> List<T> filterNewTypes(String orderUnit, String goodsType, List<T> types) {
        // Always returns a new list: empty for null input, with null entries dropped and order
        // kept.
        List<T> result = new ArrayList<>();
        if (types != null) {
            for (T type : types) {
                if (type != null) {
                    result.add(type);
                }
            }
        }
        return result;
    }
}

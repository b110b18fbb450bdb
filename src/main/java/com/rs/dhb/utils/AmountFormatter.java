package com.rs.dhb.utils;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.view.CenteredImageSpan;
import com.rsung.dhbplugin.number.NumberFormatUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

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

    /** 价格文字 "价格 /单位": 价格部分用 dimenId 的字号 */
    public static SpannableString formatStyledPrice(String text, int dimenId) {
        SpannableString s = new SpannableString(text);
        int end = text.indexOf(" /");
        int size = DhbApplication.appContext.getResources().getDimensionPixelSize(dimenId);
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
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        SpannableString s = new SpannableString("  " + name);
        s.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(s);
    }

    /** 要显示的商品标签: 去掉空的 */
    public static <T> List<T> filterNewTypes(String orderUnit, String goodsType, List<T> types) {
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

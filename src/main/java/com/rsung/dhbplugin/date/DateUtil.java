/*
 * Compares calendar dates given as text and formats the current time with a caller's pattern,
 * building a new formatter on every call.
 */
package com.rsung.dhbplugin.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** 比较两个 yyyy-MM-dd 日期: 前者晚返回 1, 早返回 -1, 同一天返回 0; 不是日期时抛出 IllegalArgumentException */
    public static int compareDate(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        try {
            return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + date1 + " / " + date2, e);
        }
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}

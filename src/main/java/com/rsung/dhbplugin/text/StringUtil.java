/*
 * Null-tolerant string tests for emptiness, blankness and numeric zero, plus a join that puts the
 * separator only between items.
 */
package com.rsung.dhbplugin.text;

import java.util.Collection;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** 为空或只有空白 */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** 为空、空白或数值为 0 */
    public static boolean isBlankOrZero(String s) {
        // Parsing runs only after the pattern matched, so it cannot throw; "0.00" counts as zero.
        return isBlank(s) || (isNumber(s) && Double.parseDouble(s.trim()) == 0);
    }

    /** 是否为数字（可带符号和小数点） */
    public static boolean isNumber(String s) {
        // Accepts "12", "-1.5" and ".5" but not "1." or "1e3".
        return s != null && s.trim().matches("[-+]?\\d+(\\.\\d+)?|[-+]?\\.\\d+");
    }

    public static String join(String separator, Collection<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}

/*
 * Screen measurements in pixels: width and height from the display metrics, the top inset from
 * AppHelper's status bar height, and the bottom inset from the system navigation bar dimension.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.rs.dhb.base.app.AppHelper;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 顶部被状态栏占用的高度 */
    public static int getTopInset(Context context) {
        return AppHelper.getStatusBarHeight(context);
    }

    /** 状态栏高度 */
    public static int getStatusBarHeight(Context context) {
        return AppHelper.getStatusBarHeight(context);
    }

    /** 底部被导航栏占用的高度 */
    public static int getBottomInset(Context context) {
        // The identifier is 0 when the system defines no such dimension, and the inset is then 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

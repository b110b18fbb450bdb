package com.rs.dhb.utils;

import android.app.Application;

import com.rs.dhb.base.app.DhbApplication;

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

    /** 尺寸资源的像素值 */
    public static float getDimension(int dimenId) {
        return DhbApplication.appContext.getResources().getDimension(dimenId);
    }
}

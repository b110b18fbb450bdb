/*
 * Returns the device manufacturer, model name and user-visible OS release string straight from the
 * Build fields.
 */
package com.rsung.dhbplugin.common;

import android.os.Build;

/**
 * 手机型号与系统版本
 */
public class PhoneInfo {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

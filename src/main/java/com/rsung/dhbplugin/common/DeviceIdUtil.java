/*
 * Returns the system ANDROID_ID setting, read through the context's content resolver.
 */
package com.rsung.dhbplugin.common;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备唯一标识
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

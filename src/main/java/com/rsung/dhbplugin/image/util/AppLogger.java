/*
 * Writes msg to the debug log only while the checked flag is true.
 */
package com.rsung.dhbplugin.image.util;

import android.util.Log;

public class AppLogger {

    public static void log(String msg) {
        if (com.orhanobut.logger.d.a) {
            Log.d("AppLogger", msg);
        }
    }
}

// Stand-in for the logger class com.orhanobut.logger.d (not in the served logger): flags a, b, c off; b(String) returns its argument, decoding nothing.
package com.orhanobut.logger;

import android.util.Log;

public class d {

    /** 调试开关 */
    public static boolean a = false;
    public static boolean b = false;
    public static boolean c = false;

    private static final String TAG = "logger";

    public static void a(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static String b(String value) {
        return value;
    }

    public static void b(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void c(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

// Stand-in for Bugly's upgrade entry class com.tencent.bugly.Bugly (not in the served crashreport): keeps the given values.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static Context applicationContext;
    public static String appId;
    public static boolean isDebug;

    public static synchronized void init(Context context, String id, boolean debug) {
        applicationContext = context == null ? null : context.getApplicationContext();
        appId = id;
        isDebug = debug;
    }
}

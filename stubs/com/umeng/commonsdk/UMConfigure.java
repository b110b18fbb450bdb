// Stand-in for the Umeng common SDK (vendor cloud service): keeps the given settings in memory, sends nothing.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context context;
    public static String appKey;
    public static String channel;
    public static int deviceType;
    public static String pushSecret;
    public static boolean logEnabled;
    public static boolean preInitialized;
    public static boolean initialized;

    public static void preInit(Context ctx, String key, String channelName) {
        context = ctx;
        appKey = key;
        channel = channelName;
        preInitialized = true;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * This init only stores its arguments and sets initialized, whereas Umeng's UMConfigure.init
     * starts the SDK and its reporting.
     */
    public static void init(Context ctx, String key, String channelName, int type, String secret) {
        context = ctx;
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
        initialized = true;
    }
}

// Stand-in for the Umeng push SDK (vendor cloud service): counts app starts in memory, registers with no server.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private int appStartCount;
    /** 设备推送 token：没有推送服务器，首次取时在本机生成 */
    private String registrationId;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void onAppStart() {
        appStartCount++;
    }

    public synchronized String getRegistrationId() {
        if (registrationId == null) {
            registrationId = java.util.UUID.randomUUID().toString().replace("-", "");
        }
        return registrationId;
    }
}

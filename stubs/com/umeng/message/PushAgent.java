// Stand-in for the Umeng push SDK (vendor cloud service): counts app starts in memory, registers with no server.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private int appStartCount;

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
}

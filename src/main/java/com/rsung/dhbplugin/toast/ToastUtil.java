/*
 * Shows short toasts through a caller's context or, failing that, the application context saved by
 * init; with neither, or with a null message, nothing happens.
 */
package com.rsung.dhbplugin.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(String msg) {
        show(appContext, msg);
    }

    public static void show(Context context, String msg) {
        Context ctx = context != null ? context : appContext;
        if (ctx != null && msg != null) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        }
    }
}

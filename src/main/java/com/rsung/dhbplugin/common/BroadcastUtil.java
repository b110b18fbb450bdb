/*
 * Sends a broadcast with the given action, copying the extras into the intent when present; a null
 * bundle sends the bare action.
 */
package com.rsung.dhbplugin.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 发送全局广播（接收方以 Context.registerReceiver 注册）
 */
public class BroadcastUtil {

    public static void sendBroadcast(Context context, Bundle extras, String action) {
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}

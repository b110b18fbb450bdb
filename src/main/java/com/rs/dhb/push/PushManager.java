/*
 * Keeps push state in static fields: the application context and the tag array bound to the
 * current account. App start and device-token requests go to the Umeng push agent. clear and stop
 * both set the tags to null, and release does nothing.
 */
package com.rs.dhb.push;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import com.rs.dhb.PushCallback;
import com.umeng.message.PushAgent;

/**
 * 推送：注册设备、绑定标签
 */
public class PushManager {

    private static Context context;
    /** 当前账号绑定的推送标签 */
    private static String[] tags;

    public static void preInit(Context ctx) {
        // Keeps the application context rather than the caller, so the static field holds no
        // activity.
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx) {
        PushAgent.getInstance(ctx).onAppStart();
    }

    /** 退出登录时解除标签 */
    public static void clear() {
        tags = null;
    }

    /** 把设备的推送 token 交给 listener */
    public static void requestDeviceToken(Context ctx, PushCallback.PushCallbackListener listener) {
        try {
            // The token comes from getRegistrationId. If it throws RemoteException, the stack
            // trace is printed and the listener is not called.
            listener.callback(PushAgent.getInstance(ctx).getRegistrationId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /** 绑定服务端给的标签 */
    public static void setTags(String[] newTags) {
        // The array is stored by reference, so later edits to the caller's array show through
        // getTags.
        tags = newTags;
    }

    public static String[] getTags() {
        return tags;
    }

    /** 切到管理端时停止客户端推送 */
    public static void stop() {
        tags = null;
    }

    /** 页面关闭；推送不持有页面资源 */
    public static void release(Activity activity) {
    }
}

package com.rs.dhb.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 推送：注册设备、绑定标签
 */
public class PushManager {

    private static Context context;
    /** 当前账号绑定的推送标签 */
    private static String[] tags;

    public static void preInit(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void init(Context ctx) {
        PushAgent.getInstance(ctx).onAppStart();
    }

    /** 退出登录时解除标签 */
    public static void clear() {
        tags = null;
    }
}

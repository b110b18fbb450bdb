// Stand-in for the NetEase NIM SDK (IM sign-in service): keeps the login info and options in memory, talks to no server.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    public static Context context;
    public static LoginInfo loginInfo;
    public static SDKOptions options;

    public static synchronized void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        context = ctx == null ? null : ctx.getApplicationContext();
        loginInfo = info;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
    }
}

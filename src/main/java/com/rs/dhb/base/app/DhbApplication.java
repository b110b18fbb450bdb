/*
 * Application entry point that publishes itself and its context through static fields. Startup
 * then runs in a fixed order: optional AppInitHelper setup, screen size, per-process WebView
 * directory, toast helper and analytics pre-init. The full SDK set runs through SdkInitializer
 * only when a stored preference matches PluginConstants.REAL_VERSION. It also holds the WeChat
 * access token for the process and closes the ORM database on termination.
 */
package com.rs.dhb.base.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.efs.sdk.launch.LaunchManager;
import com.orhanobut.logger.d;
import com.orm.SugarContext;
import com.rs.dhb.config.APPConfigResult;
import com.rs.dhb.redpack.WxAccessToken;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.AppInitHelper;
import com.rsung.dhbplugin.common.PluginConstants;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.toast.ToastUtil;
import com.umeng.commonsdk.UMConfigure;

public class DhbApplication extends Application {

    public static DhbApplication instance;
    public static Context appContext;
    public static APPConfigResult.APPConfigData appConfigData;

    public static String wxAppId = "";// 微信APPId
    public static String wxAppSecret = "";// 微信APP密钥

    private WxAccessToken wxAccessToken;// 微信AccessToken

    public static Context getAppContext() {
        return appContext;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void addLifecycleCallbacks(
            ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // These assignments must come first. SdkInitializer.initAll and AppHelper.getStringSafe
        // read appContext, instance and fallbackContext, and would see null if they ran later.
        appContext = this;
        instance = this;
        AppHelper.fallbackContext = appContext;

        // 非调试模式下执行初始化
        if (!d.a) {
            AppInitHelper.getInstance().init(appContext);
        }

        // 获取屏幕宽高
        AppHelper.initScreenSize(appContext);
        // Android 9+ WebView 多进程数据目录隔离
        configureWebViewDataDir();
        // 初始化RSung库
        initRsungPlugin();
        // 友盟预初始化
        UMConfigure.preInit(appContext, "", "DHB_NEW_SDK");

        // phone_right_version 匹配时初始化全部SDK
        if (PreferenceHelper.getInt(appContext, "phone_right_version") == PluginConstants.REAL_VERSION) {
            // Any other stored value skips every SDK set up there, such as the ORM database, HTTP
            // client, messaging and push.
            SdkInitializer.initAll();
        }
        
        LaunchManager.onTraceApp(this, "app_onCreate", false);
    }

    /**
     * 初始化RSung库
     */
    private void initRsungPlugin() {
        ToastUtil.init(getAppContext());
    }

    /**
     * Android 9+ (API 28)：为当前进程设置独立的 WebView 数据目录后缀，
     * 避免多个进程共用同一数据目录。
     */
    private void configureWebViewDataDir() {
        // setDataDirectorySuffix exists only from API 28 and must be called before any WebView is
        // created in this process, which is why it runs during onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = AmountFormatter.getProcessName();
            if (!"".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    public WxAccessToken getWxAccessToken() {
        return wxAccessToken;
    }

    public void setWxAccessToken(WxAccessToken wxAccessToken) {
        this.wxAccessToken = wxAccessToken;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Pairs with SugarContext.init in SdkInitializer.initOrmDatabase.
        SugarContext.terminate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The tracing calls bracket super.attachBaseContext; true marks the start of the measured
        // step and false its end.
        LaunchManager.onTraceApp(this, "app_attachBaseContext", true);
        super.attachBaseContext(base);
        LaunchManager.onTraceApp(this, "app_attachBaseContext", false);
    }

}

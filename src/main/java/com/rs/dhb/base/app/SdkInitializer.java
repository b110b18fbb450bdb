/*
 * Starts the third-party SDKs in one pass, called from DhbApplication.onCreate after the
 * application's static context and instance are set. initAll runs the ORM database first, then
 * WeChat keys, image loading and the shared HTTP client. Next come instant messaging, analytics
 * and sharing, crash reporting, routing, the X5 web kernel, skins and one more library
 * initializer. Each private step configures one SDK from constants, preferences or ShareConfig and
 * passes it to that SDK's global entry point. The call order in initAll is the only place the
 * sequence is set.
 */
package com.rs.dhb.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.efs.sdk.net.OkHttpInterceptor;
import com.efs.sdk.net.OkHttpListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.orhanobut.logger.d;
import com.orm.SugarContext;
import com.rs.dhb.R;
import com.rs.dhb.config.ImagePipelineConfigFactory;
import com.rs.dhb.config.ShareConfig;
import com.rs.dhb.location.LocationProvider;
import com.rs.dhb.message.activity.MessageActivity;
import com.rs.dhb.provider.FileProviderUtils;
import com.rs.dhb.push.PushManager;
import com.rs.dhb.utils.AmountFormatter;
import com.rs.dhb.utils.SkinThemeManager;
import com.rs.dhb.utils.StorageUtils;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.thirdparty.sdk.LibraryInitializer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;

/**
 * 第三方 SDK 初始化集中管理，按依赖顺序依次初始化。
 */
public class SdkInitializer {

    // ==================== 友盟配置 ====================
    public static final String umengAppKey = "";
    public static final String umengChannel = "";

    /**
     * 初始化所有 SDK
     */
    public static void initAll() {
        // Reads the context DhbApplication stores in onCreate; if called before that assignment it
        // would be null.
        Context context = DhbApplication.appContext;

        // 数据层
        initOrmDatabase(context);

        // 基础服务
        initWxConfig();
        initFresco(context);
        initHttpClient();

        // NIM 即时通讯
        initNim(context);

        // 其他
        initUmeng(context);
        initBugly(context);
        initArouter(DhbApplication.instance);
        initX5(context);
        initSkin(DhbApplication.instance);
        LibraryInitializer.init(DhbApplication.instance);
    }

    // ==================== 各SDK独立初始化方法 ====================

    /** SQLite ORM 框架 */
    private static void initOrmDatabase(Context context) {
        SugarContext.init(context);
    }

    /** 微信 OpenSDK 配置 */
    private static void initWxConfig() {
        // Copies the WeChat keys into DhbApplication's static fields for other classes; initUmeng
        // later asks ShareConfig for the same values again.
        DhbApplication.wxAppId = ShareConfig.getWXAppID();
        DhbApplication.wxAppSecret = ShareConfig.getWXAppSecret();
    }

    /** Fresco 图片加载库 */
    private static void initFresco(Context context) {
        Fresco.initialize(context, ImagePipelineConfigFactory.getImagePipelineConfig(context));
    }

    /** OkHttp 网络请求客户端 */
    private static void initHttpClient() {
        // The launch-monitoring SDK's event listener and network interceptor observe each request.
        // Both timeouts are 60 * 1000 ms, that is 60 seconds, and OkHttpUtils keeps this client as
        // its shared instance.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .eventListenerFactory(OkHttpListener.get())
                .addNetworkInterceptor(new OkHttpInterceptor())
                .connectTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(60 * 1000, TimeUnit.MILLISECONDS)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    /** 网易云信 NIM 即时通讯 */
    private static void initNim(Context context) {
        // Login info and options are built before NIMClient.init because the SDK takes them at
        // init time; the UI kit is set up only in the main process.
        NIMClient.init(context, buildNimLoginInfo(context), buildNimOptions(context));
        // 以下操作建议在主进程中进行
        if (NIMUtil.isMainProcess(context)) {
            initNimUiKit(context);
        }
    }

    private static LoginInfo buildNimLoginInfo(Context context) {
        // Both stored IM credentials must be non-null to build a LoginInfo; if either is missing,
        // null is passed on to NIMClient.init.
        String accid = PreferenceHelper.getString(context, "IM_account");
        String token = PreferenceHelper.getString(context, "IM_password");
        if (accid != null && token != null) {
            return new LoginInfo(accid, token);
        }
        return null;
    }

    private static SDKOptions buildNimOptions(Context context) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        // Tapping a message notification opens MessageActivity. The LED blinks green for 1000 ms
        // on and 1500 ms off, with ring and vibration enabled.
        statusBarNotificationConfig.notificationEntrance = MessageActivity.class;
        statusBarNotificationConfig.notificationSmallIconId = R.drawable.ic_launcher;
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        statusBarNotificationConfig.ring = true;
        statusBarNotificationConfig.vibrate = true;
        options.statusBarNotificationConfig = statusBarNotificationConfig;

        // SDK 文件夹路径， 用于保存图片、语音、日志等文件
        options.sdkStorageRootPath = StorageUtils.getStorageRoot(context) + "";
        options.preloadAttach = true;
        options.thumbnailSize = 360;

        // UIKit 需要的配置项
        options.userInfoProvider = new UserInfoProvider() {
            // Each method of this provider returns null, so no user info, notifier display name or
            // avatar is supplied from here.
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }
            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionTypeEnum) {
                return null;
            }
            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionTypeEnum, String sessionId) {
                return null;
            }
        };
        return options;
    }

    private static void initNimUiKit(Context context) {
        // NimUIKit.init runs before the custom LocationProvider is registered on the kit.
        NimUIKit.init(context);
        NimUIKit.setLocationProvider(new LocationProvider());
    }

    /** 友盟统计、分享、推送SDK初始化 */
    private static void initUmeng(Context context) {
        // 输出 UMConfigure 类声明的字段信息用于调试
        try {
            // Logs the name and type of each field UMConfigure declares, at error level; if the
            // class is not found, a stack trace is printed and setup continues.
            Class<?> clazz = Class.forName("com.umeng.commonsdk.UMConfigure");
            for (Field f : clazz.getDeclaredFields()) {
                Log.e("xxxxxx", "" + f.getName() + "   " + f.getType().getName());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        UMConfigure.setLogEnabled(d.a);
        Bundle bundle = new Bundle();
        // The bundle is created before init, but enableNetLog is added after it, just before the
        // bundle reaches UMCrash.initConfig.
        UMConfigure.init(context, "", "DHB_NEW_SDK", UMConfigure.DEVICE_TYPE_PHONE, "");
        bundle.putBoolean("enableNetLog", true);
        // 初始化错误分析
        UMCrash.initConfig(bundle);
        // 微信
        PlatformConfig.setWeixin(ShareConfig.getWXAppID(), ShareConfig.getWXAppSecret());
        // The WeChat and QQ share settings both use the same FileProvider authority from
        // FileProviderUtils.
        PlatformConfig.setWXFileProvider(FileProviderUtils.getAuthority(context));
        // QQ分享
        PlatformConfig.setQQZone(ShareConfig.getQQAppID(), ShareConfig.getQQAppSecret());
        PlatformConfig.setQQFileProvider(FileProviderUtils.getAuthority(context));
        // 推送
        PushManager.preInit(context);
        PushManager.init(context);

        // AUTO page mode lets the analytics SDK record activity pages on its own.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /** Bugly 崩溃上报 SDK */
    private static void initBugly(Context context) {
        // 设置开发设备
        CrashReport.setIsDevelopmentDevice(context, d.a);
        // 初始化Bugly
        Bugly.init(context, context.getString(R.string.bugly_app_id), d.a);

        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = AmountFormatter.getProcessName();
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppVersion("");
        strategy.setAppPackageName("");
        // Crash upload is on only when the process name equals the package name or cannot be read
        // (null). For example, a process named package:push does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly崩溃上报
        CrashReport.initCrashReport(context, context.getString(R.string.bugly_app_id), d.a, strategy);
    }

    /** ARouter 路由框架 */
    private static void initArouter(DhbApplication application) {
        // openDebug and openLog must come before ARouter.init to take effect, and both run only
        // when d.a is true.
        if (d.a) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        ARouter.init(application);
    }

    /**
     * X5内核初始化
     */
    private static void initX5(Context context) {
        // No callback is passed, so the result of loading the X5 kernel is not reported back here.
        QbSdk.initX5Environment(context, null);
    }

    /**
     * 皮肤管理初始化
     */
    private static void initSkin(DhbApplication application) {
        // Skins load without an activity, with status bar and window background skinning turned
        // off; SkinThemeManager then loads the app theme.
        SkinCompatManager.withoutActivity(application)
                .setSkinStatusBarColorEnable(false)
                .setSkinWindowBackgroundEnable(false)
                .loadSkin();

        // 初始化皮肤主题管理器
        SkinThemeManager.loadTheme("app");
    }

}

/*
 * Holds process-wide static state and small helpers used across the app. Shared flags, cached
 * session values and screen size sit in public static fields that any class may read or overwrite.
 * The methods wrap activity launches with fixed slide animations, read package metadata, and test
 * company settings held by DhbApplication and MHomeActivity. The screen fields stay 0 until
 * initScreenSize runs. DhbApplication.onCreate calls it and also sets fallbackContext, which
 * getStringSafe falls back on. One static lastClickTime gates the debounced launch for every
 * caller in the process.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;

import com.amap.api.services.core.PoiItem;
import com.orhanobut.logger.d;
import com.rs.dhb.R;
import com.rs.dhb.me.bean.AddressModel;
import com.rsung.dhbplugin.gesture.util.ScreenUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * APP级别的辅助工具类
 */
public class AppHelper {

    // ==================== 全局常量 ====================
    /** 支付页面跳转广播Action */
    public static final String jumpPayPageAction = "broadcast_action_jump_manager_pay_page_by_client";
    
    /** 常用地址广播Action */
    public static final String commonMannerAddrAction = "BROADCAST_ACTION_COMMON_MANNER_ADDR";

    // ==================== 应用状态 ====================
    public static boolean pendingOrderTab = false;
    
    public static boolean isInBackground;
    
    public static boolean isPaused;
    
    public static boolean isFirstLaunch;
    
    public static boolean pendingCategoryTab = false;
    
    public static int packageCount;
    

    
    // ==================== Context相关 ====================
    /** Application级别的fallback Context */
    public static Context fallbackContext;
    
    public static Activity topActivity;
    
    public static Activity lastActivity;

    // ==================== 业务数据缓存 ====================
    public static String currentUserId;
    
    public static String loginToken;
    
    public static String skey;
    
    public static String clientId;
    
    public static String pendingUrl;
    
    public static Bitmap cachedBitmap;
    
    public static List<AddressModel> addressList;
    
    public static String currentCity;
    
    public static PoiItem topPoiItem;

    // ==================== 屏幕相关 ====================
    /** 屏幕宽度（px） */
    public static int screenWidth;
    
    /** 屏幕高度（px） */
    public static int screenHeight;
    
    // ==================== 最后点击时间（防抖用） ====================
    /** 最后点击时间，用于防抖 */
    private static long lastClickTime = 0;

    // ==================== 页面跳转方法 ====================

    /**
     * 从右侧滑入跳转Activity
     */
    public static void startActivitySlideInRight(Intent intent, Activity activity) {
        // overridePendingTransition comes right after startActivity so these enter and exit
        // animations replace the default for this transition; the left and up variants below use
        // the same order.
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 从左侧滑入跳转Activity
     */
    public static void startActivitySlideInLeft(Intent intent, Activity activity) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 从底部弹出跳转Activity
     */
    public static void startActivitySlideUp(Intent intent, Activity activity) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.in_from_down, R.anim.out_to_up);
    }
    


    /**
     * 从右侧滑入跳转Activity（返回结果）
     */
    public static void startActivityForResultSlide(Intent intent, Activity activity, int requestCode) {
        // Uses the same right-slide animation pair as startActivitySlideInRight, but the started
        // activity reports back through onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 带防抖机制的startActivityForResult。
     * 2秒内重复点击会被忽略，防止快速连点导致重复打开Activity。
     */
    public static void startActivityForResultDebounced(Intent intent, Activity activity, int requestCode) {
        // When the shared click timer reports a repeat, nothing is started, so no result will come
        // back for requestCode.
        if (!isRapidClick()) {
            startActivityForResultSlide(intent, activity, requestCode);
        }
    }

    /**
     * 判断是否快速重复点击。
     * @return true 表示2秒内有过点击事件，应忽略本次操作；false 表示正常通过。
     */
    private static boolean isRapidClick() {
        // The window is measured from the last accepted click, not the last attempt. lastClickTime
        // starts at 0, so the first call sees a huge interval, stores the time and returns false.
        // A call 1500 ms later gets 1500 <= 2000 and returns true without moving lastClickTime,
        // and a call at 2500 ms passes again. A gap of exactly 2000 ms still counts as rapid.
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastClickTime;
        if (timeInterval > 2000) {
            lastClickTime = currentTime;
        }
        return timeInterval <= 2000;
    }

    /**
     * 从Fragment以右侧滑入方式跳转Activity（返回结果）
     */
    public static void startFragmentForResult(Intent intent, Fragment fragment, int requestCode) {
        // A null fragment makes this a no-op. The request goes through the fragment so its own
        // onActivityResult gets the result, while the animation must be set on the host activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
            fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    }

    // ==================== 屏幕配置相关 ====================

    /**
     * 初始化屏幕宽度、高度
     */
    public static void initScreenSize(Context context) {
        // Index 0 is taken as width and 1 as height; getScreenDensityLevel reads screenWidth, so
        // this should run first.
        int[] size = ScreenUtils.getScreenSize(context);
        screenWidth = size[0];
        screenHeight = size[1];
    }

    /**
     * 根据屏幕宽度获取密度级别
     */
    public static int getScreenDensityLevel() {
        // Widths of 1080 px or more give 3; anything narrower, including 0 before initScreenSize
        // runs, gives 2.
        if (screenWidth >= 1080) return 3;
        else if (screenWidth >= 720) return 2;
        else return 2;
    }

    // ==================== APP信息相关 ====================

    /**
     * 获取App版本名
     */
    public static String getVersionName(Context context) {
        // Stays null when the package lookup throws, so callers must handle a null version name.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * 获取App版本号
     */
    public static int getVersionCode(Context context) {
        // Falls back to 0 if reading the package info throws.
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * 获取App包名
     */
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
    
    public static String getAppVersion() {
        String optionsSuffix = d.b ? "" : "";
        return optionsSuffix + "";
    }
    
    /**
     * 获取APP签名SHA1
     */
    public static String getSignatureSha1(Context context) {
        // Only the first signing certificate is hashed. Each digest byte is masked with 0xFF to
        // drop sign extension, so byte -13 prints as F3 rather than FFFFFFF3, and single digits
        // get a leading zero, so 0x0A becomes 0A. The 20-byte SHA-1 becomes 40 uppercase hex
        // characters. Null is returned if the package or the algorithm is not found.
        String sHA1 = null;
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                String appendString = Integer.toHexString(0xFF & b).toUpperCase(
                        Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
            }
            sHA1 = hexString.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sHA1;
    }


    // ==================== 安全工具方法 ====================

    /**
     * 安全的getString调用，检查空值防止NPE。
     *
     * @param context Activity或任意Context，为null时使用Application级别的fallback
     * @param resId   字符串资源ID
     * @return 字符串内容，context为null时返回空字符串
     */
    public static String getStringSafe(Context context, int resId) {
        // A null context falls back to the application context set in DhbApplication.onCreate;
        // getString is skipped only when both are null.
        Context ctx = (context != null) ? context : fallbackContext;
        return (ctx != null) ? ctx.getString(resId) : "";
    }

    // ==================== 公司状态判断方法 ====================

    /**
     * 根据应用配置中公司特性的ISS判断
     */
    public static boolean isCompanyIss() {
        // The checks short-circuit, so false is returned instead of throwing while the config data
        // or its company feature block is not yet loaded.
        return DhbApplication.appConfigData != null
                && DhbApplication.appConfigData.getCompany_feature() != null
                && "".equals(DhbApplication.appConfigData
                .getCompany_feature().getIss());
    }

    public static boolean isHomeCompanyIss() {
        // Same test as isCompanyIss, but against the manager-side system info held statically on
        // MHomeActivity, so the two can differ depending on which data has loaded.
        return MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getCompany_feature() != null
                && "".equals(MHomeActivity.managerSystemInfo.getCompany_feature()
                .getIss());
    }

    public static boolean isCollaboratorIss() {
        // Reads the collaborator field of the same MHomeActivity company feature block, with the
        // same null guards.
        return MHomeActivity.managerSystemInfo != null
                && MHomeActivity.managerSystemInfo.getCompany_feature() != null
                && "".equals(MHomeActivity.managerSystemInfo.getCompany_feature()
                .getIss_collaborator());
    }

    // ==================== 数据验证方法 ====================

    /**
     * 验证密码有效性（6-30字符）
     */
    public static boolean isValidPassword(String pass) {
        return pass.matches("") && pass.length() > 5 && pass.length() <= 30;
    }

    // ==================== 页面规格方法 ====================
    
    /**
     * 获取状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform dimen is absent, and then 0 px is returned
        // without a lookup.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断系统版本是否不低于KITKAT（19，Android 4.4）
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }


    public static int getDialogHeightDp() {
        return 460;
    }
}

package com.rs.dhb.config;

import android.content.Context;
import android.preference.PreferenceManager;

import com.rs.dhb.base.app.DhbApplication;

/**
 * 常量与服务地址. BaseUrl / H5Url 默认指向本机, 启动时可改成接口服务的地址.
 */
public class C {

    /** 接口地址 (表单字段 c, a, val 提交到这里) */
    public static String BaseUrl = "http://127.0.0.1:8080/api";

    /** H5首页地址 */
    public static String H5Url = "http://127.0.0.1:8080/files/h5/index.html";

    /** 微信支付预下单: 接在 BaseUrl 后面, 由本机的接口服务回答 */
    public static String WxAppPayPath = "?a=app_pay&plat=android";
    /** 主题包下载地址（后接 "<主题id>-<密度等级>.zip"） */
    public static String ThemeUrl = "http://127.0.0.1:8080/files/custom_theme/android/";

    /** 支付页面的 Referer */
    public static final String WeChatPayUrl = "http://127.0.0.1:8080/";

    /** 账户余额变动标记的偏好键 */
    public static final String accountMoney = "account_money";

    public static String getDeviceType() {
        return "android";
    }

    public static String getAppType() {
        return "client";
    }

    /** 当前公司ID: 首页保存在偏好 companyid 里, 没有时为空串 */
    public static String getCurrentCompanyId() {
        Context context = DhbApplication.appContext;
        if (context == null) {
            return "";
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getString("companyid", "");
    }

    /** 当前公司是否是给定的公司 */
    public static boolean needExtraDeal(String companyId) {
        return companyId != null && companyId.equals(getCurrentCompanyId());
    }
}

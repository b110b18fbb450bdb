/*
 * Exposes fixed application ids and secrets for the WeChat and QQ share platforms through static
 * getters; each getter returns its constant unchanged.
 */
package com.rs.dhb.config;

/**
 * 第三方分享平台的应用配置
 */
public class ShareConfig {

    private static final String WX_APP_ID = "";
    private static final String WX_APP_SECRET = "";
    private static final String QQ_APP_ID = "";
    private static final String QQ_APP_SECRET = "";

    public static String getWXAppID() {
        return WX_APP_ID;
    }

    public static String getWXAppSecret() {
        return WX_APP_SECRET;
    }

    public static String getQQAppID() {
        return QQ_APP_ID;
    }

    public static String getQQAppSecret() {
        return QQ_APP_SECRET;
    }
}

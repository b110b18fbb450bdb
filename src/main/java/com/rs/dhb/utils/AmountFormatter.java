package com.rs.dhb.utils;

import android.app.Application;
import android.content.Context;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.common.PreferenceHelper;
import com.rsung.dhbplugin.text.StringUtil;

/**
 * 应用与进程信息
 */
public class AmountFormatter {

    /** 当前进程名 */
    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getAppPackage() {
        return DhbApplication.appContext.getPackageName();
    }

    /** 标记为已退出：清掉保存的客户端 skey */
    public static void setLoggedOut(Context context, boolean loggedOut) {
        if (loggedOut) {
            PreferenceHelper.putString(context, "p_skey", null);
            AppHelper.channelCode = null;
        }
    }

    /** 系统设置里有 IM 账号时 IM 可用 */
    public static boolean isImEnabled() {
        return DhbApplication.appConfigData != null && DhbApplication.appConfigData.getIm_set() != null
                && !StringUtil.isEmpty(DhbApplication.appConfigData.getIm_set().getIm_account());
    }
}

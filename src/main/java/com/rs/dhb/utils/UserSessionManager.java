/*
 * Ends a client session by wiping the persisted skey and AppState, resetting the in-memory session
 * fields, then finishing the activity.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.base.app.AppHelper;
import com.rs.dhb.base.app.DhbApplication;
import com.rsung.dhbplugin.common.PreferenceHelper;

import data.dhb.AppState;

/**
 * 客户端会话：管理端代下单结束时清掉客户端的数据
 */
public class UserSessionManager {

    /** 退出代下单，回到下面的管理端页面 */
    public void logout(Activity activity) {
        clearLocalData(activity);
        releaseResources();
        activity.finish();
    }

    /** 清掉本地保存的客户端数据 */
    public void clearLocalData(Context context) {
        PreferenceHelper.putString(context, "p_skey", null);
        AppState.clear();
    }

    /** 释放内存里的客户端会话 */
    public void releaseResources() {
        // The in-memory counterpart of clearLocalData; without it AppHelper.skey keeps its old
        // value until the process ends.
        AppHelper.skey = null;
        AppHelper.isFirstLaunch = false;
        DhbApplication.appConfigData = null;
    }
}

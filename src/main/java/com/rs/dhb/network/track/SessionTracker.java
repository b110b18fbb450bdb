/*
 * Stores the given activity in the static AppHelper.topActivity, replacing any earlier one; this
 * class never clears it.
 */
package com.rs.dhb.network.track;

import android.app.Activity;

import com.rs.dhb.base.app.AppHelper;

/**
 * 记录当前在前台的页面
 */
public class SessionTracker {

    public static void track(Activity activity) {
        AppHelper.topActivity = activity;
    }
}

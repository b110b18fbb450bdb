/*
 * Process-wide crash recorder. init installs the singleton as the default uncaught-exception
 * handler. On a crash it stores the exception text and AppState.currentPage in preferences, then
 * passes the crash on to the handler that was installed before it.
 */
package com.rs.dhb.utils;

import android.content.Context;

import com.rsung.dhbplugin.common.PreferenceHelper;

import data.dhb.AppState;

/**
 * 记录未捕获的崩溃（crash_info / crash_page），下次进入首页时上传
 */
public class AppInitHelper implements Thread.UncaughtExceptionHandler {

    private static final AppInitHelper instance = new AppInitHelper();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static AppInitHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // The check stops a second init call from saving this handler as its own predecessor,
        // which would make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // 存成 "类型: 信息"，首页上传时取冒号前的类型
        PreferenceHelper.putString(context, "crash_info", e.getClass().getName() + ": " + e.getMessage());
        PreferenceHelper.putString(context, "crash_page", AppState.currentPage);
        // Preferences are written before forwarding because the previous handler, such as the
        // platform default, may end the process.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }
    }
}

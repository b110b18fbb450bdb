/*
 * Builds paths to an images folder inside the app's external or internal files directory.
 */
package com.rs.dhb.config;

import com.rs.dhb.base.app.DhbApplication;

/**
 * 应用使用的文件目录
 */
public class FileDirs {

    /** 图片目录（外部存储） */
    public static String imageDir = getImageDir();

    /** 应用内部图片目录 */
    public static String getInnerImageDir() {
        return DhbApplication.appContext.getFilesDir().getAbsolutePath() + "/images";
    }

    /**
     * Runs once during class initialization, so DhbApplication.appContext must already be set by
     * then.
     */
    private static String getImageDir() {
        java.io.File dir = DhbApplication.appContext.getExternalFilesDir(null);
        // Uses the internal files directory when the external one comes back null.
        return (dir != null ? dir : DhbApplication.appContext.getFilesDir()).getAbsolutePath() + "/images";
    }
}

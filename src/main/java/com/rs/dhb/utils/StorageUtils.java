/*
 * Picks the root directory for SDK files, preferring app-specific external storage.
 */
package com.rs.dhb.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /** SDK 文件根目录：外部存储不可用时用内部存储 */
    public static String getStorageRoot(Context context) {
        // Returns null when external storage is unavailable, hence the fallback to internal
        // storage.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}

// Stand-in for the NetEase NIM UIKit's file helper (IM sign-in service): checks a path on disk.
package com.netease.nim.uikit.common.util.file;

import java.io.File;

public class AttachmentStore {

    public static boolean isFileExist(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}

/*
 * Deletes directory trees, saves an HTTP response body to a file and unpacks zip archives, all
 * streaming through one shared buffer-copy loop.
 */
package com.rsung.dhbplugin.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.Response;

/**
 * 文件读写工具
 */
public class FileHelper {

    /** 文件扩展名对应的 MIME 类型 */
    public enum MIME {
        /**
         * Only JavaScript is mapped; name holds the MIME string.
         */
        js("application/javascript");

        public final String name;

        MIME(String name) {
            this.name = name;
        }
    }

    /** 删除目录及其中的全部文件 */
    public static void deleteDir(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable directory, which ends the
        // recursion; children go first because a directory must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 把响应体保存为 dir/name */
    public static File saveToFile(Response response, String dir, String name) throws IOException {
        File file = new File(dir, name);
        // Creates any missing directories so opening the output stream does not fail on a new
        // path.
        file.getParentFile().mkdirs();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        return file;
    }

    /** 解压 zip 到 destDir */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        // Reading zin stops at the end of the current entry, and only os is closed
                        // here, so the archive stays open for the next entry.
                        copy(zin, os);
                    }
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}

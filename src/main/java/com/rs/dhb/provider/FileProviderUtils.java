/*
 * Builds content URIs for app files through the support FileProvider, using an authority derived
 * from the package name.
 */
package com.rs.dhb.provider;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtils {

    /** 与 AndroidManifest 中 provider 的 authorities 一致 */
    public static String getAuthority(Context context) {
        // Example: package com.example.app gives the authority com.example.app.fileprovider.
        return context.getPackageName() + ".fileprovider";
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }
}

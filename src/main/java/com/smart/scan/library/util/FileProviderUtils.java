/*
 * Builds content URIs for local files through the androidx FileProvider, using an authority
 * derived from the app's package name. getUriForPath wraps getUriForFile and turns any exception
 * thrown on the way into a null result.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 通过FileProvider获取文件Uri
 */
public class FileProviderUtils {
    /**
     * Appended to the package name to form the authority, so package "a.b" gives
     * "a.b.fileprovider". The provider declared in the manifest must use the same authority
     * string.
     */
    public static final String fileProviderSuffix = ".fileprovider";

    private static String getFileProviderAuthority(Context context){
        String result = "";
        if(null != context){
            String packageName = context.getPackageName();
            result = packageName + fileProviderSuffix;
        }
        return result;
    }

    /**
     * 将file转成provider的Uri
     */
    public static Uri getUriForFile(Context context, File file){
        Uri result = null;
        if(null==context
                ||null==file){
            return result;
        }
        String authority  = getFileProviderAuthority(context);
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths, and nothing here catches it.
        result = FileProvider.getUriForFile(context, authority, file);
        return result;
    }

    /**
     *  将filePath转成provider的Uri
     */
    public static Uri getUriForPath(Context context, String filePath){
        Uri result = null;
        try {
            result = getUriForFile(context, new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

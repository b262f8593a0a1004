/*
 * Wraps PackageManager lookups for package metadata: the icon inside an APK file, the list of
 * installed package names, version codes and names of this app or of other packages, this app's
 * manifest meta-data and label, and the WebView package version. Most methods return a fixed value
 * instead of throwing when the Context is null, the input is empty or the lookup fails: "" for
 * strings, NO_VERSION or 0 for ints, null for the icon and the pair, and false for the checks. The
 * WebView version is cached in a static field after the first successful read.
 */
package com.smart.scan.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.List;

import org.json.JSONObject;

public class PackageUtils {

    private static final String TAG = "PackageUtils";
    /**
     * Returned only by getPackageVersionCode. By contrast, getAppVersionCode returns 0 when its
     * lookup fails.
     */
    private static final int NO_VERSION = -1;
    /**
     * Stays null until a lookup succeeds. It is then reused for the life of the process.
     */
    private static String webViewVersion;

    private PackageUtils(){

    }

    /**
     * Parses the archive at the given path without installing it. Info parsed from an archive has
     * no source location, and loadIcon reads resources from the sourceDir and publicSourceDir
     * paths, so both are pointed at the archive before loading. An unparsable file returns null.
     */
    public static Drawable loadIconFromApk(Context context, String path){
        if(context == null || TextUtils.isEmpty(path)){
            return null;
        }

        PackageManager pm = context.getApplicationContext().getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if(info != null && info.applicationInfo != null){
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            return appInfo.loadIcon(pm);
        }
        return null;
    }

    /**
     * Joins package names with commas and drops the trailing separator, so "a," then "b," gives
     * "a,b,", which is cut to "a,b". Returns "" when the lookup throws or no packages come back.
     */
    public static String getInstalledPackageNames(Context context){
        if(context == null){
            return "";
        }
        List<PackageInfo> installedPackages = null;
        String packageNames = "";

        try {
            installedPackages = context.getApplicationContext().getPackageManager().getInstalledPackages(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(installedPackages != null && !installedPackages.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            PackageInfo info;
            int count = installedPackages.size();
            for (int i = 0; i < count; i++) {
                info = installedPackages.get(i);
                sb.append(info.packageName);
                sb.append(",");
            }
            int len = sb.length();
            if(len > 0) {
                --len;
                packageNames = sb.substring(0, len);
            }
        }

        return packageNames;
    }

    /**
     * Produces JSON such as {"versionCode":12,"versionName":"1.2"}. JSONObject.put drops the key
     * when the value is null, so a package with no versionName yields only versionCode. A package
     * that is not installed yields "".
     */
    public static String getPackageVersionJson(Context context, String packageName) {
        String versionJson = "";
        if(context == null || TextUtils.isEmpty(packageName)){
            return versionJson;
        }
        try {
            PackageInfo info = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            JSONObject object = new JSONObject();
            object.put("versionCode", info.versionCode);
            object.put("versionName", info.versionName);
            versionJson = object.toString();
        }catch (Exception e){
            e.printStackTrace();
        }

        return versionJson;
    }

    /**
     * Unlike most methods here, this catches nothing, so exceptions from the label lookup reach
     * the caller.
     */
    public static String getAppLabel(Context context){
        if(context == null){
            return "";
        }
        PackageManager pm = context.getApplicationContext().getPackageManager();
        return context.getApplicationContext().getApplicationInfo().loadLabel(pm).toString();
    }

    /**
     * Reads a key from this app's manifest meta-data. A non-empty string value is returned as is.
     * Integer values make getString return null, so the code falls back to getInt and a value of 5
     * becomes "5". A key holding an empty string or another type yields "0". If getPackageName
     * returns "", the lookup throws and the method returns "".
     */
    public static String getMetaDataValue(final Context context, String key){
        if(context == null || TextUtils.isEmpty(key)){
            return "";
        }
        ApplicationInfo appInfo;
        try{
            appInfo = context.getPackageManager().getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        if(appInfo != null){
            BaseBundle metaData = appInfo.metaData;
            if(metaData != null && metaData.containsKey(key)){
                String value = appInfo.metaData.getString(key);
                if(!TextUtils.isEmpty(value)){
                    return value;
                }else {
                    return "" + appInfo.metaData.getInt(key);
                }
            }
        }

        return "";
    }

    /**
     * Returns null on any failure, without logging, so callers must check for null.
     */
    private static PackageInfo getOwnPackageInfo(Context context, int flags){
        if(context == null){
            return null;
        }
        PackageInfo info;
        try{
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        }catch (Exception e){
            info = null;
        }

        return info;
    }

    private static PackageInfo getOwnPackageInfo(Context context){
        return getOwnPackageInfo(context, 0);
    }

    /**
     * Reads the name back from PackageInfo rather than returning context.getPackageName()
     * directly. Both a missing package and a runtime failure in the lookup return "".
     */
    public static String getPackageName(Context context){
        if(context == null){
            return "";
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only a non-empty cached value short-circuits the lookup. If the first lookup fails, the
     * method returns the still-null field rather than "", and a failed lookup is retried on the
     * next call.
     */
    public static String getWebViewVersion(final Context context){
        if(context == null){
            return "";
        }
        if(!TextUtils.isEmpty(webViewVersion)){
            return webViewVersion;
        }
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.google.android.webview", 0);
            webViewVersion = packageInfo.versionName;
        }catch (Exception e){
            e.printStackTrace();
        }
        return webViewVersion;
    }

    /**
     * Looks up this app's own package. It returns 0 when that lookup fails, unlike the NO_VERSION
     * value used for other packages.
     */
    public static int getAppVersionCode(Context context){
        if(context == null){
            return 0;
        }
        PackageInfo packageInfo = getOwnPackageInfo(context.getApplicationContext());
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    public static int getPackageVersionCode(Context context, String packageName){
        if(context == null || TextUtils.isEmpty(packageName)){
            return NO_VERSION;
        }
        try{
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        }catch (Exception e){
            e.printStackTrace();
        }
        return NO_VERSION;
    }

    /**
     * Returns the (versionName, versionCode) pair for the named package, or null on empty input or
     * when the package is not found.
     */
    public static Pair<String, Integer> getVersionPair(Context context, String packageName){
        if(context == null || TextUtils.isEmpty(packageName)){
            return null;
        }
        try{
            PackageInfo info = context.getApplicationContext().getPackageManager()
                    .getPackageInfo(packageName, 0);
            return new Pair<>(info.versionName, info.versionCode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static String getPackageVersionName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            return context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersionName(Context context){
        if(context == null){
            return "";
        }
        PackageInfo packageInfo = getOwnPackageInfo(context.getApplicationContext());
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Treats the file as an APK only if the package manager can parse it, regardless of its
     * extension.
     */
    public static boolean isPackageArchive(Context context, String filepath){
        if(context == null || TextUtils.isEmpty(filepath)){
            return false;
        }
        try{
            PackageInfo packageInfo = context.getApplicationContext().getPackageManager()
                    .getPackageArchiveInfo(filepath, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * getPackageInfo throws for a package that is not installed, so reaching the return means the
     * package was found. The empty catch also turns any other failure into false.
     */
    public static boolean isPackageInstalled(Context context, String pkgName){
        if(context == null || TextUtils.isEmpty(pkgName)){
            return false;
        }
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}

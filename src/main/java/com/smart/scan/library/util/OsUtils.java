/*
 * Works out the device's vendor ROM name and version by reading Android system properties through
 * reflection on android.os.SystemProperties, and offers standalone device checks: SDK level,
 * display notch, ADB setting, a su binary on PATH, keyguard, screen state and Xposed classes on
 * the main thread's stack. The ROM name and version are resolved lazily by initRomInfo the first
 * time getRomName or getRomVersion is called, and both getters read the same static fields.
 * isAdbEnabled, isKeyguardLocked and isScreenOn read the application Context from AppInfo, so that
 * Context must be set up before they are called.
 */
package com.smart.scan.library.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.smart.scan.library.log.Logger;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class OsUtils {
    private static final String colorOsName = "Color OS";
    private static final String os360Name = "360os";
    private static final String funtouchOsName = "Funtouch OS";
    private static final String emuiName = "EMUI";
    private static final String amigoName = "Amigo";
    private static final String flymeOsName = "Flyme OS";
    private static final String miuiName = "MIUI";
    private static final String smartisanOsName = "smartisan os";
    private static final String emuiDisplayName = "EMUI";
    private static final String didoName = "Dido";
    private static final String smartisanBrand = "smartisan";
    private static final String huaweiBrand = "huawei";
    private static final String honorBrand = "honor";
    private static final String oppoBrand = "oppo";
    private static final String vivoBrand = "vivo";
    private static final String koobeeBrand = "koobee";
    private static final String xiaomiBrand = "xiaomi";
    private static final String yunosBrand = "yunos";
    private static final String gioneeBrand = "gionee";
    private static final String meizuBrand = "meizu";
    private static final String brandProperty = "ro.product.brand";
    private static final String emuiVersionProperty = "ro.build.version.emui";
    private static final String displayIdProperty = "ro.build.display.id";
    private static final String displayIdKey = "ro.build.display.id";
    private static final String emuiVersionKey = "ro.build.version.emui";
    private static final String yunosVersionProperty = "ro.yunos.version";
    private static final String qikuVersionProperty = "ro.qiku.version.release";
    private static final String yulongVersionProperty = "ro.yulong.version.release";
    private static final String incrementalVersionProperty = "ro.build.version.incremental";
    private static final String systemVersionProperty = "ro.product.system.version";
    private static final String smartisanVersionProperty = "ro.smartisan.version";
    private static final String vivoDisplayIdProperty = "ro.vivo.os.build.display.id";
    private static final String opporomVersionProperty = "ro.build.version.opporom";

    /**
     * These start empty and stay empty when no property or brand matches or reflection fails; only
     * initRomInfo and its two read helpers write them.
     */
    private static String romVersion = "";
    private static String romName = "";

    /**
     * Zero means the SDK level has not been read yet, which works because a real SDK level is
     * never 0.
     */
    private static int cachedSdkInt;
    private static String cachedRelease;
    /**
     * Set in the finally block of initRomInfo, so a lookup that throws or finds nothing is still
     * not retried.
     */
    private static boolean initialized;

    /**
     * Calls SystemProperties.get with the YunOS version key. A non-blank result sets romName to
     * the YunOS brand and romVersion to the raw value, then returns true. A null method, a blank
     * value or any exception from the call returns false and leaves both fields unchanged.
     */
    private static boolean readYunosVersion(Method method){
        if(method == null){
            return false;
        }

        boolean value = false;
        try{
            String version = (String) method.invoke(null, yunosVersionProperty);
            // The second check rejects whitespace-only values such as "  ", which pass the first
            // isEmpty check.
            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(version.trim())) {
                romName = yunosBrand;
                romVersion = version;
                value = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return value;
    }

    public static int getSdkInt(){
        if(cachedSdkInt == 0) {
            cachedSdkInt = Build.VERSION.SDK_INT;
        }
        return cachedSdkInt;
    }

    public static String getRelease(){
        if(cachedRelease == null){
            cachedRelease = Build.VERSION.RELEASE;
        }
        return cachedRelease;
    }

    /**
     * Splits PATH on colons, so "/system/bin:/system/xbin" gives two entries. Returns null rather
     * than an empty list when PATH is unset or empty, which isDeviceRooted checks for.
     */
    private static List<String> getPathEntries() {
        String pathString = System.getenv("PATH");
        if(TextUtils.isEmpty(pathString)){
            return null;
        }
        return Arrays.asList(pathString.split(":"));
    }

    public static String getRomName() {
        if (!initialized) {
            initRomInfo();
        }
        return romName;
    }

    /**
     * On API 28 and later, reads the display cutout from the decor view's root insets and reports
     * a notch when it has at least one bounding rect. Those insets are null until the view is
     * attached, so an earlier call yields false. Below API 28, reads the integer property
     * "ro.miui.notch" with a default of 0 and treats only 1 as a notch. Any exception yields
     * false.
     */
    public static boolean hasNotch(Activity activity) {
        if(activity == null){
            return false;
        }
        boolean ret = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try{
                View decorView = activity.getWindow().getDecorView();
                WindowInsets insets = decorView.getRootWindowInsets();
                if(insets != null){
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if(displayCutout != null){
                        List<Rect> rects = displayCutout.getBoundingRects();
                        if (rects != null && rects.size() > 0) {
                            ret = true;
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                Object invoke = get.invoke(null, "ro.miui.notch", 0);
                // The reflective result is an Integer, which the cast unboxes before the
                // comparison.
                ret = ((int) invoke) == 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log("OSUtils", "hasNotch: " + ret);
        return ret;
    }

    public static String getRomVersion() {
        if (!initialized) {
            initRomInfo();
        }
        return romVersion;
    }

    /**
     * Tries the qiku release key first and falls back to the yulong key only when the first is
     * blank. Either key maps to the 360os name, and a non-blank value is stored as the version
     * without trimming.
     */
    private static boolean readQikuOrYulongVersion(Method method) {
        if(method == null){
            return false;
        }

        boolean value = false;
        try{
            String version = (String) method.invoke(null, qikuVersionProperty);
            if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(version.trim())) {
                romName =  os360Name;
                romVersion = version;
                value = true;
            }else{
                version = (String) method.invoke(null, yulongVersionProperty);
                if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(version.trim())) {
                    romName =  os360Name;
                    romVersion = version;
                    value = true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Checks run in a fixed order: the 360 properties, then YunOS, then a switch on the lowercased
     * brand property. The first match wins and returns. For example, brand "Xiaomi" becomes
     * "xiaomi", which selects MIUI and the incremental build version key. An empty or null brand
     * skips the switch, so versionKey stays null and nothing more is read.
     */
    private static void initRomInfo() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method method = props.getMethod("get", String.class);

            if (readQikuOrYulongVersion(method)) {
                return;
            } else if (readYunosVersion(method)) {
                return;
            } else {
                String brand = (String) method.invoke(null, brandProperty);
                String versionKey = null;
                if (!TextUtils.isEmpty(brand)) {
                    switch (brand.toLowerCase()) {
                        case gioneeBrand: {
                            romName = amigoName;
                            versionKey = displayIdProperty;
                            break;
                        }
                        case xiaomiBrand: {
                            romName = miuiName;
                            versionKey = incrementalVersionProperty;
                            break;
                        }
                        case meizuBrand: {
                            romName = flymeOsName;
                            versionKey = displayIdProperty;
                            break;
                        }
                        case koobeeBrand: {
                            romName = didoName;
                            versionKey = systemVersionProperty;
                            break;
                        }
                        // Huawei and Honor devices share the EMUI name and the EMUI version
                        // property.
                        case huaweiBrand:
                        case honorBrand: {
                            versionKey = emuiVersionProperty;
                            romName = emuiDisplayName;
                            break;
                        }
                        case oppoBrand: {
                            romName = colorOsName;
                            versionKey = opporomVersionProperty;
                            break;
                        }
                        case smartisanBrand: {
                            romName = smartisanOsName;
                            versionKey = smartisanVersionProperty;
                            break;
                        }
                        case vivoBrand: {
                            romName = funtouchOsName;
                            versionKey = vivoDisplayIdProperty;
                            break;
                        }
                        // An unknown brand clears both fields, so both getters return "".
                        default: {
                            romName = "";
                            romVersion = "";
                            versionKey = null;
                            break;
                        }
                    }
                }

                if (!TextUtils.isEmpty(versionKey)) {
                    String version = (String) method.invoke(null, versionKey);
                    if (!TextUtils.isEmpty(version)) {
                        // keep the version from its first digit on
                        for (int i = 0; i < version.length(); ++i) {
                            char ch = version.charAt(i);
                            if (Character.isDigit(ch)) {
                                romVersion = version.substring(i);
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the early returns as well, so every path through this method marks the
            // lookup as done.
            initialized = true;
        }
    }

    /**
     * The comparison is inclusive, so passing the device's own SDK level returns true. Non-positive
     * arguments always return false.
     */
    public static boolean isSdkAtLeast(int sdk){
        return sdk > 0 && Build.VERSION.SDK_INT >= sdk;
    }

    @SuppressLint("InlinedApi")
    public static boolean isAdbEnabled(){
        try{
            OsUtils.getSdkInt();
            // A missing setting, or a null Context from AppInfo, throws; the catch turns that into
            // false. Any value above 0 counts as enabled.
            return Settings.Secure.getInt(AppInfo.getAppContext().
                    getContentResolver(), Settings.Secure.ADB_ENABLED) > 0;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks for a file named su in each PATH directory and returns true on the first match. When
     * PATH is unset, it returns false without checking anything.
     */
    public static boolean isDeviceRooted() {
        List<String> pathEntries = getPathEntries();
        if(pathEntries != null){
            for(String path : pathEntries){
                // An empty PATH entry, such as one produced by "a::b", becomes the path "/su".
                if(new File(path + "/su").exists()){
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBelowAndroid10(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public static boolean isCheckDisabled(){
        return false;
    }

    /**
     * Returns false when the keyguard service is unavailable. Otherwise it reports whether the
     * lock screen is currently showing.
     */
    public static boolean isKeyguardLocked(){
        KeyguardManager keyguardManager =
                (KeyguardManager) AppInfo.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }

    public static boolean isScreenOn(){
        PowerManager pm = (PowerManager) AppInfo.getAppContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive is true while the device is awake and ready for input, which is used here
        // as "screen on".
        return pm != null && pm.isInteractive();
    }

    /**
     * Takes a snapshot of the main thread's current stack, which may be taken from another thread.
     * It walks the stack from the outermost frame inward and returns true on the first class name
     * containing "XposedBridge" or the lowercase "xposed". The match is case-sensitive, so the
     * check needs both strings. Any exception returns false.
     */
    public static boolean isXposedHooked() {
        try{
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] elements = mainThread.getStackTrace();
            for (int i = elements.length - 1; i >= 0; i--) {
                String clzName = elements[i].getClassName();
                if (clzName.contains("XposedBridge")
                        || clzName.contains("xposed"))
                    return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Keeps process-wide app settings in static fields that startup code fills through the setters and
 * any code reads through the getters. The device id is fetched lazily from DeviceIdHelper using
 * the store key. When that lookup yields nothing, the configured fallback id is used and the
 * missing flag records it. The version name is read lazily from the package manager, while the
 * version code comes only from its setter.
 */
package com.smart.scan.library.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.smart.scan.library.account.IAccountProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppInfo {
    private static final String DEFAULT_STORE_KEY = "gf_default";
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static IAccountProvider accountProvider;
    private static String deviceId;
    private static String appId;
    private static String channel;
    private static String buildFlavor;
    private static String storeKey = DEFAULT_STORE_KEY;
    private static String fallbackDeviceId;
    private static int versionCode;
    private static String versionName;
    /**
     * Atomic, so the result of the last lookup is visible to other threads.
     */
    private static final AtomicBoolean deviceIdMissing = new AtomicBoolean(false);

    public static boolean isDeviceIdMissing() {
        return deviceIdMissing.get();
    }

    @SuppressLint("CONTEXT_LEAK")
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = new Application();
        }
        return appContext;
    }

    public static IAccountProvider getAccountProvider() {
        return accountProvider;
    }

    /**
     * A non-empty id is cached and never looked up again. When the helper throws or returns empty,
     * the missing flag is set and the fallback id is returned. If the fallback id is non-empty it
     * is also cached, so the helper is not retried; if it is empty, each call tries again.
     * setStoreKey and setFallbackDeviceId only matter if called before the first successful
     * lookup.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(deviceId) && getAppContext() != null) {
            try {
                deviceId = deviceid.DeviceIdHelper.getDeviceId(getAppContext(), storeKey);
            } catch (Throwable ignore) {
            }
            deviceIdMissing.set(TextUtils.isEmpty(deviceId));
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = fallbackDeviceId;
        }
        return deviceId;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getAppId() {
        return appId;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    /**
     * An empty string when the context has no package yet.
     */
    public static String getPackageName() {
        String packageName = getAppContext().getPackageName();
        return packageName == null ? "" : packageName;
    }

    /**
     * A found name is cached; a failed lookup returns "" and is retried on the next call.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = getAppContext().getPackageManager()
                        .getPackageInfo(getPackageName(), 0).versionName;
            } catch (Exception ignore) {
            }
        }
        return versionName == null ? "" : versionName;
    }

    public static String getBuildFlavor() {
        return buildFlavor;
    }

    /****************************set*****************************************/

    public static void setAppContext(Application application) {
        appContext = application;
    }

    public static void setAccountProvider(IAccountProvider provider) {
        accountProvider = provider;
    }

    /**
     * A null store key is stored as "".
     */
    public static void setStoreKey(String storeKey) {
        AppInfo.storeKey = (null == storeKey) ? "" : storeKey;
    }

    public static void setFallbackDeviceId(String fallbackDeviceId) {
        AppInfo.fallbackDeviceId = fallbackDeviceId;
    }

    public static void setVersionCode(int versionCode) {
        AppInfo.versionCode = versionCode;
    }

    public static void setChannel(String channel) {
        AppInfo.channel = channel;
    }

    public static void setAppId(String appId) {
        AppInfo.appId = appId;
    }

    public static void setBuildFlavor(String buildFlavor) {
        AppInfo.buildFlavor = buildFlavor;
    }
}

/*
 * Supplies device and app information through static methods, taken from the statistics SDK's
 * utility classes, android.os.Build, system services and the file system. Most values are fetched
 * on first call and cached in static fields, but the cache checks differ: some refetch while the
 * value is null, others while it is null or empty. Screen size, network type and UUID methods
 * query each time. None of the caching is synchronized, so concurrent first calls may each fetch.
 * updateFirstUidFlags and getFirstUidEmpty share two persisted flags through KeyValueUtils.
 */
package com.smart.scan.library.phone;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.KeyValueUtils;
import com.statistic2345.WlbInfoUtils;
import com.statistic2345.util.WlbDeviceUtils;
import com.statistic2345.util.WlbOAIDUtils;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.util.UUID;

public class PhoneInfo {

    /**
     * Cache fields; null means not fetched yet.
     */
    private static String resolution;
    private static String wlbUid;
    private static String wlbUuid;
    private static String imei;
    private static String imsi;
    private static String iccid;
    private static String androidId;
    private static String mac;
    private static String model;
    private static String brand;
    /**
     * 0 means not counted; a failed count caches -1, while a count of 0 is retried on every call.
     */
    private static int cpuCount;
    /**
     * Set before detection runs, so isYunos probes system properties at most once per process.
     */
    private static boolean yunosChecked;
    private final static String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";
    private final static String YUNOS_VERSION_PROP = "ro.yunos.version";
    private final static String VM_NAME_PROP = "java.vm.name";
    private static boolean yunos;
    /**
     * -1 marks "not read"; if reading throws, it stays -1 and the next call tries again.
     */
    private static int targetSdk = -1;
    private static final String KEY_FIRST_GET_UID = "key_first_get_uid";
    private static final String KEY_UID_EMPTY = "key_first_get_uid_is_empty";
    /**
     * 获取首次uid为空的标记
     */
    public static int getFirstUidEmpty(){
        // Returns 1 only if updateFirstUidFlags once stored the empty-uid flag, otherwise 0.
        return KeyValueUtils.getBoolean(KEY_UID_EMPTY, false) ? 1 : 0;
    }

    private static String oaid;
    public static String getOaid() {
        // Only null triggers a fetch: an empty string is cached, while a null result is returned
        // as "" without caching, so it is retried.
        if (oaid == null) {
            oaid = WlbOAIDUtils.getOaid();
        }
        return oaid == null ? "" : oaid;
    }


    public static String getWlbUid() {
        // Uses an emptiness check, so an empty uid is refetched on each call until the SDK returns
        // a non-empty one.
        if (TextUtils.isEmpty(wlbUid)) {
            wlbUid = WlbInfoUtils.getWlbUid(AppInfo.getAppContext(), "");
        }
        return wlbUid;
    }

    /**
     * 用户 uid，即统计 SDK 的 uid
     */
    public static String getUid() {
        return getWlbUid();
    }

    public static String getWlbUuid() {
        // Null check only, so an empty string result is cached and not refetched, unlike
        // getWlbUid.
        if (wlbUuid == null) {
            wlbUuid = WlbInfoUtils.getWlbUUid(AppInfo.getAppContext(), "");
        }
        return wlbUuid;
    }

    public static String getAndroidId() {
        if (androidId == null) {
            androidId = WlbInfoUtils.getAndroidID(AppInfo.getAppContext(), "");
        }
        return androidId;
    }

    public static int getCpuCount() {
        if (cpuCount == 0) {
            cpuCount = countCpuCores();
        }
        return cpuCount;
    }

    public static String getBrand() {
        if (brand == null) {
            brand = android.os.Build.BRAND;
        }
        return brand;
    }

    /**
     * Uses getRealMetrics, the full display size, and is not cached; for a 1080x2340 display it
     * returns 2340 in either orientation.
     */
    public static int getMaxScreenSide(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(outMetrics);
        return Math.max(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * Same lookup as getMaxScreenSide; for a 1080x2340 display it returns 1080.
     */
    public static int getMinScreenSide(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    public static String getImei() {
        // Empty results are refetched, as in getImsi and getWlbUid.
        if (TextUtils.isEmpty(imei)) {
            imei = WlbInfoUtils.getIMEI(AppInfo.getAppContext(), "");
        }
        return imei;
    }

    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = WlbInfoUtils.getIMSI(AppInfo.getAppContext(), "");
        }
        return imsi;
    }

    public static String getIccid() {
        if (iccid == null) {
            iccid = WlbInfoUtils.getICCID(AppInfo.getAppContext(), "");
        }
        return iccid;
    }

    public static String getModel() {
        if (model == null) {
            model = android.os.Build.MODEL;
        }
        return model;
    }


    public static String getMac() {
        if (mac == null) {
            mac = WlbInfoUtils.getMAC(AppInfo.getAppContext(), "");
        }
        return mac;
    }

    /**
     * Returns null when there is no connected active network, or when the connected type is
     * neither mobile nor WiFi; a connected mobile network with subtype 13 gives "4G", and any
     * unlisted subtype gives "UNKNOWN".
     */
    public static String getNetworkType() {
        String networkType = null;
        ConnectivityManager connManager = (ConnectivityManager) AppInfo.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = connManager.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            int netType = ni.getType();
            if (netType == ConnectivityManager.TYPE_MOBILE) {
                int subType = ni.getSubtype();
                switch (subType) {
                    case 3: // UMTS
                    case 5: // EVDO_0
                    case 6: // EVDO_A
                    case 8: // HSDPA
                    case 9: // HSUPA
                    case 10: // HSPA
                    case 12: // EVDO_B
                    case 14: // EHRPD
                    case 15: // HSPAP
                        networkType = "3G";
                        break;
                    case 1: // GPRS
                    case 2: // EDGE
                    case 4: // CDMA
                    case 7: // 1xRTT
                    case 11: // IDEN
                        networkType = "2G";
                        break;
                    case 13: // LTE
                        networkType = "4G";
                        break;
                    default:
                        networkType = "UNKNOWN";
                }
            } else if (netType == ConnectivityManager.TYPE_WIFI) {
                networkType = "WiFi";
            }
        }
        return networkType;
    }

    /**
     * listFiles returns null when the directory cannot be read; the resulting exception on .length
     * is caught and gives -1.
     */
    private static int countCpuCores() {
        int cores;
        try {
            cores = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (Throwable t) {
            cores = -1;
        }
        return cores;
    }

    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 or cpu7, and rejects
     * cpufreq or cpuidle; a bare "cpu" passes because the digit loop does not run.
     */
    private final static FileFilter cpuDirFilter = new FileFilter() {

        @Override
        public boolean accept(File pathname) {
            if (pathname == null) {
                return false;
            }
            String name = pathname.getName();
            if (TextUtils.isEmpty(name)) {
                return false;
            } else if (name.startsWith("cpu")) {
                for (int i = 3; i < name.length(); i++) {
                    if (name.charAt(i) < '0' || name.charAt(i) > '9') {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    public static String getResolution() {
        if (resolution == null) {
            resolution = WlbDeviceUtils.getResolution(AppInfo.getAppContext());
        }
        return resolution;
    }

    /**
     * Returns the 36-character UUID text with its four hyphens removed, leaving 32 hex characters.
     */
    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * 总屏幕高度
     */
    public static int getScreenHeight() {
        // Reads the app resources' display metrics, while getScreenHeight(Context) uses
        // getRealMetrics, so the two overloads can return different heights.
        return AppInfo.getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isYunos() {
        if (!yunosChecked) {
            yunosChecked = true;
            String version = null;
            String vmName = null;
            try {
                // SystemProperties is reached by reflection; any failure is printed and leaves
                // version and vmName null.
                Class<?> c = Class.forName(SYSTEM_PROPERTIES_CLASS);
                Method get = c.getMethod("get", String.class);
                version = (String) get.invoke(null, YUNOS_VERSION_PROP);
                vmName = (String) get.invoke(null, VM_NAME_PROP);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                // Runs even after a failure; null values give false, otherwise a vm name
                // containing "lemur" or a non-blank ro.yunos.version gives true, and the result is
                // cached.
                boolean is = (vmName != null && vmName.toLowerCase().contains("lemur"))
                        || (version != null && version.trim().length() > 0);
                yunos = is;
                return is;
            }
        }
        return yunos;
    }

    /**
     * 总屏幕宽度
     */
    public static int getScreenWidth() {
        // Like getScreenHeight(), this uses resources metrics rather than real metrics.
        return AppInfo.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRealMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getTargetSdkVersion() {
        if (targetSdk == -1) {
            try {
                targetSdk = AppInfo.getAppContext().getApplicationInfo().targetSdkVersion;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return targetSdk;
    }

    //记录首次获取uid时是否为空，只在首次获取时写入
    public static void updateFirstUidFlags() {
        // KEY_FIRST_GET_UID reads true only before its first write, so the empty-uid flag can be
        // set only on the very first call; the flag is read before it is cleared, and reversing
        // these steps would never record it.
        if (TextUtils.isEmpty(PhoneInfo.getWlbUid()) &&
                KeyValueUtils.getBoolean(KEY_FIRST_GET_UID, true)) {
            KeyValueUtils.putBoolean(KEY_UID_EMPTY, true);
        }
        KeyValueUtils.putBoolean(KEY_FIRST_GET_UID, false);
    }
}

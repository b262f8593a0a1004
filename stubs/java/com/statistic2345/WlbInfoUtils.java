// Stand-in for the statistic2345 analytics SDK: device identifiers; only the members this app
// calls.
package com.statistic2345;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifier reads. The SDK's own uid and uuid are random ids made once and kept in the
 * "wlb_info" preferences; the Android id comes from the system settings; the telephony and network
 * identifiers (IMEI, IMSI, ICCID, MAC) are not read, so the given default comes back.
 */
public final class WlbInfoUtils {
    private static final String PREFS_NAME = "wlb_info";

    private WlbInfoUtils() {
    }

    public static String getWlbUid(Context context, String defaultValue) {
        return keptId(context, "uid", defaultValue);
    }

    public static String getWlbUUid(Context context, String defaultValue) {
        return keptId(context, "uuid", defaultValue);
    }

    public static String getAndroidID(Context context, String defaultValue) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable ignore) {
        }
        return TextUtils.isEmpty(id) ? defaultValue : id;
    }

    public static String getIMEI(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getIMSI(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getICCID(Context context, String defaultValue) {
        return defaultValue;
    }

    public static String getMAC(Context context, String defaultValue) {
        return defaultValue;
    }

    private static synchronized String keptId(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}

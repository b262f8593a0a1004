// Stand-in for the usercenter2345 sign-in SDK's DataUtil: only the members this app calls.
package com.usercenter2345.library1.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own store of the signed-in account ("Cookie", "syncCodeV4", "fpV4", "ticketV4", ...),
 * a private SharedPreferences file. Absent keys read as "".
 */
public class DataUtil {
    private static final String PREFS_NAME = "usercenter2345";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharePreData(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setSharePreData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clearSharePreData(Context context) {
        prefs(context).edit().clear().apply();
    }
}

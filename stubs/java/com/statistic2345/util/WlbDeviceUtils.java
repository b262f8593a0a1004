// Stand-in for the statistic2345 analytics SDK: device facts; only the members this app calls.
package com.statistic2345.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts read from the context's display metrics.
 */
public final class WlbDeviceUtils {
    private WlbDeviceUtils() {
    }

    /**
     * The screen size as "width*height" in pixels, e.g. "1080*1920"; empty without a context.
     */
    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}

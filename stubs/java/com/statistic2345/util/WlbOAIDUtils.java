// Stand-in for the statistic2345 analytics SDK: the advertising id; only the members this app
// calls.
package com.statistic2345.util;

/**
 * No advertising-id provider is on the device, so the OAID is always empty.
 */
public final class WlbOAIDUtils {
    private WlbOAIDUtils() {
    }

    public static String getOaid() {
        return "";
    }
}

/*
 * Lets one click through per 500 ms, app-wide, through a shared static timestamp; a rejected call
 * leaves the timestamp unchanged.
 */
package com.smart.scan.utils;

public class ClickThrottle {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    public static boolean isClickAllowed() {
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < MIN_CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }
}

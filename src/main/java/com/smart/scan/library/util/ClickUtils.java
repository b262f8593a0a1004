/*
 * Suppresses repeated taps by returning true when a click comes within 500 ms of the last accepted
 * click, using one timestamp shared by all callers.
 */
package com.smart.scan.library.util;

public class ClickUtils {

    private static long lastClickTime;
    private static final int MIN_CLICK_INTERVAL = 500;

    public static boolean isFastClick() {
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
        long interval = currentClickTime - lastClickTime;
        // Only accepted clicks update the timestamp; taps at 0, 300 and 600 ms give false, true,
        // false. The absolute value also treats a clock that moved back by less than 500 ms as
        // fast.
        if (Math.abs(interval) < MIN_CLICK_INTERVAL) {
            return flag;
        }
        flag = false;
        lastClickTime = currentClickTime;
        return flag;
    }
}

/*
 * Logs at info level behind one process-wide flag. The flag stays false, so nothing prints, until
 * setForceFlags turns it on with either argument true.
 */
package com.smart.scan.library.util;

import android.util.Log;

/**
 * 扫描流程日志，只在打开开关后输出
 */
public class ScanLog {

    private static boolean enabled;

    /**
     * @param debug 调试包
     * @param force 强制输出
     */
    public static void setForceFlags(boolean debug, boolean force) {
        enabled = debug || force;
    }

    public static void logInfo(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }
}

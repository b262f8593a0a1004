/*
 * Static logging front end over android.util.Log. The verbose, debug and info methods print only
 * while the public debug flag is true, and error and logError always print.
 */
package com.smart.scan.library.log;

import android.util.Log;

/**
 * 日志输出，debug 为 false 时只输出 error 级别
 */
public class AppLogger {
    private static final String DEFAULT_TAG = "AppLogger";

    public static boolean debug = true;

    public static void v(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        if (debug) Log.v(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    /**
     * info, log and logError are aliases that forward to i, d and error.
     */
    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }
}

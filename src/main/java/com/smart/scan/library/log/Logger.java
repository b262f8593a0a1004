/*
 * Forwards to AppLogger.log, so output is debug level and obeys AppLogger.debug.
 */
package com.smart.scan.library.log;

/**
 * 同 {@link AppLogger}
 */
public class Logger {

    public static void log(String tag, String msg) {
        AppLogger.log(tag, msg);
    }
}

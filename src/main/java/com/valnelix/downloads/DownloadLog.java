package com.valnelix.downloads;

import android.util.Log;

/**
 * Library log; info lines are written only in debug mode, errors always.
 */
final class DownloadLog {
    static boolean debug;

    private DownloadLog() {
    }

    static void i(String tag, String msg) {
        if (debug) {
            // String.valueOf keeps a null message from reaching Log as null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    static void printErrStackTrace(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}

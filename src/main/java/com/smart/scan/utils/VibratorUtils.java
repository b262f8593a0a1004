/*
 * Thin static wrapper over the system vibrator. Each vibrate call fetches the service from the
 * given context and stores it, so cancel stops what the latest call started and does nothing
 * before the first call.
 */
package com.smart.scan.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

    private static Vibrator vibrator;

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * repeat follows Vibrator.vibrate: -1 plays the pattern once, and any other value is the index
     * to loop from until cancel.
     */
    public static void vibratePattern(Context context, long[] pattern, int repeat) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(pattern, repeat);
            }
        }
    }

    public static void vibrate(Context context, long milliseconds) {
        if (context != null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(milliseconds);
            }
        }
    }

}

/*
 * Keeps the main thread running after an uncaught exception by re-entering Looper.loop inside an
 * endless loop, and schedules a process exit for a fixed set of crash types. install posts that
 * loop onto the main looper, so it runs inside normal message dispatch. A handler registered
 * through setExceptionHandler sees each caught throwable first and can claim it, which skips the
 * exit check.
 */
package com.smart.scan.os.crash;

import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;

import androidx.annotation.NonNull;

import com.smart.scan.library.thread.TaskExecutor;

public class CrashInterceptor {

    /**
     * Returns false for null, and true for inflate failures, out-of-memory errors, messages that
     * start with the activity-start text, or messages that contain the wrong-thread view text.
     */
    public static boolean isRecoverableCrash(final Throwable crash) {
        if (crash == null) return false;
        return crash instanceof InflateException
                || crash instanceof OutOfMemoryError
                || (crash.getMessage() != null && crash.getMessage().startsWith("Unable to start activity"))
                || (crash.getMessage() != null && crash.getMessage().contains("Only the original thread that created a view hierarchy can touch its views"));
    }

    public static void install() {
        new Handler(Looper.getMainLooper()).post(CrashInterceptor::loopMainLooper);
    }

    // Keeps the main looper running after an uncaught exception; known fatal crashes exit the app shortly after.
    private static void loopMainLooper() {
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                e.printStackTrace();
                // When the handler returns true, no exit is scheduled. In every case the while
                // loop re-enters Looper.loop.
                if (exceptionHandler != null && exceptionHandler.onHandleException(e)) {
                    continue;
                }
                if (isRecoverableCrash(e)) {
                    // The exit runs after a 100 ms delay. Until then the re-entered loop keeps
                    // dispatching messages.
                    TaskExecutor.runOnMainDelayed(CrashInterceptor::exitApp, 100L);
                }
            }
        }
    }

    private static void exitApp() {
        System.exit(0);
    }

    private static UnCaughtExceptionHandler exceptionHandler;

    public static void setExceptionHandler(UnCaughtExceptionHandler exceptionHandler) {
        CrashInterceptor.exceptionHandler = exceptionHandler;
    }

    public interface UnCaughtExceptionHandler {
        boolean onHandleException(@NonNull Throwable t);
    }
}

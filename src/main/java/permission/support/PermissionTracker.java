package permission.support;

import android.content.Context;

import com.smart.scan.library.log.AppLogger;

/**
 * @Description 权限请求界面（PermissionActivity）的生命周期跟踪
 */
public class PermissionTracker {

    public static void onRequestStart(Context context) {
        track(context, "request_start");
    }

    /**
     * The request activity could not be started, so the request ends without a system prompt.
     */
    public static void onStartFailed(Context context) {
        track(context, "start_failed");
    }

    public static void onNoListener(Context context) {
        track(context, "no_listener");
    }

    /**
     * The request activity came back to the front, for example after the system prompt.
     */
    public static void onResumedAgain(Context context) {
        track(context, "resumed_again");
    }

    /**
     * A result arrived while the request activity was still visible (not stopped).
     */
    public static void onResultWhileVisible(Context context) {
        track(context, "result_while_visible");
    }

    public static void onFinished(Context context) {
        track(context, "finished");
    }

    private static void track(Context context, String event) {
        // The context is only checked for null. Nothing from it goes into the event.
        if (!StatisticConfig.enabled || context == null) {
            return;
        }
        // Example: onFinished logs "permission_activity#finished".
        AppLogger.log("PermissionTracker", "permission_activity#" + event);
    }
}

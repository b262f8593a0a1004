package permission.support;

import android.os.Handler;
import android.os.Looper;

/**
 * @Description 主线程 Handler
 */
public class HandlerUtils {

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A null runnable is dropped without error.
        if (runnable != null) {
            mainHandler.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * A null runnable is ignored; PermissionActivity calls this before it has posted anything.
     */
    public static void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }
}

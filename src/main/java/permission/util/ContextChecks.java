/*
 * Static null and lifecycle checks used to decide whether a Context or Activity can still be used
 * for UI work.
 */
package permission.util;

import android.app.Activity;
import android.content.Context;

/**
 * @Description Context检查
 */
public class ContextChecks {
    /**
     * 判断context是否为空，或其对应的activity是否已销毁或正在结束
     *
     * @param context 待检测的context
     * @return true = 不可用 false = 可用
     */
    @Deprecated
    public static boolean isActivityGone(Context context) {
        boolean result = false;
        if (context == null) return true;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A Context that is not an Activity is treated as usable, because only an Activity's
            // finishing or destroyed state is checked.
            result = activity.isDestroyed() || activity.isFinishing();
        }
        return result;
    }

    /**
     * Activity生命周期存活检查
     */
    public static boolean isActivityAlive(final Activity activity) {
        if (activity == null) return false;
        return !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * 判断context是否非空
     *
     * @param context context
     */
    public static boolean isContextValid(final Context context) {
        // Only null is checked here; the lifecycle of an Activity context is not examined.
        if (context == null) return false;

        return true;
    }

}

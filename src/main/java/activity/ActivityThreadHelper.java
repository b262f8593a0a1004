/*
 * Finds the process's android.app.ActivityThread object by reflection and keeps it in a static
 * field, so once the lookup succeeds it never runs again. It first calls the class's static
 * currentActivityThread method. Only if that gives null does it read the object from the app
 * context's mLoadedApk field.
 */
package activity;

import android.util.Log;

import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.util.reflect.ReflectFieldHelper;
import com.smart.scan.library.util.reflect.ReflectMethodHelper;
import com.smart.scan.os.AppRuntime;

/**
 * ActivityThread相关操作类
 */
public class ActivityThreadHelper {

    private static final String LOG_TAG = "ActivityThreadCompat";

    private static Object activityThread;

    public static Object getActivityThread() {
        // A null result is not kept, so a later call tries the whole lookup again.
        if (activityThread == null) {
            synchronized (ActivityThreadHelper.class) {
                if (activityThread == null) {
                    try {
                        Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
                        activityThread = ReflectMethodHelper.invokeStaticMethod(clsActivityThread, "currentActivityThread");
                        if (activityThread == null) {
                            Object target = AppRuntime.getContext();
                            Object mLoadedApk = ReflectFieldHelper.readField(target, "mLoadedApk", true);
                            activityThread = ReflectFieldHelper.readField(mLoadedApk, "mActivityThread", true);
                        }
                    } catch (Throwable throwable) {
                        // Any failure is logged and swallowed, and the method returns whatever was
                        // already set, which may be null.
                        AppLogger.logError(LOG_TAG, "an error occur when hook ActivityThread instance :\r\n"
                                + Log.getStackTraceString(throwable));
                    }
                }
            }
        }

        return activityThread;
    }

}

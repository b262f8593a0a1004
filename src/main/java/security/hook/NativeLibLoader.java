/*
 * Loads a native library only when the current process name equals one fixed package name; in any
 * other process loadSoLibrary loads nothing and returns true.
 */
package security.hook;

import android.util.Log;

import com.smart.scan.library.log.AppLogger;
import com.smart.scan.library.phone.ProcessNameUtils;
import com.smart.scan.library.util.MySoLoader;
import app.state.AppState;

/**
 * 本地so库加载管理
 */
public class NativeLibLoader {

    private static final String LOG_TAG = "HookMaster";

    public static void init() {
    }

    public static boolean loadSoLibrary() {
        boolean result = true;
        try {
            String name = ProcessNameUtils.getProcessName();
            if ("com.homework.paper".equals(name)) {//只在"com.homework.paper"这个进程中加载so
                MySoLoader.loadLibrary("marketsec-mk-2345");
            }
        } catch (Throwable e) {
            // On any failure the method returns false and sets AppState.loadFailed, so other code
            // can check the outcome later.
            result = false;
            AppState.loadFailed = true;
            AppLogger.logError(LOG_TAG, "an error occur when loadSoLibrary :\r\n" + Log.getStackTraceString(e));
        }
        return result;
    }

}

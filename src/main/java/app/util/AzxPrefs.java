package app.util;

import android.content.SharedPreferences;

import com.smart.scan.os.AppRuntime;

/**
 * <pre>
 * class：
 *      um_social_azx 配置存储单例
 *
 * </pre>
 */
public class AzxPrefs {
    /**
     * Preferences are opened when the singleton is first created, so the app context must
     * already be set.
     */
    public final SharedPreferences preferences = AppRuntime.getContext().getSharedPreferences("um_social_azx", 0);
    /**
     * Volatile makes the double-checked locking below publish a fully built instance.
     */
    public static volatile AzxPrefs sInstance;

    public static AzxPrefs getInstance() {
        if (sInstance == null) {
            synchronized (AzxPrefs.class) {
                if (sInstance == null) {
                    sInstance = new AzxPrefs();
                }
            }
        }

        return sInstance;
    }
}

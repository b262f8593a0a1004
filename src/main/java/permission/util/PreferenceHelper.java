/*
 * Static access to booleans and ints in one private SharedPreferences file, reached through a
 * handle shared by the whole process. init must run after EPermission has an application; each
 * later init opens the same file again.
 */
package permission.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galdetix.epermission.EPermission;

/**
 * @Description 权限库的数据存储
 */
public class PreferenceHelper {

    private static final String PREFERENCE_NAME = "epermission_preferences";
    /**
     * Null until init finds an application, and every accessor checks it first.
     */
    private static SharedPreferences preferences;

    /**
     * Opens the store of the application given to EPermission.init. Until then, readers get their
     * default values and writes are dropped.
     */
    public static void init() {
        Application application = EPermission.getApplication();
        if (application != null) {
            preferences = application.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences == null ? defaultValue : preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (preferences != null) {
            // apply writes to disk in the background, while getBoolean sees the new value at once.
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    public static int getInt(String key, int defaultValue) {
        return preferences == null ? defaultValue : preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }
}

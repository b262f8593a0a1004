// Stand-in for the device id SDK: a random id made once and kept in the app's preferences; only
// the members this app calls.
package deviceid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Gives each store key its own device id: a UUID without dashes, made on the first call and kept
 * in the "device_id" preferences, so the same id comes back after a restart.
 */
public final class DeviceIdHelper {
    private static final String PREFS_NAME = "device_id";

    private DeviceIdHelper() {
    }

    public static synchronized String getDeviceId(Context context, String storeKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String key = storeKey == null ? "" : storeKey;
        String id = prefs.getString(key, null);
        if (id == null || id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}

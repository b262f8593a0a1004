/*
 * Saves and reads the privacy consent choice as one boolean in key-value storage; until something
 * is saved, the getter returns false.
 */
package permission;

import com.smart.scan.library.util.KeyValueUtils;

/**
 * 隐私权限帮助类
 */
public class PrivacyPermissionHelper {

    private static final String KEY_PRIVACY_PERMISSION = "permission_privacy_success";

    public static boolean isPrivacyPermissionGranted() {
        return KeyValueUtils.getBoolean(KEY_PRIVACY_PERMISSION, false);
    }

    public static void setPrivacyPermissionGranted(boolean granted) {
        KeyValueUtils.putBoolean(KEY_PRIVACY_PERMISSION, granted);
    }
}

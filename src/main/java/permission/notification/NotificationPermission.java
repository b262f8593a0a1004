/*
 * Keeps the context given at construction in a final field.
 */
package permission.notification;

import android.content.Context;

/**
 * @Description 通知权限
 */
public class NotificationPermission {

    private final Context context;

    public NotificationPermission(Context context) {
        this.context = context;
    }
}

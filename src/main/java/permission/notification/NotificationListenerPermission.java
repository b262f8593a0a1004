/*
 * Keeps the context given at construction in a final field.
 */
package permission.notification;

import android.content.Context;

/**
 * @Description 通知监听权限
 */
public class NotificationListenerPermission {

    private final Context context;

    public NotificationListenerPermission(Context context) {
        this.context = context;
    }
}

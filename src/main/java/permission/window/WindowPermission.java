/*
 * Keeps the context given at construction in a final field.
 */
package permission.window;

import android.content.Context;

/**
 * @Description 悬浮窗权限
 */
public class WindowPermission {

    private final Context context;

    public WindowPermission(Context context) {
        this.context = context;
    }
}

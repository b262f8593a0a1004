/*
 * Describes one permission request: the permissions to ask for, flags for how to handle them, and
 * the configs for the setting and warning dialogs.
 */
package permission.model;

import android.text.TextUtils;

import permission.dialog.PermissionDialog;

/**
 * @Description 权限请求类
 */
public class PermissionRequest {
    public String singlePermission;
    public String requestKey;
    public String[] permissions;
    public boolean forceRequest; //无论何时强制申请权限
    public boolean autoDismiss;
    public boolean finishOnDeny;
    public boolean showRationale;//是否展示申请弹窗
    public PermissionDialog settingDialogConfig;
    public PermissionDialog warningDialogConfig;

    /**
     * A non-null, non-empty permissions array takes priority. Otherwise singlePermission is
     * wrapped in a one-element array, and if both are empty the result is null.
     */
    public String[] getPermissions() {
        if (permissions != null && permissions.length > 0) {
            return permissions;
        } else if (!TextUtils.isEmpty(singlePermission)) {
            return new String[]{singlePermission};
        }
        return null;
    }
}

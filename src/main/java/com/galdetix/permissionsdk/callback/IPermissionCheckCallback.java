package com.galdetix.permissionsdk.callback;

/**
 * Splits the checked permissions into granted and denied in one call.
 */
public interface IPermissionCheckCallback {

    /**
     * Either array may be null: granted is null when the context is missing, denied is null when
     * everything is granted.
     */
    void onCheckResult(String[] grantedPermissions, String[] deniedPermissions);
}

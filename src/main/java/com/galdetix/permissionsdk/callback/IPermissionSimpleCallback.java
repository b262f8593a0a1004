/*
 * Permission result with two outcomes and no permission names.
 */
package com.galdetix.permissionsdk.callback;

public interface IPermissionSimpleCallback {

    void onPermissionsGranted();

    void onPermissionsDenied();
}

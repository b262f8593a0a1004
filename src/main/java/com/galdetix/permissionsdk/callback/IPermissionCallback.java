/*
 * Callback that receives a permission request's outcome, split into granted and forbidden entries.
 */
package com.galdetix.permissionsdk.callback;

import permission.model.PermissionRequest;

public interface IPermissionCallback {

    void onRequestPermissionResult(PermissionRequest[] grantedList, PermissionRequest[] forbiddenList, boolean allGranted);
}

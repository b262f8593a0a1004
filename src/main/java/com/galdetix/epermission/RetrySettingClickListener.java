/*
 * Handles the buttons of the mode-1 settings dialog shown after a permanent denial. Confirm logs a
 * go-setting click for each denied permission and opens system settings through
 * PermissionRequester.showSettingDialog. Cancel logs, closes the dialog, marks the group denied
 * and continues with the next group. It reads the activity, request, wait list and callback from
 * the RetryRequestCallback that created it.
 */
package com.galdetix.epermission;

import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import permission.util.PermissionStatistics;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import java.util.Iterator;
import java.util.List;

class RetrySettingClickListener implements OnConfirmClickListener {

    final List permissions;
    final RetryRequestCallback outer;

    RetrySettingClickListener(RetryRequestCallback outerCallback, List deniedPermissions) {
        outer = outerCallback;
        permissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // permissions is non-null here, because this dialog is only shown when a non-null denied
        // list was found permanently denied.
        Iterator permissionIter = permissions.iterator();
        while (permissionIter.hasNext()) {
            String permission = (String) permissionIter.next();
            PermissionStatistics.reportClick(outer.activity, permission, "setting_dialog", "#go_setting", 1, outer.request.requestKey);
        }
        PermissionRequester.showSettingDialog(outer.activity, 1, outer.request, outer.requests, outer.callback);
    }

    @Override
    public void onNegativeClick(View view) {

        Iterator permissionIter = permissions.iterator();
        while (permissionIter.hasNext()) {
            String permission = (String) permissionIter.next();
            PermissionStatistics.reportClick(outer.activity, permission, "setting_dialog", "#not_setting", 1, outer.request.requestKey);
        }
        PermissionDialogHelper.dismissDialogByTag(outer.activity, PmsSettingDialog.TAG);
        // Cancel makes the denial final, so the group is recorded and removed before requestNext.
        PermissionRequester.deniedRequests.add(outer.request);
        outer.requests.remove(outer.request);
        PermissionRequester.requestNext(outer.activity, "", outer.callback, outer.requests, 1);
    }
}

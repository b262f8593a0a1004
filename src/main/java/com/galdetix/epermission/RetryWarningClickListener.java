/*
 * Handles the mode-1 warning dialog that RetryRequestCallback shows after a first non-permanent
 * denial of a forceRequest group. Confirm logs a click for each denied permission, closes the
 * dialog and restarts the same group.
 */
package com.galdetix.epermission;

import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;
import permission.util.PermissionStatistics;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import java.util.Iterator;
import java.util.List;

class RetryWarningClickListener implements OnConfirmClickListener {

    final List permissions;
    final RetryRequestCallback outer;

    RetryWarningClickListener(RetryRequestCallback outerCallback, List deniedPermissions) {
        outer = outerCallback;
        permissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // The denied list can be null on this path, since the warning branch does not require one.
        if (permissions != null) {
            Iterator permissionIter = permissions.iterator();
            while (permissionIter.hasNext()) {
                String permission = (String) permissionIter.next();
                PermissionStatistics.reportClick(outer.activity, permission, "warning_dialog", "#known", 1, outer.request.requestKey);
            }
        }
        PermissionDialogHelper.dismissDialogByTag(outer.activity, PmsWarningDialog.TAG);
        // The group is still at the head of the wait list, so it is checked and prompted again.
        // Its autoDismiss flag is now true, so a second denial ends in denial rather than another
        // warning.
        PermissionRequester.requestNext(outer.activity, "#warning_dialog", outer.callback, outer.requests, 1);
    }

    @Override
    public void onNegativeClick(View view) {
    }
}

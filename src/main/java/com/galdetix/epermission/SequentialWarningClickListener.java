/*
 * Handles the confirm button of the mode-0 warning dialog shown after a non-permanent denial of a
 * showRationale group. It logs a click for each denied permission, closes the dialog and asks for
 * the same group again.
 */
package com.galdetix.epermission;

import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;
import permission.util.PermissionStatistics;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import java.util.Iterator;
import java.util.List;

class SequentialWarningClickListener implements OnConfirmClickListener {

    final List permissions;
    final SequentialRequestCallback outer;

    SequentialWarningClickListener(SequentialRequestCallback outerCallback, List deniedPermissions) {
        outer = outerCallback;
        permissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // The denied list may be null on the warning path.
        if (permissions != null) {
            Iterator permissionIter = permissions.iterator();
            while (permissionIter.hasNext()) {
                String permission = (String) permissionIter.next();
                PermissionStatistics.reportClick(outer.activity, permission, "warning_dialog", "#known", 0, outer.request.requestKey);
            }
        }
        PermissionDialogHelper.dismissDialogByTag(outer.activity, PmsWarningDialog.TAG);
        // requestNextGroup does not skip granted groups, so the same group is prompted again, and
        // another non-permanent denial brings this warning back.
        PermissionRequester.requestNext(outer.activity, "#warning_dialog", outer.callback, outer.requests, 0);
    }


    @Override
    public void onNegativeClick(View view) {
    }
}

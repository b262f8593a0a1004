/*
 * Handles the confirm button of the mode-0 settings dialog. It logs a go-setting click for each
 * denied permission and opens system settings through PermissionRequester.showSettingDialog, which
 * either records the group as granted or asks for it again.
 */
package com.galdetix.epermission;

import permission.util.PermissionStatistics;

import android.view.View;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

import java.util.Iterator;
import java.util.List;

class SequentialSettingClickListener implements OnConfirmClickListener {

    final List permissions;
    final SequentialRequestCallback outer;

    SequentialSettingClickListener(SequentialRequestCallback outerCallback, List deniedPermissions) {
        outer = outerCallback;
        permissions = deniedPermissions;
    }

    @Override
    public void onPositiveClick(View view) {
        // The denied list is non-null here, since this dialog is only shown after a non-null list
        // was found permanently denied.
        Iterator permissionIter = permissions.iterator();
        while (permissionIter.hasNext()) {
            String permission = (String) permissionIter.next();
            PermissionStatistics.reportClick(outer.activity, permission, "setting_dialog", "#go_setting", 0, outer.request.requestKey);
        }

        PermissionRequester.showSettingDialog(outer.activity, 0, outer.request, outer.requests, outer.callback);
    }

    @Override
    public void onNegativeClick(View view) {
    }
}

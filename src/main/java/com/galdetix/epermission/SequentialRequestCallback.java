/*
 * Handles the answer to one group's runtime prompt in mode 0 and continues the flow through
 * PermissionRequester.requestNext. Grants are reported without a request key and recorded. Denials
 * are reported per permission, and only groups with showRationale get a follow-up dialog: settings
 * when permanently denied, a warning otherwise. Any other denial, or an exception while handling
 * one, marks the group denied and removes it from the shared wait list.
 */
package com.galdetix.epermission;

import permission.model.PermissionRequest;

import permission.util.PermissionStatistics;

import callback.PermissionCallback;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.callback.IPermissionCallback;

import java.util.Iterator;
import java.util.List;

final class SequentialRequestCallback extends PermissionCallback {

    final PermissionRequest request;
    final List requests;
    final IPermissionCallback callback;
    final FragmentActivity activity;
    final String scene;

    SequentialRequestCallback(FragmentActivity activity, String scene, PermissionRequest request, List requests, IPermissionCallback callback) {
        this.activity = activity;
        this.scene = scene;
        this.request = request;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void onGranted(List<String> grantedList) {
        if (grantedList != null) {
            Iterator grantedIter = grantedList.iterator();
            while (grantedIter.hasNext()) {
                String permission = (String) grantedIter.next();
                PermissionStatistics.reportGranted(activity, scene, permission, 0, null);
            }
        }
        PermissionRequester.grantedRequests.add(request);
        requests.remove(request);
        PermissionRequester.requestNext(activity, "", callback, requests, 0);
    }

    @Override
    public void onDenied(List<String> deniedList, List<String> grantedList) {
        try {
            boolean isPermanentlyDenied = false;
            if (deniedList != null) {
                // A single check over all denied permissions sets the reported kind for each of
                // them.
                isPermanentlyDenied = PermissionRequester.isPermanentlyDenied(activity, deniedList.toArray(new String[0]));
                Iterator deniedIter = deniedList.iterator();
                while (deniedIter.hasNext()) {
                    String permission = (String) deniedIter.next();
                    if (isPermanentlyDenied) {
                        PermissionStatistics.reportForeverDenied(activity, scene, permission, 0, null);
                    } else {
                        PermissionStatistics.reportDenied(activity, scene, permission, 0, null);
                    }
                }
            }

            // The group stays in the wait list while either dialog is open, so the dialog
            // listeners decide when the flow continues.
            if (request.showRationale) { //只有在showRationale判断才会调用go setting或者warning dialog
                if (isPermanentlyDenied) { //永久拒绝，只能进入setting修改
                    PermissionDialogHelper.showSettingDialog(activity, 0, request, new SequentialSettingClickListener(this, deniedList));
                } else {
                    PermissionDialogHelper.showWarningDialog(activity, 0, request, new SequentialWarningClickListener(this, deniedList));
                }
            } else {
                PermissionRequester.deniedRequests.add(request);
                requests.remove(request);
                PermissionRequester.requestNext(activity, "", callback, requests, 0);
            }
        } catch (Exception e) {
            // Falls back to the plain denial path so the flow still reaches its final callback.
            e.printStackTrace();
            PermissionRequester.deniedRequests.add(request);
            requests.remove(request);
            PermissionRequester.requestNext(activity, "", callback, requests, 0);
        }
    }
}

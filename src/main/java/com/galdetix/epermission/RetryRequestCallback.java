/*
 * Handles the answer to one group's runtime prompt in mode 1 and moves the flow on through
 * PermissionRequester.requestNext. Grants are reported and recorded. Denials are reported per
 * permission, then either open the settings dialog, mark the group denied, or show one warning
 * before retrying. The request's autoDismiss flag serves as a one-shot marker for that warning.
 * The listeners it creates read its fields directly.
 */
package com.galdetix.epermission;

import permission.model.PermissionRequest;

import permission.util.PermissionStatistics;

import callback.PermissionCallback;

import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.callback.IPermissionCallback;

import java.util.Iterator;
import java.util.List;

final class RetryRequestCallback extends PermissionCallback {

    final PermissionRequest request;
    /**
     * Shared wait list of the flow; the current group is its head and is removed only when its
     * outcome is final.
     */
    final List requests;
    final IPermissionCallback callback;
    final FragmentActivity activity;
    final String scene;

    RetryRequestCallback(FragmentActivity activity, String scene, PermissionRequest request, List requests, IPermissionCallback callback) {
        this.activity = activity;
        this.scene = scene;
        this.request = request;
        this.requests = requests;
        this.callback = callback;
    }

    @Override
    public void onDenied(List<String> deniedList, List<String> grantedList) {
        boolean isPermanentlyDenied = false;
        if (deniedList != null) {
            // One check covers all denied permissions, so each of them is reported with the same
            // permanent or non-permanent kind.
            isPermanentlyDenied = PermissionRequester.isPermanentlyDenied(activity, deniedList.toArray(new String[0]));
            Iterator deniedIter = deniedList.iterator();
            while (deniedIter.hasNext()) {
                String permission = (String) deniedIter.next();
                if (isPermanentlyDenied) {
                    PermissionStatistics.reportForeverDenied(activity, scene, permission, 1, request.requestKey);
                } else {
                    PermissionStatistics.reportDenied(activity, scene, permission, 1, request.requestKey);
                }
            }
        }

        // This is true only when deniedList is non-null, which the settings listener relies on.
        if (isPermanentlyDenied) {
            PermissionDialogHelper.showSettingDialog(activity, 1, request, new RetrySettingClickListener(this, deniedList));
            return;
        }


        if (!request.forceRequest) {
            PermissionRequester.deniedRequests.add(request);
            requests.remove(request);
            PermissionRequester.requestNext(activity, "", callback, requests, 1);
        } else {
            // Example with forceRequest, starting from autoDismiss false: the first denial sets
            // the flag to true and shows the warning, whose confirm retries the same group. A
            // second denial finds the flag true, resets it to false and marks the group denied.
            // The flag lives on the request object, so it carries across the retry.
            if (request.autoDismiss) {
                request.autoDismiss = false;
                PermissionRequester.deniedRequests.add(request);
                requests.remove(request);
                PermissionRequester.requestNext(activity, "", callback, requests, 1);
            } else {
                request.autoDismiss = true;
                PermissionDialogHelper.showWarningDialog(activity, 1, request, new RetryWarningClickListener(this, deniedList));
            }
        }
    }

    @Override
    public void onGranted(List<String> grantedList) {
        if (grantedList != null) {
            Iterator grantedIter = grantedList.iterator();
            while (grantedIter.hasNext()) {
                String permission = (String) grantedIter.next();
                PermissionStatistics.reportGranted(activity, scene, permission, 1, request.requestKey);
            }
        }
        PermissionRequester.grantedRequests.add(request);
        requests.remove(request);
        PermissionRequester.requestNext(activity, "", callback, requests, 1);
    }
}

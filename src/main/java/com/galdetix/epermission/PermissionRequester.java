/*
 * Runs the privacy-agreement dialog rules and two flows that ask the user for runtime permission
 * groups one at a time, plus checks on single permissions. A flow starts in requestPermissions
 * (mode 0) or requestPermissionsInOrder (mode 1). It clears the shared grantedRequests and
 * deniedRequests lists, then hands the head of a wait list to requestNextGroup or
 * requestNextGroupInOrder. The per-group callback and its dialog listeners record each outcome in
 * the shared lists and either remove the group or leave it for another attempt. They then call
 * requestNext, which dispatches on the mode until the list is empty and then calls notifyResult.
 * Preference flags decide which groups are asked and when the privacy and guide dialogs appear.
 */
package com.galdetix.epermission;

import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import permission.model.PermissionRequest;

import permission.util.ContextChecks;
import permission.util.PermissionStatistics;
import permission.util.PreferenceHelper;

import callback.PermissionCallback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import permission.util.PreferenceKeys;

/**
 * 请求执行器
 */
class PermissionRequester {

    /**
     * In-memory agreement flag read by shouldShowPrivacy; it is false at process start and changes
     * only through setPrivacyAgreed.
     */
    private static boolean privacyAgreed = false;
    /**
     * Results of the running flow, shared with the callbacks and dialog listeners. Both lists are
     * emptied when a flow starts and turned into the result arrays when its wait list runs out.
     */
    static List<PermissionRequest> grantedRequests = new ArrayList<>();
    static List<PermissionRequest> deniedRequests = new ArrayList<>();


    /**
     * Shows the privacy dialog without consulting shouldShowPrivacy; a dead activity or a null
     * config drops the call without notifying the callback.
     */
    static void showPrivacyDialog(final FragmentActivity activity, final PrivacyConfig privacyConfig, final OnPrivacyCallback callback) {
        if (!ContextChecks.isActivityAlive(activity) || privacyConfig == null) {
            return;
        }
        PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, callback);
    }

    /**
     * Gated variant: when shouldShowPrivacy says no, the callback is told right away that
     * agreement happened, so callers can run the same continuation either way.
     */
    static void showPrivacyDialogIfNeeded(final FragmentActivity activity, final PrivacyConfig privacyConfig, final OnPrivacyCallback callback) {
        if (!ContextChecks.isActivityAlive(activity) || privacyConfig == null) {
            return;
        }

        if (shouldShowPrivacy(activity, privacyConfig)) {
            PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, callback);
        } else {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
        }
    }

    /**
     * Picks the tabbed dialog when privacyUIConfig is set and the plain one otherwise, with no
     * gating.
     */
    static void showPrivacyDialogByConfig(final FragmentActivity activity, final PrivacyConfig privacyConfig, final OnPrivacyCallback callback) {
        if (!ContextChecks.isActivityAlive(activity) || privacyConfig == null) {
            return;
        }
        if (privacyConfig.privacyUIConfig != null) {
            PermissionDialogHelper.showPrivacyTabDialog(activity, privacyConfig, callback);
        } else {
            PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, callback);
        }
    }

    /**
     * 隐私协议弹窗的展示规则逻辑都在这里
     */
    static boolean shouldShowPrivacy(Context context, PrivacyConfig privacyConfig) {
        if (context == null || privacyConfig == null) {
            return false;
        }
        // forceShow takes effect only until setPrivacyAgreed(true) has been called in this
        // process.
        if (privacyConfig.forceShow && !getPrivacyAgreed()) {
            return true;
        }

        boolean isUserFromUpdate = false;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long firstInstallTime = packageInfo.firstInstallTime;
            long lastUpdateTime = packageInfo.lastUpdateTime;
            // An update leaves lastUpdateTime later than firstInstallTime, while a fresh install
            // has them equal; if the lookup throws, the user counts as a fresh install.
            isUserFromUpdate = lastUpdateTime > firstInstallTime;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        boolean canShow = PreferenceHelper.getBoolean(PreferenceKeys.showPrivacyAgreementKey, true);
        // Example: stored flag absent (default true), app updated, userFromUpdateShow false gives
        // false; the same case on a fresh install gives true.
        return canShow && (!isUserFromUpdate || privacyConfig.userFromUpdateShow);
    }

    /**
     * Combines the gating of showPrivacyDialogIfNeeded with the dialog choice of
     * showPrivacyDialogByConfig.
     */
    static void showPrivacyPolicy(final FragmentActivity activity, final PrivacyConfig privacyConfig, final OnPrivacyCallback callback) {
        if (!ContextChecks.isActivityAlive(activity) || privacyConfig == null) {
            return;
        }

        if (shouldShowPrivacy(activity, privacyConfig)) {
            if (privacyConfig.privacyUIConfig != null) {
                PermissionDialogHelper.showPrivacyTabDialog(activity, privacyConfig, callback);
            } else {
                PermissionDialogHelper.showPrivacyDialog(activity, privacyConfig, callback);
            }
        } else {
            if (callback != null) {
                callback.onPrivacyAndProtocolAgreed();
            }
        }
    }

    /**
     * Mode 0 entry: groups already granted are reported as granted, and ungranted groups are asked
     * only if showRationale is set or shouldShowGuide allows it; the rest go straight to denied.
     * Example: A granted, B ungranted with showRationale, and C ungranted with its guide turned
     * off give granted [A], wait [B] and denied [C], then B is requested.
     */
    static void requestPermissions(final FragmentActivity activity, final IPermissionCallback callback, final PermissionRequest... requests) {
        //初始化调用权限管理的开关
        PermissionStatistics.loadPermissionGuideSwitch();

        //上报SDK被调用
        PermissionStatistics.reportCallAuthor(activity);

        boolean isBypassed = isBypassed();
        if (isBypassed) {//白名单直接通过
            notifyResult(activity, callback, requests, null, true, 0);
            return;
        }
        // With no activity nothing can be asked, so every request is returned as denied and the
        // result is marked incomplete, which also skips the preference write in notifyResult.
        if (activity == null) { //防崩溃措施，直接返回
            notifyResult(activity, callback, null, requests, false, 0);
            return;
        }

        //兼容空数组
        if (requests == null || requests.length == 0) {
            // A null or empty request array counts as a completed flow, so notifyResult also
            // writes the guide flag and reports success.
            notifyResult(activity, callback, requests, null, true, 0);
            return;
        }

        final List<PermissionRequest> waitRequestList = new ArrayList<>();
        List<PermissionRequest> grantedList = new ArrayList<>();
        List<PermissionRequest> deniedList = new ArrayList<>();

        for (PermissionRequest request : requests) {
            if (request == null) {
                continue;
            }
            String[] permissions = request.getPermissions();
            // deniedList collects every ungranted group here, including the ones added to the wait
            // list; the asked ones are removed from it before the flow starts.
            if (!isPermissionsGranted(activity, permissions)) {
                if (request.showRationale) {
                    waitRequestList.add(request);
                } else {
                    boolean showGuide = shouldShowGuide(permissions);
                    if (showGuide) {
                        waitRequestList.add(request);
                    }
                }
                deniedList.add(request);
            } else {
                grantedList.add(request);
            }
        }

        // Runs after shouldShowGuide has read the stored version. On the first call with nothing
        // stored, the legacy global flag is therefore consulted, and later calls use
        // per-permission keys. The stored value is only ever raised.
        int prevSdkVersion = PreferenceHelper.getInt(PreferenceKeys.spSdkVersionKey, 0);
        if (prevSdkVersion < 20002) {
            PreferenceHelper.putInt(PreferenceKeys.spSdkVersionKey, 20002);
        }


        // Nothing to ask: the result comes from the local lists and the shared lists are left
        // untouched; if this throws, the callback is notified again with null arrays.
        if (waitRequestList.size() == 0) { //没有待请求权限，直接返回
            //兼容空数组
            try {
                notifyResult(activity, callback, grantedList.toArray(new PermissionRequest[0]), deniedList.toArray(new PermissionRequest[0]), true, 0);
            } catch (Throwable t) {
                t.printStackTrace();
                notifyResult(activity, callback, null, null, true, 0);
            }
            return;
        }
        //结果列表清空
        grantedRequests.clear();
        deniedRequests.clear();
        grantedRequests.addAll(grantedList);
        // Leaves only the groups that will not be asked, so they land in deniedRequests without a
        // prompt.
        deniedList.removeAll(waitRequestList);
        deniedRequests.addAll(deniedList);
        requestNextGroup(activity, "", callback, waitRequestList);
    }

    private static boolean isBypassed() {
        return false;
    }

    /**
     * Only a completed mode-0 result clears the global guide flag and reports success; mode 1 and
     * incomplete results just call back.
     */
    private static void notifyResult(Context context, IPermissionCallback callback, PermissionRequest[] grantedRequests, PermissionRequest[] deniedRequests, boolean isCompleteDialog, int method) {
        //请求完成，这个时候才可以写入缓存
        if (isCompleteDialog && method == 0) {
            PreferenceHelper.putBoolean(PreferenceKeys.showPermissionGuideKey, false);
            PermissionStatistics.reportAuthorSuccess(context);
        }
        if (callback != null) {
            callback.onRequestPermissionResult(grantedRequests, deniedRequests, isCompleteDialog);
        }
    }

    /**
     * 是否展示权限引导。
     * <p>
     * 记录的SDK版本不低于20000时，逐个检查以权限名为key的缓存；
     * 否则使用旧的全局引导开关，并在关闭时同步写入各权限的缓存。
     */
    private static boolean shouldShowGuide(String[] permissions) {
        boolean show = false;

        if (permissions == null || permissions.length == 0) {
            return show;
        }
        // Example: permissions {P, Q} with stored version 20002, P's key false and Q's key absent
        // (default true) give true, because Q has never been turned off; the loop stops at the
        // first true.
        int lastSdkVersion = PreferenceHelper.getInt(PreferenceKeys.spSdkVersionKey, 0);
        if (lastSdkVersion >= 20000) {
            //1、逐一检查每个权限的引导缓存
            for (String permission : permissions) {
                show = PreferenceHelper.getBoolean(permission, true);
                if (show) {
                    break;
                }
            }
            return show;
        } else {
            //2、老版本的权限引导控制
            show = PreferenceHelper.getBoolean(PreferenceKeys.showPermissionGuideKey, true);
            // Copies the old global off switch onto each permission's own key, so the
            // per-permission check agrees once the stored version is raised.
            if (!show) {
                for (String permission : permissions) {
                    PreferenceHelper.putBoolean(permission, false);
                }
            }
        }
        return show;
    }

    /**
     * 普通模式下请求待请求列表中的第一组权限，处理完后继续下一组。
     */
    private static void requestNextGroup(final FragmentActivity activity, final String requestName, final IPermissionCallback callback, final List<PermissionRequest> waitList) {
        if (activity == null) {
            notifyResult(activity, callback, null, null, false, 0);
            return;
        }
        // requestNext delegates here only with a non-empty list, so this guard covers other
        // callers; it reports an incomplete result with null arrays.
        if (waitList == null || waitList.size() == 0) {
            notifyResult(activity, callback, null, null, false, 0);
            return;
        }
        final PermissionRequest request = waitList.get(0);
        // A null or empty group is treated as granted without prompting; a null request is added
        // to grantedRequests as it is.
        if (request == null || request.getPermissions() == null || request.getPermissions().length == 0) {
            grantedRequests.add(request);
            waitList.remove(request);
            requestNext(activity, "", callback, waitList, 0);
            return;
        }
        for (String permission : request.getPermissions()) {
            // Groups without showRationale get their guide key set to false before prompting, so
            // shouldShowGuide skips them in later flows.
            if (!request.showRationale) {
                PreferenceHelper.putBoolean(permission, false);
            }
            PermissionStatistics.reportRequest(activity, requestName, permission, 0, null);
        }
        // SequentialRequestCallback takes over from here and continues the loop through
        // requestNext in mode 0.
        requestRuntimePermissions(activity, new SequentialRequestCallback(activity, requestName, request, waitList, callback), request.getPermissions());
    }

    /**
     * Reached from a settings-dialog confirm. When the activity, request or permissions are
     * missing, the group, if present, is counted as denied and the flow moves on.
     */
    static void showSettingDialog(final FragmentActivity activity, final int method, final PermissionRequest request, final List<PermissionRequest> waitList, final IPermissionCallback callback) {
        if (activity == null || request == null || request.getPermissions() == null) {
            if (request != null) {
                deniedRequests.add(request);
                waitList.remove(request);
            }
            requestNext(activity, "", callback, waitList, method);
            return;
        }

        // The in-app settings dialog is closed before the system settings screen is opened.
        PermissionDialogHelper.dismissDialogByTag(activity, PmsSettingDialog.TAG);
        EPermission.runtime(activity, request.getPermissions()).requestFromSetting(new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                if (grantedList != null) {
                    for (String permission : grantedList) {
                        PermissionStatistics.reportGoSettingGranted(activity, permission, method, request.requestKey);
                    }
                }
                // Granted from settings: the group moves to grantedRequests and leaves the wait
                // list.
                grantedRequests.add(request);
                waitList.remove(request);
                requestNext(activity, "", callback, waitList, method);
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                if (deniedList != null) {
                    for (String permission : deniedList) {
                        PermissionStatistics.reportGoSettingDenied(activity, permission, method, request.requestKey);
                    }
                }
                // Denied from settings: the group stays at the head of the wait list, so
                // requestNext asks for it again in the current mode.
                try {
                    requestNext(activity, "", callback, waitList, method);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 是否已授予全部权限
     */
    static boolean isPermissionsGranted(Context context, String... permissions) {
        boolean isBypassed = isBypassed();
        if (isBypassed) {
            return true;
        }
        if (context == null) {
            return false;
        }
        // True only when every permission passed is held; a null context gives false.
        return EPermission.runtime(context, permissions).hasPermissions();
    }

    /**
     * Checks all-files access on Android 11 and later; any throwable reads as not granted.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static boolean hasAllFilesAccess() {
        try {
            return Environment.isExternalStorageManager();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
        return false;
    }

    /**
     * Drives both modes: a non-empty list goes back to the mode's group method, and an empty one
     * ends the flow with the shared lists as arrays.
     */
    static void requestNext(FragmentActivity activity, String requestName, IPermissionCallback callback, List<PermissionRequest> waitList, int method) {
        if (waitList == null) {
            notifyResult(activity, callback, null, null, false, method);
            return;
        }
        if (waitList.size() > 0) {
            if (method == 0) {
                requestNextGroup(activity, requestName, callback, waitList);
            } else {
                requestNextGroupInOrder(activity, requestName, callback, waitList);
            }
        } else {
            try {
                boolean completeDialog = true;
                // In mode 1 the flow counts as incomplete when any denied group has showRationale
                // set; for example, denied [A with showRationale] gives completeDialog false. Mode
                // 0 always reports complete here.
                if (method == 1) {
                    if (deniedRequests != null) {
                        for (PermissionRequest denyRequest : deniedRequests) {
                            //有需要引导的权限被拒绝时，不算完成
                            if (denyRequest != null && denyRequest.showRationale) {
                                completeDialog = false;
                                break;
                            }
                        }
                    }
                }
                notifyResult(activity, callback, grantedRequests.toArray(new PermissionRequest[0]), deniedRequests.toArray(new PermissionRequest[0]), completeDialog, method);
            } catch (Exception e) {
                e.printStackTrace();
                notifyResult(activity, callback, null, null, true, method);
            }
        }
    }

    /**
     * 以串行的方式逐组请求权限。
     */
    static void requestPermissionsInOrder(final FragmentActivity activity, final IPermissionCallback callback, final PermissionRequest... requests) {
        if (isBypassed()) {
            //白名单直接通过
            notifyResult(activity, callback, requests, null, true, 1);
            return;
        }
        if (activity == null) {
            notifyResult(activity, callback, null, requests, false, 1);
            return;
        }
        // Unlike mode 0, an empty array reports null arrays rather than passing the input back as
        // granted.
        if (requests == null || requests.length == 0) {
            //兼容因脏数据产生的数组长度为0，等同于全通过处理
            notifyResult(activity, callback, null, null, true, 1);
            return;
        }

        //结果列表清空
        grantedRequests.clear();
        deniedRequests.clear();
        // Mode 1 queues every group, granted or not. The copy into an ArrayList gives a list the
        // callbacks can remove from, which the fixed-size Arrays.asList view does not allow.
        requestNextGroupInOrder(activity, "", callback, new ArrayList<>(Arrays.asList(requests)));
    }

    private static void requestNextGroupInOrder(final FragmentActivity activity, final String requestName, final IPermissionCallback callback, final List<PermissionRequest> waitList) {
        if (activity == null) {
            notifyResult(activity, callback, null, null, false, 1);
            return;
        }
        if (waitList == null || waitList.size() == 0) {
            notifyResult(activity, callback, null, null, false, 1);
            return;
        }
        final PermissionRequest request = waitList.get(0);
        if (request == null || request.getPermissions() == null || request.getPermissions().length == 0) {
            //兼容因脏数据产生的数组长度为0，等同于全通过处理
            grantedRequests.add(request);
            waitList.remove(request);
            requestNext(activity, "", callback, waitList, 1);
            return;
        }
        // Already-granted groups are recorded without a prompt, which also ends the retry loop
        // once settings have granted them.
        if (isPermissionsGranted(activity, request.getPermissions())) {
            grantedRequests.add(request);
            waitList.remove(request);
            requestNext(activity, "", callback, waitList, 1);
            return;
        }
        for (String permission : request.getPermissions()) {
            //神策统计
            PermissionStatistics.reportRequest(activity, requestName, permission, 1, request.requestKey);
        }
        // RetryRequestCallback handles the answer and decides between the settings dialog, a
        // warning and retry, or denial.
        requestRuntimePermissions(activity, new RetryRequestCallback(activity, requestName, request, waitList, callback), request.getPermissions());

    }

    static void checkPermissions(final Context context, final IPermissionCheckCallback checkCallback, final String... permissions) {
        boolean isBypassed = isBypassed();
        if (isBypassed) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(permissions, null);
            }
            return;
        }
        if (context == null) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(null, permissions);
            }
            return;
        }
        if (permissions == null || permissions.length == 0) {
            if (checkCallback != null) {
                checkCallback.onCheckResult(permissions, null);
            }
            return;
        }
        // The result arrives asynchronously and is converted to arrays; on a full grant the denied
        // array is null.
        EPermission.runtime(context, permissions).check(new PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedList) {
                try {
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(grantedList.toArray(new String[0]), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(List<String> deniedList, List<String> grantedList) {
                try {
                    if (checkCallback != null) {
                        checkCallback.onCheckResult(grantedList.toArray(new String[0]), deniedList.toArray(new String[0]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    static void checkSinglePermissionWithScene(final Context context, final String permission, final String scene, final int contiguousDenyCount, final IPermissionSingleCheckCallback singleCallback) {
        // The counter is kept per permission and scene; -1 means the pair has never been checked.
        String key = permission + scene + "scene";
        int prevDenyCount = PreferenceHelper.getInt(key, -1);
        boolean isBypassed = isBypassed();
        if (isBypassed) {
            if (singleCallback != null) {
                singleCallback.onCheckResult(permission, prevDenyCount, true);
            }
            return;
        }


        if (context == null) {
            if (singleCallback != null) {
                singleCallback.onCheckResult(permission, prevDenyCount, false);
            }
            return;
        }
        if (TextUtils.isEmpty(permission)) {
            if (singleCallback != null) {
                singleCallback.onCheckResult(permission, prevDenyCount, true);
            }
            return;
        }
        boolean isPermissionsGranted = isPermissionsGranted(context, permission);
        int nextDenyCount = prevDenyCount + 1;
        if (!isPermissionsGranted) {
            PreferenceHelper.putInt(key, nextDenyCount);
            // Decides whether to prompt now. With threshold 3 and a denied permission, the first
            // check (prev -1) prompts at once and resets the counter to 0. The next two checks
            // store 1 and 2 and only call back, and the one after reaches 3 and prompts again. A
            // threshold of 0 or less never prompts.
            if (contiguousDenyCount <= 0 || (prevDenyCount != -1 && nextDenyCount < contiguousDenyCount)) {
                //不会走权限请求分支了，所以需要回调
                if (singleCallback != null) {
                    singleCallback.onCheckResult(permission, nextDenyCount, false);
                }
                return;
            }
            //如果权限是一直禁止，并且访问次数超过了连续请求阀值，主动请求权限
            PreferenceHelper.putInt(key, 0);
            PermissionStatistics.reportRequest(context, "", permission, 1, scene);
            // The stored counter is already reset to 0, but the callback still reports
            // nextDenyCount.
            requestRuntimePermissions(context, new PermissionCallback() {
                @Override
                public void onGranted(List<String> grantedList) {
                    PermissionStatistics.reportGranted(context, "", permission, 1, scene);
                    if (singleCallback != null) {
                        singleCallback.onCheckResult(permission, nextDenyCount, true);
                    }
                }

                @Override
                public void onDenied(List<String> deniedList, List<String> grantedList) {
                    if (isPermanentlyDenied(context, permission)) {
                        PermissionStatistics.reportForeverDenied(context, "", permission, 1, scene);
                    } else {
                        PermissionStatistics.reportDenied(context, "", permission, 1, scene);
                    }
                    if (singleCallback != null) {
                        singleCallback.onCheckResult(permission, nextDenyCount, false);
                    }
                }
            }, permission);
        } else {
            // A grant resets the counter, so the next denial starts counting from 1.
            PreferenceHelper.putInt(key, 0);
            if (singleCallback != null) {
                singleCallback.onCheckResult(permission, nextDenyCount, true);
            }
        }
    }

    private static void requestRuntimePermissions(Context context, PermissionCallback callback, String... permissions) {
        EPermission.runtime(context, permissions).request(callback);
    }

    static boolean isPermanentlyDenied(Context context, String... permissions) {
        return EPermission.runtime(context, permissions).isPermanentlyDenied();
    }

    /**
     * Sets the in-memory flag used by shouldShowPrivacy's forceShow check; it is not persisted.
     */
    public static void setPrivacyAgreed(boolean privacyAgreed) {
        PermissionRequester.privacyAgreed = privacyAgreed;
    }

    public static boolean getPrivacyAgreed() {
        return PermissionRequester.privacyAgreed;
    }
}

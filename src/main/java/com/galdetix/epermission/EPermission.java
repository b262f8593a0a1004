/*
 * Gives one static entry point to the permission and privacy features, and most of its methods
 * forward directly to PermissionRequester. init stores the Application that getApplication
 * returns, which stays null until init runs, and it also initialises the preference store that
 * isFunctionOpen reads. window, notification, notificationListener and runtime each build a new
 * wrapper object on every call, so no state is shared between callers. The all-files-access path
 * calls back at once when access is already held, and otherwise hands off to
 * PermissionExternalActivity.
 */
package com.galdetix.epermission;

import permission.notification.NotificationListenerPermission;
import permission.notification.NotificationPermission;

import com.smart.scan.library.log.AppLogger;
import permission.support.StatisticConfig;

import permission.model.PermissionRequest;

import permission.util.PreferenceKeys;
import permission.util.PreferenceHelper;

import permission.window.WindowPermission;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.IPermissionCallback;
import com.galdetix.permissionsdk.callback.IPermissionCheckCallback;
import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.callback.IPermissionSingleCheckCallback;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求工具
 */
public class EPermission {

    /**
     * Set only by init and never cleared.
     */
    private static Application sApplication;

    /**
     * 初始化
     */
    public static void init(final Application application) {
        sApplication = application;
        PreferenceHelper.init(); //同时对数据存储进行初始化操作
    }

    /**
     * 检查权限是否授予
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // This overload answers synchronously with a boolean, while the one below reports through
        // IPermissionCheckCallback.
        return PermissionRequester.isPermissionsGranted(context, permissions);
    }

    /**
     * 检查权限是否授予
     */
    public static void checkPermission(Context context, IPermissionCheckCallback callback, String... permissions) {
        PermissionRequester.checkPermissions(context, callback, permissions);
    }

    /**
     * 单个权限检查与请求
     */
    public static void checkAndRequestPermission(Context context, String permission, String scene, int status, IPermissionSingleCheckCallback callback) {
        // scene and status are passed through unchanged, and PermissionRequester decides what they
        // mean.
        PermissionRequester.checkSinglePermissionWithScene(context, permission, scene, status, callback);
    }

    /**
     * 权限入口弹窗逻辑
     */
    public static void checkAndRequestEntryPermission(FragmentActivity activity, IPermissionCallback callback, PermissionRequest... configs) {
        // The entry-dialog flow goes to requestPermissions, while requestPermission below goes to
        // requestPermissionsInOrder, so the two can differ in how they step through several
        // configs.
        PermissionRequester.requestPermissions(activity, callback, configs);
    }

    /**
     * 请求权限
     */
    public static void requestPermission(FragmentActivity activity, IPermissionCallback callback, PermissionRequest... configs) {
        PermissionRequester.requestPermissionsInOrder(activity, callback, configs);
    }

    //////////// 隐私协议弹窗逻辑 ///////////////////
    public static boolean checkPrivacyDialogIfNeed(Context context, PrivacyConfig config) {
        // Only decides whether the privacy dialog is needed and shows nothing; the methods below
        // are the ones that display it.
        return PermissionRequester.shouldShowPrivacy(context, config);
    }

    /**
     * 执行校验并按需展示隐私协议
     */
    public static void checkAndShowPrivacyDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback onPrivacyCallback) {
        PermissionRequester.showPrivacyDialogIfNeeded(activity, config, onPrivacyCallback);
    }

    /**
     * 执行校验并按需展示隐私协议Tab弹窗
     */
    public static void checkAndShowPrivacyTabDialogIfNeed(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback onPrivacyCallback) {
        PermissionRequester.showPrivacyPolicy(activity, config, onPrivacyCallback);
    }

    /**
     * 执行显示隐私协议
     */
    @Deprecated
    public static void forceShowPrivacyDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback onPrivacyCallback) {
        PermissionRequester.showPrivacyDialog(activity, config, onPrivacyCallback);
    }

    /**
     * 强制展示隐私协议Tab弹窗
     */
    public static void forceShowPrivacyTabDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback onPrivacyCallback) {
        PermissionRequester.showPrivacyDialogByConfig(activity, config, onPrivacyCallback);
    }

    /**
     * 悬浮窗权限
     */
    public static WindowPermission window(Context xContext) {
        // A new WindowPermission on each call, so any state it holds belongs to the caller.
        return new WindowPermission(xContext);
    }

    /**
     * 通知权限
     */
    public static NotificationPermission notification(Context xContext) {
        return new NotificationPermission(xContext);
    }

    /**
     * 通知监听权限
     */
    public static NotificationListenerPermission notificationListener(Context xContext) {
        return new NotificationListenerPermission(xContext);
    }

    /**
     * 请求应用程序的外部存储管理器权限
     *
     * @param callback 权限请求回调
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestExternalStorageManager(final FragmentActivity activity, IPermissionSimpleCallback callback) {
        // Passes an empty PermissionRequest. PermissionExternalActivity later fills in the
        // MANAGE_EXTERNAL_STORAGE permission name when singlePermission is empty.
        requestExternalStorageManager(activity, callback, new PermissionRequest());
    }

    /**
     * 请求应用程序的外部存储管理器权限
     *
     * @param callback 权限请求回调
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestExternalStorageManager(final FragmentActivity activity, IPermissionSimpleCallback callback, PermissionRequest config) {
        // When access is already held, no screen is opened and onPermissionsGranted runs
        // synchronously on the calling thread. A null callback is allowed here, but
        // startExternalRequest returns early on a null callback, so nothing is shown in that case.
        if (!hasExternalStorageManager()) {
            PermissionExternalActivity.startExternalRequest(activity, callback, config);
        } else {
            if (null != callback) {
                callback.onPermissionsGranted();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static boolean hasExternalStorageManager() {
        // Annotated for API R (Android 11) because all-files access only exists from that level.
        return PermissionRequester.hasAllFilesAccess();
    }

    /**
     * 运行时权限
     */
    public static com.galdetix.epermission.runtime.RuntimePermissions runtime(Context xContext, String... permissions) {
        return new com.galdetix.epermission.runtime.RuntimePermissions(xContext, permissions);
    }

    /**
     * 运行时权限
     */
    public static com.galdetix.epermission.runtime.RuntimePermissions runtime(Context xContext, String[]... permissions) {
        // Joins the permission groups in order. Null groups are skipped and duplicates are kept:
        // for example {A, B}, null and {C} give [A, B, C].
        List<String> permissionArray = new ArrayList<>();
        for (String[] permission : permissions) {
            if (permission != null) {
                permissionArray.addAll(Arrays.asList(permission));
            }
        }
        // Passing new String[0] lets toArray size the result array itself.
        return new com.galdetix.epermission.runtime.RuntimePermissions(xContext, permissionArray.toArray(new String[0]));
    }

    public static Application getApplication() {
        return sApplication;
    }


    /**
     * 获取指定key对应的开关值
     */
    public static boolean isFunctionOpen(String key, boolean defaultValue) {
        // The raw key is mapped through PreferenceKeys.getFunctionKey before lookup, so callers
        // pass the short name and not the stored key.
        return PreferenceHelper.getBoolean(PreferenceKeys.getFunctionKey(key), defaultValue);
    }

    /**
     * 设置是否为debug模式，正式环境请勿打开
     */
    public static void setDebug(boolean isDebug) {
        // Flips a process-wide static flag, which affects all AppLogger output and not just this
        // class.
        AppLogger.debug = isDebug;
    }

    /**
     * 是否打开统计
     */
    public static void setStatistic(boolean on) {
        // Also a process-wide static that every later statistics call sees.
        StatisticConfig.enabled = on;
    }
}

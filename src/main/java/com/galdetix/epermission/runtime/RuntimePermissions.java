/*
 * Checks and requests runtime permissions for a fixed list of names and reports the result to a
 * PermissionCallback. Every outcome goes through dispatch, which reads the current grant state
 * again instead of using the system's result arrays. So request and requestFromSetting both end
 * with a fresh check after PermissionActivity returns. request skips the activity when nothing is
 * missing, while requestFromSetting always opens it. getDeniedPermissions is the one source of the
 * denied list: it ignores null names and treats a null context as denying every name.
 */
package com.galdetix.epermission.runtime;

import com.smart.scan.library.log.AppLogger;

import permission.util.RequestCodes;

import callback.PermissionCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.galdetix.epermission.PermissionActivity;
import com.galdetix.epermission.callback.RequestListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：检查、请求、从设置页返回后的结果
 */
public class RuntimePermissions {

    /**
     * 请求前检查权限是否已在清单中声明（调试用）
     */
    private static boolean checkManifest = true;

    private final Context context;
    private final String[] permissions;

    public RuntimePermissions(Context context, String... permissions) {
        this.context = context;
        // A null varargs array becomes empty, so the loops below need no null check; with no
        // names, hasPermissions is true and the callback gets onGranted with an empty list.
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static void setCheckManifest(boolean check) {
        checkManifest = check;
    }

    /**
     * 是否已授予全部权限；null 项不计
     */
    public boolean hasPermissions() {
        return getDeniedPermissions().isEmpty();
    }

    /**
     * True when some permission is denied and the system no longer explains any of the denied
     * ones, that is, "don't ask again" was chosen. Only an activity can tell; other contexts give
     * false.
     */
    public boolean isPermanentlyDenied() {
        if (!(context instanceof Activity)) {
            return false;
        }
        List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            return false;
        }
        for (String permission : denied) {
            // A single denied permission the system would still explain is enough to return false.
            // The check is also false for a permission never asked for, so such a permission
            // counts as denied here too.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 只检查，不请求
     */
    public void check(PermissionCallback callback) {
        dispatch(callback);
    }

    /**
     * Asks the system for the permissions not yet granted, from PermissionActivity; the callback
     * gets the state found after the prompt closes.
     */
    public void request(final PermissionCallback callback) {
        // Only the missing permissions go to the system prompt; those already granted are left out
        // of it but still reported as granted by dispatch.
        final List<String> denied = getDeniedPermissions();
        if (denied.isEmpty()) {
            dispatch(callback);
            return;
        }
        // The switch is static, so turning it off affects every instance; it only logs and never
        // stops the request.
        if (checkManifest) {
            warnUndeclared(denied);
        }
        PermissionActivity.start(context, new RequestListener() {
            @Override
            public void requestPermission(Activity activity) {
                // The result arrays later passed to dispatchResult are ignored, and dispatch
                // checks the grants again instead.
                ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), RequestCodes.permissionRequestCode);
            }

            @Override
            public void dispatchResult(String[] permissions, int[] grantResults) {
                dispatch(callback);
            }
        });
    }

    /**
     * Opens this app's page in the system settings; the callback gets the state found on return.
     */
    public void requestFromSetting(final PermissionCallback callback) {
        PermissionActivity.start(context, new RequestListener() {
            @Override
            public void requestPermission(Activity activity) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivityForResult(intent, RequestCodes.settingRequestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the settings screen cannot be opened, the host activity is finished
                    // rather than left open waiting for a result.
                    activity.finish();
                }
            }

            @Override
            public void dispatchResult(String[] permissions, int[] grantResults) {
                dispatch(callback);
            }
        });
    }

    private List<String> getDeniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // With a null context every non-null name lands in the denied list, so the callback
            // gets onDenied unless the list holds no non-null names.
            if (permission != null && (context == null
                    || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void dispatch(PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // Example: asking for CAMERA and LOCATION with only CAMERA granted gives
        // onDenied([LOCATION], [CAMERA]). Both lists keep the constructor's order, skip nulls and
        // repeat a name that was passed twice.
        List<String> denied = getDeniedPermissions();
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (permission != null && !denied.contains(permission)) {
                granted.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(granted);
        } else {
            callback.onDenied(denied, granted);
        }
    }

    private void warnUndeclared(List<String> requested) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // When the app declares no permissions the array is null; it is treated as an empty
            // list, so every requested name is logged.
            List<String> declared = info.requestedPermissions == null
                    ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            for (String permission : requested) {
                if (!declared.contains(permission)) {
                    // The system denies an undeclared permission without showing a prompt.
                    AppLogger.log("RuntimePermissions", permission + " is not declared in the manifest");
                }
            }
        } catch (Exception e) {
            // A lookup failure is printed and swallowed, and the request still goes ahead.
            e.printStackTrace();
        }
    }
}

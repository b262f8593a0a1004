/*
 * Shows a settings dialog about all-files access and, on confirmation, opens the system screen
 * where that access is granted. startExternalRequest puts the callback and request config in
 * static fields, and onCreate reads them to build the dialog. finish dismisses the dialog and
 * schedules checkPermissionResult 500 ms later. onDestroy cancels that schedule and checks at
 * once, unless the destroy is a configuration change. checkPermissionResult reports grant or deny
 * from Environment.isExternalStorageManager and clears both static fields.
 */
package com.galdetix.epermission;

import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.smart.scan.library.log.AppLogger;
import permission.support.HandlerUtils;

import permission.model.PermissionRequest;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.permissionsdk.callback.IPermissionSimpleCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

/**
 * 用于存储管理权限弹窗
 */
public class PermissionExternalActivity extends FragmentActivity {

    /**
     * Static so the new activity instance can reach it; it is set by startExternalRequest and
     * cleared by checkPermissionResult.
     */
    public static IPermissionSimpleCallback callback;
    private static PermissionRequest permissionConfig;
    private Runnable finishRunnable;

    /**
     * 直接发起请求
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void startExternalRequest(Context context, IPermissionSimpleCallback callback, PermissionRequest config) {
        // A null context or callback returns silently, and no callback fires.
        if (context == null || callback == null) {
            return;
        }

        try {
            permissionConfig = config;
            PermissionExternalActivity.callback = callback;
            final Intent intent = new Intent(context, PermissionExternalActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // If the launch fails, the callback is dropped without being called.
            PermissionExternalActivity.callback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.d("PermissionExternalActivity");
        showSettingsDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.d("onResume");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.d("onActivityResult:" + requestCode);
        finish();
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            // The dialog is dismissed before the activity finishes, so it is not left attached to
            // a finishing activity.
            PermissionDialogHelper.dismissDialogByTag(this, PmsSettingDialog.TAG);
            super.finish();
            if (finishRunnable == null) {
                finishRunnable = new java.lang.Runnable() {
                    @Override
                    public void run() {
                        checkPermissionResult();
                    }
                };
            }
            // The 500 ms delay gives the grant state time to settle before it is read. onDestroy
            // normally cancels this and checks first.
            HandlerUtils.postDelayed(finishRunnable, 500);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.d("onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed so the only ways out are the dialog buttons or a result from the
            // settings screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates this screen, which shows the dialog again and answers
        // the callback later.
        if (isChangingConfigurations()) {
            return;
        }
        HandlerUtils.removeCallbacks(finishRunnable);
        // Runs on every other destroy. The callback is nulled after its first use, so grant or
        // deny fires at most once.
        checkPermissionResult();
    }

    void checkPermissionResult() {
        AppLogger.d("onCallPermission");
        // The SDK check is needed because isExternalStorageManager exists only from API R; below
        // that level no callback fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && callback != null) {
            if (Environment.isExternalStorageManager()) {
                callback.onPermissionsGranted();
            } else {
                callback.onPermissionsDenied();
            }
        }
        // Cleared whether or not a callback ran, so any later check does nothing.
        callback = null;
        permissionConfig = null;
    }

    void showSettingsDialog() {
        // A missing config is replaced with a default, so the dialog always has a request to
        // describe.
        if (null == permissionConfig) {
            permissionConfig = new PermissionRequest();
        }
        if (TextUtils.isEmpty(permissionConfig.singlePermission)) {
            permissionConfig.singlePermission = "android.permission.MANAGE_EXTERNAL_STORAGE";
        }
        // Confirm opens the system settings screen and cancel finishes at once. Both paths end in
        // checkPermissionResult.
        PermissionDialogHelper.showSettingDialog(this, 1, permissionConfig, new OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                PermissionDialogHelper.dismissDialogByTag(PermissionExternalActivity.this, PmsSettingDialog.TAG);
                //跳转到权限设置页面
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package URI opens the settings page for this app instead of the list of all
                // apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                try {
                    // Request code 10 is not checked in onActivityResult, which finishes on any
                    // returning result.
                    startActivityForResult(intent, 10);
                } catch (ActivityNotFoundException e) {
                    // No settings screen to open: the current grant state is answered.
                    finish();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // Closing the dialog still reports the current grant state through finish and
                // checkPermissionResult.
                finish();
            }
        });
    }
}

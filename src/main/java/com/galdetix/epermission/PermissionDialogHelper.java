/*
 * Shows and closes the permission warning, permission setting and privacy agreement dialogs as
 * tagged fragments on a FragmentActivity, building the two permission dialogs' texts from
 * resources. Each show method first checks the activity and fragment manager and dismisses any
 * earlier dialog under the same tag. It then uses a dialog supplied through the request or
 * PrivacyConfig, or else creates a default one, attaches the click handler, commits, and records a
 * show event. Warning and setting texts depend on the request's first permission and on whether
 * method is 1. Privacy dialogs wrap the caller's OnPrivacyCallback in an InnerPrivacyCallback that
 * records clicks, stores the agreement flags, dismisses dialogs and forwards, and a disagree click
 * opens the privacy warning dialog on top.
 */
package com.galdetix.epermission;

import com.smart.scan.library.log.AppLogger;

import permission.model.PermissionRequest;

import permission.dialog.PermissionDialog;

import permission.util.PermissionStatistics;
import permission.util.ContextChecks;
import permission.util.PreferenceHelper;
import permission.util.PreferenceKeys;
import permission.util.PrivacySpanBuilder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.callback.InnerPrivacyCallback;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.galdetix.permissionsdk.ui.dialog.AbstractPmsDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyTabDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsPrivacyWarningDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsSettingDialog;
import com.galdetix.permissionsdk.ui.dialog.PmsWarningDialog;

/**
 * 弹框辅助 helper
 */
class PermissionDialogHelper {

    /**
     * Token in resource texts that is replaced by PrivacySpanBuilder.getAppName: in desc by the
     * warning builder, and in both name and desc by the setting builder; titles and warning
     * messages are used as read.
     */
    private static final String APP_NAME_PLACEHOLDER = "#APPNAME#";

    /**
     * 权限禁用提示弹框
     *
     */
    static void showWarningDialog(final FragmentActivity activity,
                                  int method,
                                  PermissionRequest request,
                                  OnConfirmClickListener listener) {
        // Of the three early exits, only a null listener is logged; a dead activity, a null
        // request or a missing fragment manager returns silently, with nothing shown or reported.
        if (null == listener) {
            AppLogger.log("method:showWarningDialog, listener == null");
            return;
        }
        if (!ContextChecks.isActivityAlive(activity) || null == request) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        // Everything from lookup to statistics sits in one try: any Throwable, including a
        // ClassCastException when the fragment under PmsWarningDialog.TAG is not an
        // AbstractPmsDialog, is printed and swallowed, and the listener is not told.
        try {
            AbstractPmsDialog fragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(PmsWarningDialog.TAG);

            // 关闭警告框
            if (null != fragment && fragment.isViewCreated()) {
                // Only a found dialog whose view has been created is dismissed; one still without
                // a view stays attached while the new one is added under the same tag.
                fragment.dismissAllowingStateLoss();
            }

            // The text is built before the configuration check so that it is available both for
            // storing as configuration and for permissionDialog below.
            PermissionDialog dialogInfo = buildWarningDialogInfo(activity, request, method);

            // Keep-first rule: the built info is stored only when the request has no
            // warningDialogConfig yet, so a configuration set by the caller or by an earlier call,
            // with its dialog field, survives later calls with a different method.
            if (null == request.warningDialogConfig) {
                request.warningDialogConfig = dialogInfo;
            }

            // After the assignment above, warningDialogConfig is null only if
            // buildWarningDialogInfo returned null; its dialog field lets a caller supply the
            // fragment to show.
            AbstractPmsDialog dialogFragment = request.warningDialogConfig == null ? null : request.warningDialogConfig.dialog;

            // The default dialog takes the raw method as its layout type and reads the stored
            // configuration, which may be older than dialogInfo.
            if (null == dialogFragment) {
                PmsWarningDialog dialog = new PmsWarningDialog();
                dialog.setLayoutType(method);
                dialog.setDialogInfo(request.warningDialogConfig);
                dialogFragment = dialog;
            }
            // Set on whichever dialog is used, so a caller-supplied dialog still reports clicks to
            // this call's listener.
            dialogFragment.externalClickListener = listener;
            // dialogInfo is always the freshly built text, even when a caller's own dialog or
            // configuration is used. The text therefore follows the current method and
            // permission.
            dialogFragment.permissionDialog = dialogInfo;

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the price of the dialog not being part of that saved state.
            fragment = dialogFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    fragment, PmsWarningDialog.TAG);
            transaction.commitAllowingStateLoss();
            // One show event per permission from getPermissions(), tagged "warning_dialog" with
            // method and requestKey; a null or empty array records none. The events follow the
            // commit, which runs asynchronously, so they are sent before the dialog is drawn.
            if (null != request.getPermissions() && request.getPermissions().length > 0) {
                String[] permissions = request.getPermissions();
                for (String permission : permissions) {
                    PermissionStatistics.reportShow(activity, permission, "warning_dialog", method, request.requestKey);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 tag 关闭弹框
     */
    static void dismissDialogByTag(FragmentActivity activity, String tag) {
        // Quietly does nothing for a dead activity or an empty tag, and leaves alone a missing
        // fragment or one whose view is not yet created.
        if(!ContextChecks.isActivityAlive(activity) || TextUtils.isEmpty(tag)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(null == fragmentManager) {
            return;
        }
        try {
            // The cast means a fragment under the tag that is not an AbstractPmsDialog throws and
            // is caught below, so nothing is dismissed.
            AbstractPmsDialog dialogFragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(tag);
            // 关闭弹框
            if (null != dialogFragment && dialogFragment.isViewCreated()) {
                // The state-loss variant avoids an exception when this runs after
                // onSaveInstanceState, as it can from a click handler.
                dialogFragment.dismissAllowingStateLoss();
            }
        } catch(Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 构建权限警告弹框的展示内容
     */
    private static PermissionDialog buildWarningDialogInfo(Context context, PermissionRequest request, int method) {
        // Returns null only for a null request or context; otherwise a PermissionDialog is always
        // returned, possibly with empty texts.
        if (null == request || null == context) {
            return null;
        }
        // Only method 1 counts as the first prompt; 0, 2 or any other value takes the later-prompt
        // texts.
        boolean isFirst = false;
        if (method == 1) {
            isFirst = true;
        }

        // The first array entry picks the texts, so for {CAMERA, RECORD_AUDIO} only camera texts
        // show; singlePermission is read only when the array is null or empty. This reads the
        // permissions field directly, while the statistics loop in showWarningDialog uses
        // getPermissions().
        String permission = "";
        if (null != request.permissions && request.permissions.length > 0) {
            permission = request.permissions[0];
        } else {
            permission = request.singlePermission == null ? "" : request.singlePermission;
        }

        // permissions[0] can itself be null, and a switch on a null String throws
        // NullPointerException, so null becomes "", which matches no case and lands in default.
        if(null == permission) {
            permission = "";
        }

        Resources resource = context.getResources();
        String name = "";
        String desc = "";
        String warningDesc = "";
        Drawable headIcon = null;
        Drawable footerIcon = null;
        // Fetched before the switch because any branch's desc may contain the placeholder.
        String appName = PrivacySpanBuilder.getAppName(context);
        switch (permission) {
            // MANAGE_EXTERNAL_STORAGE is not listed here, so it gets the default texts and no
            // icons, unlike in buildSettingDialogInfo where it shares the storage texts.
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
                name = resource.getString(R.string.ep_storage_pms_name);
                desc = resource.getString(R.string.ep_storage_pms_desc_name);

                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_storage_pms_warning_desc1);
                } else {
                    warningDesc = resource.getString(R.string.ep_storage_pms_warning_desc2);
                }
                headIcon = resource.getDrawable(R.drawable.pms_icon_storage);
                footerIcon = resource.getDrawable(R.drawable.pms_bg_stroage);
                break;
            // Paired cases share one branch: ACCESS_COARSE_LOCATION gets exactly the texts and
            // icons of ACCESS_FINE_LOCATION.
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:
                name = resource.getString(R.string.ep_location_pm_name);
                desc = resource.getString(R.string.ep_location_pm_desc_name);
                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_location_pm_warning_desc1);
                } else {
                    warningDesc = resource.getString(R.string.ep_location_pm_warning_desc2);
                }
                headIcon = resource.getDrawable(R.drawable.pms_icon_location);
                footerIcon = resource.getDrawable(R.drawable.pms_bg_location);
                break;
            case android.Manifest.permission.CAMERA:
                name = resource.getString(R.string.ep_camera_pms_name);
                desc = resource.getString(R.string.ep_camera_pms_desc_name);
                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_camera_pms_warning_desc1);
                } else {
                    warningDesc = resource.getString(R.string.ep_camera_pms_warning_desc2);
                }
                headIcon = resource.getDrawable(R.drawable.pms_icon_camera);
                footerIcon = resource.getDrawable(R.drawable.pms_bg_camera);
                break;
            case android.Manifest.permission.RECORD_AUDIO:
                name = resource.getString(R.string.ep_audio_pms_name);
                desc = resource.getString(R.string.ep_audio_pms_desc_name);
                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_audio_pms_warning_desc1);
                } else {
                    warningDesc = resource.getString(R.string.ep_audio_pms_warning_desc2);
                }
                headIcon = resource.getDrawable(R.drawable.pms_icon_audio);
                footerIcon = resource.getDrawable(R.drawable.pms_bg_audio);
                break;
            // Seven phone-related permissions share the device texts and the phone icons.
            case android.Manifest.permission.READ_PHONE_STATE:
            case android.Manifest.permission.CALL_PHONE:
            case android.Manifest.permission.READ_CALL_LOG:
            case android.Manifest.permission.WRITE_CALL_LOG:
            case android.Manifest.permission.USE_SIP:
            case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
            case android.Manifest.permission.ADD_VOICEMAIL:
                name = resource.getString(R.string.ep_device_pms_name);
                desc = resource.getString(R.string.ep_device_pms_desc_name);
                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_device_pms_warning_desc1);
                } else {
                    warningDesc = resource.getString(R.string.ep_device_pms_warning_desc2);
                }
                headIcon = resource.getDrawable(R.drawable.pms_icon_phone);
                footerIcon = resource.getDrawable(R.drawable.pms_bg_phone);
                break;
            // For an unlisted permission or "", both icons stay null and, on a later prompt,
            // warningDesc stays "", so the dialog message is empty.
            default:
                name = resource.getString(R.string.ep_default_pms_name);
                desc = resource.getString(R.string.ep_default_pms_desc_name);
                if (isFirst) {
                    warningDesc = resource.getString(R.string.ep_default_pms_warning_desc1);
                }
                break;
        }
        PermissionDialog dialogInfo = new PermissionDialog();
        // On the first prompt (method 1) the title is the permission's own name; on any later
        // prompt it is the shared description title, whatever the permission.
        dialogInfo.title = isFirst ? name : resource.getString(R.string.ep_pms_desc_title);
        // appName goes in as a regex replacement string, so a dollar sign or backslash in it is
        // interpreted by replaceAll rather than copied; e.g. "#APPNAME# needs storage" with
        // appName "Demo" becomes "Demo needs storage".
        desc = desc.replaceAll(APP_NAME_PLACEHOLDER, appName);
        dialogInfo.headline = desc;
        dialogInfo.message = warningDesc;
        dialogInfo.headIcon = headIcon;
        dialogInfo.footIcon = footerIcon;
        return dialogInfo;
    }

    /**
     * 构建权限设置弹框的展示内容
     */
    private static PermissionDialog buildSettingDialogInfo(Context context, PermissionRequest request, int method) {
        // Same guards, first-prompt rule and first-permission choice as buildWarningDialogInfo;
        // the result carries only title, headline and message, with no icons.
        if (null == request || null == context) {
            return null;
        }
        boolean isFirst = false;
        if (method == 1) {
            isFirst = true;
        }

        String permission = "";
        if (null != request.permissions && request.permissions.length > 0) {
            permission = request.permissions[0];
        } else {
            permission = request.singlePermission == null ? "" : request.singlePermission;
        }

        if(null == permission) {
            permission = "";
        }

        Resources resource = context.getResources();
        String name = "";
        String desc = "";
        String appName = PrivacySpanBuilder.getAppName(context);
        switch (permission) {
            case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case android.Manifest.permission.READ_EXTERNAL_STORAGE:
            // Listed with the storage permissions here only, so the warning and setting dialogs
            // can treat MANAGE_EXTERNAL_STORAGE differently.
            case android.Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                if (isFirst) {
                    name = resource.getString(R.string.ep_storage_pms_setting_title1);
                    desc = resource.getString(R.string.ep_storage_pms_setting_decs1);
                } else {
                    name = resource.getString(R.string.ep_storage_pms_setting_title2);
                    desc = resource.getString(R.string.ep_storage_pms_setting_decs2);
                }
                break;
            case android.Manifest.permission.ACCESS_FINE_LOCATION:
            case android.Manifest.permission.ACCESS_COARSE_LOCATION:
                if (isFirst) {
                    name = resource.getString(R.string.ep_loctation_pms_setting_title1);
                    desc = resource.getString(R.string.ep_loctation_pms_setting_desc1);
                } else {
                    name = resource.getString(R.string.ep_loctation_pms_setting_title2);
                    desc = resource.getString(R.string.ep_loctation_pms_setting_desc2);
                }
                break;
            case android.Manifest.permission.CAMERA:
                if (isFirst) {
                    name = resource.getString(R.string.ep_camera_pms_setting_title1);
                    desc = resource.getString(R.string.ep_camera_pms_setting_desc1);
                } else {
                    name = resource.getString(R.string.ep_camera_pms_setting_title2);
                    desc = resource.getString(R.string.ep_camera_pms_setting_desc2);
                }
                break;
            case android.Manifest.permission.RECORD_AUDIO:
                if (isFirst) {
                    name = resource.getString(R.string.ep_audio_pms_setting_title1);
                    desc = resource.getString(R.string.ep_audio_pms_setting_desc1);
                } else {
                    name = resource.getString(R.string.ep_audio_pms_setting_title2);
                    desc = resource.getString(R.string.ep_audio_pms_setting_desc2);
                }
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
            case android.Manifest.permission.CALL_PHONE:
            case android.Manifest.permission.READ_CALL_LOG:
            case android.Manifest.permission.WRITE_CALL_LOG:
            case android.Manifest.permission.USE_SIP:
            case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
            case android.Manifest.permission.ADD_VOICEMAIL:
                if (isFirst) {
                    name = resource.getString(R.string.ep_device_pms_setting_title1);
                    desc = resource.getString(R.string.ep_device_pms_setting_desc1);
                } else {
                    name = resource.getString(R.string.ep_device_pms_setting_title2);
                    desc = resource.getString(R.string.ep_device_pms_setting_desc2);
                }
                break;
            // Unlike the warning builder, default has texts for both first and later prompts, so
            // headline and message come from resources for every permission.
            default:
                if (isFirst) {
                    name = resource.getString(R.string.ep_default_pms_setting_title1);
                    desc = resource.getString(R.string.ep_default_pms_setting_desc1);
                } else {
                    name = resource.getString(R.string.ep_default_pms_setting_title2);
                    desc = resource.getString(R.string.ep_default_pms_setting_desc2);
                }
                break;
        }
        PermissionDialog dialogInfo = new PermissionDialog();
        // The title is the shared description title for every permission and both prompts; the
        // per-permission setting title goes to headline instead.
        dialogInfo.title = resource.getString(R.string.ep_pms_desc_title);
        desc = desc.replaceAll(APP_NAME_PLACEHOLDER, appName);
        // Both headline and message get the app name, under the same replaceAll rules as in the
        // warning builder.
        name = name.replaceAll(APP_NAME_PLACEHOLDER, appName);
        dialogInfo.headline = name;
        dialogInfo.message = desc;
        return dialogInfo;
    }

    /**
     * 开启隐私弹框
     */
    static void showPrivacyTabDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // There is no callback guard: callback may be null, and each forward below checks it.
        // These early exits log but do not call onError.
        if(!ContextChecks.isActivityAlive(activity)) {
            AppLogger.log("method: showPrivacyDialog, activity == null");
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null) {
            AppLogger.log("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        // The dialog only ever sees this wrapper; each user action is recorded under
        // "privacy_dialog" and then forwarded to callback.
        final InnerPrivacyCallback innerCallback = new InnerPrivacyCallback() {
            @Override
            public void onPositiveClick(View view) {
                // Agreement is stored, with the preference flag set to false and
                // PermissionRequester set to agreed, before the dialog is dismissed and before
                // callbacks run, so a callback reading that state already sees agreement.
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#known");

                PermissionStatistics.reportPrivacyAgree(activity);

                // 设置用户已经同意的标记
                PreferenceHelper.putBoolean(PreferenceKeys.showPrivacyAgreementKey, false);
                PermissionRequester.setPrivacyAgreed(true);

                dismissDialogByTag(activity, PmsPrivacyTabDialog.TAG);

                if (null != callback) {
                    // On this path the callback gets onAgreeClick and then
                    // onPrivacyAndProtocolAgreed, always in that order.
                    callback.onAgreeClick();
                }
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                // Closing does not dismiss this dialog; the privacy warning dialog is added on top
                // with the same config and callback, and its answers close both.
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#close");
                showPrivacyWarningDialog(activity,config,callback);
            }

            @Override
            public void onUserProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#protocol");
                if (null != callback) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#privacy");
                if (null != callback) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                // Forwarded directly, without the statistics event the other actions record.
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#teenager");
                if (null != callback) {
                    callback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#privacySummary");
                if (null != callback) {
                    callback.onPrivacySummaryClick();
                }
            }
        };

        // The catch here calls callback.onError, the only failure signal; the early returns above
        // send none.
        try {
            AbstractPmsDialog dialogFragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(PmsPrivacyTabDialog.TAG);

            // 关闭隐私弹框
            if (null != dialogFragment && dialogFragment.isViewCreated()) {
                dialogFragment.dismissAllowingStateLoss();
            }

            // A dialog in config.privacyUIConfig.dialog is shown as supplied and never gets
            // setPrivacyConfig; otherwise a new PmsPrivacyTabDialog receives the whole config,
            // which may be null.
            AbstractPmsDialog dialog = config == null || config.privacyUIConfig == null ? null : config.privacyUIConfig.dialog;
            if (null == dialog) {
                PmsPrivacyTabDialog privacyTabDialog = new PmsPrivacyTabDialog();
                privacyTabDialog.setPrivacyConfig(config);
                dialog = privacyTabDialog;
            }
            // The wrapper replaces any listener already set on a supplied dialog.
            dialog.externalClickListener = innerCallback;
            dialogFragment = dialog;
            //显示新的隐私弹框
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    dialogFragment, PmsPrivacyTabDialog.TAG);
            // The show event uses the same "privacy_dialog" name as showPrivacyDialog, so
            // statistics do not tell the tab and plain variants apart.
            transaction.commitAllowingStateLoss();
            // 统计隐私弹框展示
            PermissionStatistics.reportShowEvent(activity, "privacy_dialog");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if(null != callback) {
                callback.onError();
            }
        }
    }

    /**
     * 开启隐私弹框
     */
    static void showPrivacyDialog(FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // Same flow as showPrivacyTabDialog, but under PmsPrivacyDialog.TAG with a
        // PmsPrivacyDialog configured through setUiConfig(config), and with the same
        // "privacy_dialog" event names.
        if(!ContextChecks.isActivityAlive(activity)) {
            AppLogger.log("method: showPrivacyDialog, activity == null");
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null) {
            AppLogger.log("method: showPrivacyDialog, FragmentManager == null");
            return;
        }

        final InnerPrivacyCallback innerCallback = new InnerPrivacyCallback() {
            @Override
            public void onPositiveClick(View view) {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#known");

                PermissionStatistics.reportPrivacyAgree(activity);

                // 设置用户已经同意的标记
                PreferenceHelper.putBoolean(PreferenceKeys.showPrivacyAgreementKey, false);
                PermissionRequester.setPrivacyAgreed(true);

                // Only PmsPrivacyDialog.TAG is closed here; a tab dialog shown separately stays
                // open.
                dismissDialogByTag(activity, PmsPrivacyDialog.TAG);

                if (null != callback) {
                    callback.onAgreeClick();
                }
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onNegativeClick(View view) {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#close");
                // As in the tab variant, the warning dialog is stacked on top and this dialog
                // stays until the warning is answered.
                showPrivacyWarningDialog(activity,config,callback);
            }

            @Override
            public void onUserProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#protocol");
                if (null != callback) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#privacy");
                if (null != callback) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#teenager");
                if (null != callback) {
                    callback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_dialog", "#privacySummary");
                if (null != callback) {
                    callback.onPrivacySummaryClick();
                }
            }
        };

        try {
            AbstractPmsDialog dialogFragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(PmsPrivacyDialog.TAG);

            // 关闭隐私弹框
            if (null != dialogFragment && dialogFragment.isViewCreated()) {
                dialogFragment.dismissAllowingStateLoss();
            }

            // A supplied config.privacyUIConfig.dialog is used without setUiConfig; config may be
            // null and is then passed to the new dialog as is.
            AbstractPmsDialog dialog = config == null || config.privacyUIConfig == null ? null : config.privacyUIConfig.dialog;

            if (null == dialog) {
                PmsPrivacyDialog privacyDialog = new PmsPrivacyDialog();
                dialog = privacyDialog;
                privacyDialog.setUiConfig(config);
            }
            dialog.externalClickListener = innerCallback;
            dialogFragment = dialog;
            //显示新的隐私弹框
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    dialogFragment, PmsPrivacyDialog.TAG);
            transaction.commitAllowingStateLoss();
            // 统计隐私弹框展示
            PermissionStatistics.reportShowEvent(activity, "privacy_dialog");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if(null != callback) {
                callback.onError();
            }
        }
    }

    /**
     * 显示隐私提示框
     */
    private static void showPrivacyWarningDialog (FragmentActivity activity, PrivacyConfig config, OnPrivacyCallback callback) {
        // Called from the negative clicks of both privacy dialogs; it uses the same guards, the
        // same replace-by-tag steps and the same onError handling as they do.
        if(!ContextChecks.isActivityAlive(activity)) {
            AppLogger.log("method: showPrivacyWarningDialog, activity == null");
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if(fragmentManager == null) {
            AppLogger.log("method: showPrivacyWarningDialog, FragmentManager == null");
            return;
        }

        // Events here are recorded under "privacy_warning_dialog", so they can be told apart from
        // the first dialog's clicks.
        final InnerPrivacyCallback innerCallback = new InnerPrivacyCallback() {
            @Override
            public void onNegativeClick(View view) {
                // Among the handlers here, only this path calls onDisagreeClick, and it does so
                // after recording the click and closing the dialogs.
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#disagree");
                // Both the PmsPrivacyDialog.TAG and PmsPrivacyTabDialog.TAG tags are closed here, so
                // whichever dialog opened this warning is closed after disagree or agree.
                dismissDialogByTag(activity,PmsPrivacyDialog.TAG);
                dismissDialogByTag(activity,PmsPrivacyTabDialog.TAG);
                dismissDialogByTag(activity,PmsPrivacyWarningDialog.TAG);
                if (null != callback) {
                    callback.onDisagreeClick();
                }
            }

            @Override
            public void onPositiveClick(View view) {
                // Does the same bookkeeping as the first dialog's positive click, flags before
                // dismissal and dismissal before the two callbacks, but closes all three privacy
                // tags.
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#agree");

                PermissionStatistics.reportPrivacyAgree(activity);

                // 设置用户已经同意的标记
                PreferenceHelper.putBoolean(PreferenceKeys.showPrivacyAgreementKey, false);
                PermissionRequester.setPrivacyAgreed(true);
                // dismissDialogByTag skips a tag with no fragment, so closing both first-dialog
                // tags works whichever of them was shown.
                dismissDialogByTag(activity,PmsPrivacyDialog.TAG);
                dismissDialogByTag(activity,PmsPrivacyTabDialog.TAG);
                dismissDialogByTag(activity,PmsPrivacyWarningDialog.TAG);

                if (null != callback) {
                    callback.onAgreeClick();
                }
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onUserProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#protocol");
                if (null != callback) {
                    callback.onUserProtocolClick();
                }
            }

            @Override
            public void onPrivacyPolicyClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#privacy");
                if (null != callback) {
                    callback.onPrivacyPolicyClick();
                }
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                if (null != callback) {
                    callback.onPrivacyAndProtocolAgreed();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#teenager");
                if (null != callback) {
                    callback.onTeenagerProtocolClick();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                PermissionStatistics.reportClickEvent(activity, "privacy_warning_dialog", "#privacySummary");
                if (null != callback) {
                    callback.onPrivacySummaryClick();
                }
            }
        };

        try {
            AbstractPmsDialog dialogFragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(PmsPrivacyWarningDialog.TAG);

            // 关闭隐私提示框
            if (null != dialogFragment && dialogFragment.isViewCreated()) {
                dialogFragment.dismissAllowingStateLoss();
            }

            // A dialog in config.privacyWarningUIConfig.dialog wins; otherwise a new
            // PmsPrivacyWarningDialog gets privacyWarningUIConfig when config exists, which may
            // itself be null.
            AbstractPmsDialog dialog = config == null || config.privacyWarningUIConfig == null
                    ? null : config.privacyWarningUIConfig.dialog;

            if (null == dialog) {
                PmsPrivacyWarningDialog warningDialog = new PmsPrivacyWarningDialog();
                dialog = warningDialog;
                if (null != config) {
                    warningDialog.setUiConfig(config.privacyWarningUIConfig);
                }
            }

            dialog.externalClickListener = innerCallback;
            dialogFragment = dialog;
            //显示新的隐私提示框
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    dialogFragment, PmsPrivacyWarningDialog.TAG);
            // Committed with state loss allowed, like the other dialogs; the show event that
            // follows uses its own "privacy_warning_dialog" name.
            transaction.commitAllowingStateLoss();
            // 统计隐私提示框展示
            PermissionStatistics.reportShowEvent(activity, "privacy_warning_dialog");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if(null != callback) {
                callback.onError();
            }
        }
    }

    /**
     * 权限禁用提示弹框
     */
    static void showSettingDialog(final FragmentActivity activity,
                                  int method,
                                  PermissionRequest request,
                                  OnConfirmClickListener listener) {
        // Mirrors showWarningDialog, but with the setting text builder, PmsSettingDialog.TAG and
        // settingDialogConfig; again only a null listener is logged.
        if (null == listener) {
            AppLogger.log("method:showSettingDialog, listener == null");
            return;
        }
        if (!ContextChecks.isActivityAlive(activity) || null == request) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (null == fragmentManager) {
            return;
        }
        try {
            // As in showWarningDialog, any Throwable, including a failed cast of the tagged
            // fragment, is printed and swallowed without telling the listener.
            AbstractPmsDialog fragment = (AbstractPmsDialog) fragmentManager
                    .findFragmentByTag(PmsSettingDialog.TAG);

            // 关闭已显示的设置弹框
            if (null != fragment && fragment.isViewCreated()) {
                fragment.dismissAllowingStateLoss();
            }

            // Method 1 selects the first-prompt setting texts and any other value the later ones;
            // the title is the same shared title in both cases.
            PermissionDialog dialogInfo = buildSettingDialogInfo(activity, request, method);

            // The same keep-first rule as the warning dialog applies, in settingDialogConfig. The
            // two dialogs never share a configuration slot.
            if (null == request.settingDialogConfig) {
                request.settingDialogConfig = dialogInfo;
            }

            // A dialog supplied through settingDialogConfig wins. Otherwise a PmsSettingDialog is
            // built in the given mode and configured from settingDialogConfig.
            AbstractPmsDialog Dialog = request.settingDialogConfig == null ? null : request.settingDialogConfig.dialog;

            AbstractPmsDialog dialogFragment = Dialog;
            if (null == dialogFragment) {
                PmsSettingDialog settingDialog = new PmsSettingDialog();
                // setMode receives the raw method value, not the first-prompt flag derived from
                // it.
                settingDialog.setMode(method);
                settingDialog.setUiConfig(request.settingDialogConfig);
                dialogFragment = settingDialog;
            }
            // permissionDialog always gets this call's freshly built text, while
            // settingDialogConfig keeps whatever was stored first.
            dialogFragment.externalClickListener = listener;
            dialogFragment.permissionDialog = dialogInfo;

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(
                    dialogFragment, PmsSettingDialog.TAG);
            transaction.commitAllowingStateLoss();
            // One "setting_dialog" event is recorded for each permission in the request, tagged
            // with method and requestKey.
            if (null != request.getPermissions() && request.getPermissions().length > 0) {
                String[] permissions = request.getPermissions();
                for (String permission : permissions) {
                    PermissionStatistics.reportShow(activity, permission, "setting_dialog", method, request.requestKey);
                }
            }
        } catch (Throwable e) {
            // Only printed; if the commit threw, no setting_dialog events are recorded.
            e.printStackTrace();
        }
    }

}

/*
 * Wraps runtime permission requests and the first-launch privacy agreement dialog around the
 * EPermission library. A public request method fills a PermissionRequest, optionally with warning
 * and settings dialog texts, then calls requestPermissionGroup. requestPermissionGroup shows a
 * full-screen explanation overlay in the activity's content FrameLayout and starts the library
 * request. The result lambda removes that overlay and maps the denied set to a single onGranted or
 * onDenied call. Two KeyValueUtils flags make the phone-permission prompts in
 * checkFirstStartPermissions and checkFuncEntrancePermissions run at most once each, and the
 * privacy flow gates SDK start-up on the user's agreement.
 */
package com.smart.scan.permission;

import callback.PermissionCallback;

import permission.PrivacyPermissionHelper;

import permission.dialog.PermissionConfig;
import permission.dialog.PermissionDialog;

import permission.model.PermissionEntry;
import permission.model.PermissionRequest;

import android.Manifest;
import android.app.Application;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.galdetix.epermission.EPermission;
import com.galdetix.permissionsdk.bean.PrivacyConfig;
import com.galdetix.permissionsdk.listener.OnConfirmClickListener;
import com.galdetix.permissionsdk.listener.OnPrivacyCallback;
import com.smart.scan.R;
import com.smart.scan.jsbridge.BridgeWebActivity;
import com.smart.scan.jsbridge.WebConfig;
import com.smart.scan.library.compat.ToastCompat;
import com.smart.scan.library.util.ActivityUtils;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.os.SdkInitializer;
import com.smart.scan.os.AppRuntime;
import com.smart.scan.os.AppConfig;
import com.smart.scan.platform.FeatureGate;
import com.smart.scan.utils.ArConstant;
import com.smart.scan.utils.LaunchStats;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * The TYPE_ values are only switch keys for showPermissionExplanation, which picks the overlay
     * icon and text from them; any other value, including 0, shows no overlay.
     */
    public static final int TYPE_AUDIO = 5;
    /**
     * 存储权限
     */
    public static final int TYPE_STORAGE = 1;
    /**
     * 相机权限
     */
    public static final int TYPE_CAMERA = 2;
    /**
     * 获取设备权限
     */
    public static final int TYPE_PHONE = 3;
    /**
     * 定位权限
     */
    public static final int TYPE_LOCATION = 4;


    /**
     * Both preference keys are read with a default of true, so a fresh install counts as "not yet
     * asked"; once cleared they stay false for good.
     */
    private static final String PREF_FIRST_START = "p_first_start";
    private static final String PREF_FUNC_ENTRANCE = "p_func_entrance";

    /**
     * The camera, location and audio requests assign these shared arrays directly, while the phone
     * and storage requests copy their elements into new arrays.
     */
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    public static final String[] PHONE_PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE};

    public static final String[] AUDIO_PERMISSIONS = new String[]{Manifest.permission.RECORD_AUDIO};

    public static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};


    /**
     * Decides the outcome from the denied array alone and calls the callback once with null lists.
     * For example, if denied is null or empty, the result is onGranted. If any denied entry
     * matches the request, the result is onDenied.
     */
    private static void handlePermissionResult(FragmentActivity activity, PermissionRequest request, PermissionCallback callback, PermissionRequest[] granted, PermissionRequest[] denied, boolean permanentlyDenied) {
        // 移除本次权限添加界面
        removePermissionOverlay(activity);
        // The request counts as granted unless some denied entry matches it.
        boolean isGranted = true;
        if (denied != null && denied.length > 0) {
            for (PermissionRequest target : denied) {
                // A denied entry matches in one of two ways. Either it holds the very same
                // permissions array instance as the request, which is a reference comparison and
                // not a content comparison. Or its non-empty singlePermission equals the request's
                // singlePermission.
                if (target.permissions != null && request.permissions == target.permissions) {
                    isGranted = false;
                } else if (!TextUtils.isEmpty(target.singlePermission) && target.singlePermission.equals(request.singlePermission)) {
                    isGranted = false;
                }

                // Stops at the first match, because one matching denied entry already makes the
                // whole request fail.
                if (!isGranted) {
                    break;
                }
            }
        }

        if (isGranted) {
            callback.onGranted(null);
        } else {
            callback.onDenied(null, null);
        }
    }

    /**
     * Builds a one-element list holding the storage entry at level 1. Its retention and setting
     * dialog texts are read from string resources through the application context.
     */
    private static ArrayList<PermissionInfo> buildStorageInfoList() {
        ArrayList<PermissionInfo> infoList = new ArrayList<>();

        PermissionInfo storageInfo = new PermissionInfo();
        storageInfo.level = 1;
        storageInfo.name = "STORAGE";
        // 存储权限弹窗
        storageInfo.retentionTitle = AppRuntime.getContext().getString(R.string.permission_title);
        storageInfo.retentionSubTitle = AppRuntime.getContext().getString(R.string.permission_storage_retention_subtitle);
        storageInfo.retentionContent = AppRuntime.getContext().getString(R.string.permission_storage_retention_content);

        // 申请权限弹窗
        storageInfo.settingTitle = AppRuntime.getContext().getString(R.string.permission_title);
        storageInfo.settingSubTitle = AppRuntime.getContext().getString(R.string.permission_storage_setting_subtitle);
        storageInfo.settingContent = AppRuntime.getContext().getString(R.string.permission_storage_setting_content);
        storageInfo.appNameHolder = AppRuntime.getContext().getString(R.string.permission_appname_holder);

        infoList.add(storageInfo);
        return infoList;
    }

    /**
     * Inflates the explanation overlay and adds it on top of the activity's content. It returns
     * quietly if the activity is dead, the window or decor view is missing, the type is unknown,
     * or the content view is not a FrameLayout.
     */
    private static void showPermissionExplanation(FragmentActivity activity, int type) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        String titleText = null;
        String descText = null;
        int iconSrc = 0;
        // Each known type sets all three values: icon, title and description. The default branch
        // leaves iconSrc at 0, which the check below uses to skip unknown types.
        switch (type) {
            case TYPE_STORAGE:
                iconSrc = R.drawable.pms_icon_storage;
                titleText = "我们将申请存储权限";
                descText = "对您已经进行过扫描的文件进行保存，方便您后续的结果回看，且能够让您保存文件至相册";
                break;
            case TYPE_CAMERA:
                iconSrc = R.drawable.pms_icon_camera;
                titleText = "我们将申请相机权限";
                descText = "您将使用相机对文件进行拍摄，以达成您需要的功能目的（如转电子版等）";
                break;

            case TYPE_PHONE:
                iconSrc = R.drawable.pms_icon_phone;
                titleText = "我们将申请设备权限";
                descText = "对您的设备进行确认，以确认您的会员身份信息";
                break;

            case TYPE_LOCATION:
                iconSrc = R.drawable.pms_icon_location;
                titleText = "我们将申请定位权限";
                descText = "为了能否定位您的位置便于您使用地图进行亩数测量";
                break;

            case TYPE_AUDIO:
                iconSrc = R.drawable.pms_icon_audio;
                titleText = "我们将申请麦克风权限";
                descText = "需要开放麦克风权限，获取周围声音源以判定噪音强度";
                break;

            default:
                break;
        }

        if (iconSrc == 0 || titleText == null || descText == null) {
            return;
        }

        // android.R.id.content is the FrameLayout that holds the activity's own layout, so a child
        // added here draws above the existing views.
        View parentView = decorView.findViewById(android.R.id.content);
        if (!(parentView instanceof FrameLayout)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout content = (FrameLayout) parentView;
        // Inflated with attachToRoot false so that addView below controls the layout params.
        // removePermissionOverlay later finds this view by R.id.fl_permission_add_view.
        View permissionView = inflater.inflate(R.layout.layout_permission_add, content, false);

        ImageView mIvIcon = permissionView.findViewById(R.id.iv_add);
        TextView mTvTitle = permissionView.findViewById(R.id.tv_title);
        TextView mTvDesc = permissionView.findViewById(R.id.tv_desc);

        mIvIcon.setImageResource(iconSrc);
        mTvTitle.setText(titleText);
        mTvDesc.setText(descText);

        // Passing -1 for width and height means MATCH_PARENT, so the overlay covers the whole
        // content area.
        content.addView(permissionView, -1, -1);
    }

    /**
     * Package-level wrappers that give same-package callers access to private helpers without
     * widening those helpers' visibility.
     */
    static void openPrivacySummaryPage() {
        showPrivacySummaryWeb();
    }

    static void resumeAfterPrivacy(PermissionCallback callback) {
        notifyGranted(callback);
    }

    static void dismissPermissionView(FragmentActivity activity) {
        removePermissionOverlay(activity);
    }

    /**
     * Gathers every text for the privacy agreement dialog. Both link fields are left null, so no
     * URL is supplied through this object.
     */
    private static PolicyInfo buildPolicyInfo() {
        // 隐私协议弹窗
        PolicyInfo policyInfo = new PolicyInfo();
        policyInfo.title = AppRuntime.getContext().getString(R.string.policy_title);
        // AppConfig.appName fills two format arguments in the policy_content_new string.
        String textHolder = AppRuntime.getContext().getString(R.string.policy_content_new, AppConfig.appName, AppConfig.appName);
        // Html.fromHtml parses the markup into styled text, and String.valueOf keeps only the
        // plain characters, so any tags or styling are dropped from policyInfo.text.
        policyInfo.text = String.valueOf(Html.fromHtml(textHolder));
        policyInfo.replaceHolder = AppRuntime.getContext().getString(R.string.policy_replace_holder);
        policyInfo.privacyPolicyText = AppRuntime.getContext().getString(R.string.policy_privacy_text);
        policyInfo.userAgreementText = AppRuntime.getContext().getString(R.string.policy_user_agreement_text);
        policyInfo.teenagerText = AppRuntime.getContext().getString(R.string.policy_youth_privacy_text);
        policyInfo.privacySummaryText = AppRuntime.getContext().getString(R.string.policy_summary_text);
        policyInfo.privacyPolicyLink = null;
        policyInfo.userAgreementLink = null;

        // 权限弹窗
        policyInfo.retentionText = AppRuntime.getContext().getString(R.string.policy_retention_text);
        policyInfo.appNameHolder = AppRuntime.getContext().getString(R.string.policy_appname_holder);
        policyInfo.supplementText = AppRuntime.getContext().getString(R.string.policy_request_permission);
        return policyInfo;
    }

    /**
     * Replaces every occurrence of the placeholder with the app_name resource. When the target or
     * the placeholder is empty, the target comes back unchanged.
     */
    private static String replaceAppName(final String target, final String appNameHolder) {
        if (!TextUtils.isEmpty(target) && !TextUtils.isEmpty(appNameHolder)) {
            // replaceAll treats appNameHolder as a regular expression and the app name as a
            // replacement pattern. Regex metacharacters in the holder, or '$' and '\' in the name,
            // are therefore interpreted rather than matched literally.
            return target.replaceAll(appNameHolder, AppRuntime.getContext().getString(R.string.app_name));
        }
        return target;
    }


    /**
     * All four protocol pages open the same way: the page path is joined to the base URL, the
     * title bar is shown, status bar icons are dark, and no common query parameters are appended.
     * Only the path and the title resource differ.
     */
    public static void openPrivacyPolicy() {
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.ProtocolUrl.PRIVACY),
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_user_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false)
        );
    }


    private static void showPrivacySummaryWeb() {
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.ProtocolUrl.PRIVACY_SUMMARY),
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_summary_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false)
        );
    }

    public static void openUserProtocol() {
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.ProtocolUrl.USER_PROTOCOL),
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_user_agree)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false)
        );
    }

    /**
     * Calls onGranted on the callback with no null check, so callers must pass a non-null
     * callback.
     */
    private static void notifyGranted(PermissionCallback callback) {
        callback.onGranted(null);
    }

    public static void openTeenagerProtocol() {
        BridgeWebActivity.start(ArConstant.addBaseUrl(ArConstant.ProtocolUrl.TEENAGER_PROTOCOL),
                WebConfig.create()
                        .setShowTitleBar(true)
                        .setTitle(R.string.str_youth_user_secret)
                        .setStatusBarFontDark(true)
                        .setAppendCommonParams(false)
        );
    }

    /**
     * Undoes showPermissionExplanation by looking up the overlay by id under the content
     * FrameLayout. Each early return makes it a no-op when the activity is dead or no overlay is
     * present.
     */
    private static void removePermissionOverlay(FragmentActivity activity) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        View parentView = decorView.findViewById(android.R.id.content);
        if (!(parentView instanceof FrameLayout)) {
            return;
        }
        // findViewById returns the first match in the subtree, so each call removes at most one
        // overlay view.
        View permissionView = parentView.findViewById(R.id.fl_permission_add_view);
        if (permissionView == null) {
            return;
        }
        ((FrameLayout) parentView).removeView(permissionView);
    }

    /**
     * Shared entry point for every typed request. It returns without any callback when the
     * activity is dead or the request or callback is null. Otherwise it shows the overlay before
     * starting the library request, so the explanation stays visible while the system prompt is
     * up.
     */
    public static void requestPermissionGroup(FragmentActivity activity, PermissionRequest permissionRequest, PermissionCallback callback, int type) {
        if (ActivityUtils.isFragmentActivityDead(activity) || callback == null || permissionRequest == null) {
            return;
        }

        showPermissionExplanation(activity, type);
        // The lambda captures activity, request and callback, so the result is checked against the
        // same PermissionRequest that was sent.
        EPermission.requestPermission(activity, (granted, denied, permanentlyDenied) -> {
            PermissionUtil.handlePermissionResult(activity, permissionRequest, callback, granted, denied, permanentlyDenied);
        }, permissionRequest);
    }

    /**
     * Requests the camera with a custom warning dialog and a settings dialog. The warning dialog's
     * negative button reports denial directly to the caller, and the result lambda reports any
     * other outcome.
     */
    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }

        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.permissions = CAMERA_PERMISSIONS;
        permissionRequest.showRationale = true;
        permissionRequest.forceRequest = true;
        PermissionDialog permissionDialog = new PermissionDialog();

        String appNameHolder = AppRuntime.getContext().getString(R.string.permission_appname_holder);

        permissionDialog.title = AppRuntime.getContext().getString(R.string.permission_camera_retention_subtitle);
        // The retention content may contain the permission_appname_holder placeholder, which
        // replaceAppName swaps for the app name.
        permissionDialog.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_camera_retention_content), appNameHolder);
        permissionDialog.footIcon = ContextCompat.getDrawable(activity, R.drawable.bg_permission_camera);
        final CustomPermissionWarningDialog warningDialog = new CustomPermissionWarningDialog();
        warningDialog.setWarningInfo(permissionDialog);
        // Negative click closes the dialog, but only when the activity is alive and the dialog
        // view exists. It then removes the overlay and reports denial. A positive click only
        // removes the overlay and leaves the outcome to the library result.
        warningDialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View v) {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    if (warningDialog.isViewCreated()) {
                        warningDialog.dismissAllowingStateLoss();
                    }
                }
                // In this method the overlay is removed before onDenied runs. The location and
                // audio variants call onDenied first and remove the overlay afterwards.
                dismissPermissionView(activity);
                callback.onDenied(null, null);
            }

            @Override
            public void onPositiveClick(View v) {
                dismissPermissionView(activity);
            }
        });
        // The warning dialog object is attached to its own config, so the library receives both
        // the texts and the dialog to show them in.
        permissionDialog.dialog = warningDialog;
        // The warning dialog's text comes from the retention strings, the setting dialog's from
        // the setting strings.
        permissionRequest.warningDialogConfig = permissionDialog;
        PermissionDialog settingTexts = new PermissionDialog();
        settingTexts.title = AppRuntime.getContext().getString(R.string.permission_title);
        settingTexts.headline = replaceAppName(AppRuntime.getContext().getString(R.string.permission_camera_setting_subtitle), appNameHolder);
        settingTexts.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_camera_setting_content), appNameHolder);
        permissionRequest.settingDialogConfig = settingTexts;
        requestPermissionGroup(activity, permissionRequest, callback, TYPE_CAMERA);
    }

    /**
     * Has no callback check of its own. A null callback still stops in requestPermissionGroup,
     * which returns without requesting anything.
     */
    public static void requestPhonePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        // A fresh array holding the single READ_PHONE_STATE entry.
        permissionRequest.permissions = new String[]{PHONE_PERMISSIONS[0]};
        permissionRequest.showRationale = true;
        // forceRequest is false here and no warning or setting dialogs are built, unlike the
        // camera, location and audio requests.
        permissionRequest.forceRequest = false;
        requestPermissionGroup(activity, permissionRequest, callback, TYPE_PHONE);
    }


    /**
     * Same structure as the camera request, with the location texts, icon and overlay type, and
     * both coarse and fine location in one request.
     */
    public static void requestLocationPermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.permissions = LOCATION_PERMISSIONS;
        permissionRequest.showRationale = true;
        permissionRequest.forceRequest = true;
        PermissionDialog permissionDialog = new PermissionDialog();

        String appNameHolder = AppRuntime.getContext().getString(R.string.permission_appname_holder);

        permissionDialog.title = AppRuntime.getContext().getString(R.string.permission_location_retention_subtitle);
        permissionDialog.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_location_retention_content), appNameHolder);
        permissionDialog.footIcon = activity.getResources().getDrawable(R.drawable.bg_permission_location);
        final CustomPermissionWarningDialog warningDialog = new CustomPermissionWarningDialog();
        warningDialog.setWarningInfo(permissionDialog);
        warningDialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View v) {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    if (warningDialog.isViewCreated()) {
                        warningDialog.dismissAllowingStateLoss();
                    }
                }
                // Here the caller hears of the denial before the overlay is removed.
                callback.onDenied(null, null);
                dismissPermissionView(activity);
            }

            @Override
            public void onPositiveClick(View v) {
                dismissPermissionView(activity);
            }
        });
        permissionDialog.dialog = warningDialog;
        permissionRequest.warningDialogConfig = permissionDialog;
        PermissionDialog settingTexts = new PermissionDialog();
        settingTexts.title = AppRuntime.getContext().getString(R.string.permission_title);
        settingTexts.headline = replaceAppName(AppRuntime.getContext().getString(R.string.permission_location_setting_subtitle), appNameHolder);
        settingTexts.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_location_setting_content), appNameHolder);
        permissionRequest.settingDialogConfig = settingTexts;
        requestPermissionGroup(activity, permissionRequest, callback, TYPE_LOCATION);
    }

    /**
     * 检测首次进入时的权限申请
     */
    public static void checkFirstStartPermissions(FragmentActivity activity, final Callback resultCallback) {
        // The flag is cleared before the request starts, so a later launch skips the prompt even
        // if this one is interrupted. If requestPhonePermission returns early because the activity
        // is dead, resultCallback is never called on this path.
        if (KeyValueUtils.getBoolean(PREF_FIRST_START, true)) {
            KeyValueUtils.putBoolean(PREF_FIRST_START, false);
            // Both outcomes lead to the same resultCallback, so the caller continues the same way
            // whether phone access was granted or denied.
            requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedPermissions, List<String> androidVersionDeniedPermissions) {
                    if (resultCallback != null) {
                        resultCallback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    if (resultCallback != null) {
                        resultCallback.onResult();
                    }
                }
            });
        } else {
            // The flag is already false, so the caller continues at once without any prompt.
            if (resultCallback != null) {
                resultCallback.onResult();
            }
        }
    }

    /**
     * 请求存储权限和相机权限
     */
    public static void requestStorageAndCamera(FragmentActivity activity, final Callback resultCallback) {
        // Chains two requests: camera is asked only after storage is granted, and resultCallback
        // runs only when both are granted.
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        requestStoragePermission(activity, new PermissionCallback() {

            @Override
            public void onDenied(List<String> deniedPermissions, List<String> androidVersionDeniedPermissions) {
                // A storage denial shows a toast and ends the chain, so resultCallback is not
                // called and camera is never requested.
                ToastCompat.showShort("使用该功能需要存储权限！");
            }

            @Override
            public void onGranted(List<String> permissionsGranted) {
                requestCameraPermission(activity, new PermissionCallback() {

                    @Override
                    public void onDenied(List<String> deniedPermissions, List<String> androidVersionDeniedPermissions) {
                        // A camera denial also ends with a toast and no resultCallback.
                        ToastCompat.showShort("使用该功能需要相机权限！");
                    }

                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        if (resultCallback != null) {
                            resultCallback.onResult();
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求麦克风权限
     *
     * @param activity activity
     * @param callback callback
     */
    public static void requestAudioPermission(FragmentActivity activity, PermissionCallback callback) {
        // Same structure as the location request, with RECORD_AUDIO and the audio texts, icon and
        // overlay type.
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        if (callback == null) {
            return;
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.permissions = AUDIO_PERMISSIONS;
        permissionRequest.showRationale = true;
        permissionRequest.forceRequest = true;
        PermissionDialog permissionDialog = new PermissionDialog();
        String appNameHolder = AppRuntime.getContext().getString(R.string.permission_appname_holder);
        permissionDialog.title = AppRuntime.getContext().getString(R.string.permission_audio_retention_subtitle);
        permissionDialog.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_audio_retention_content), appNameHolder);
        permissionDialog.footIcon = activity.getResources().getDrawable(R.drawable.bg_permission_audio);
        final CustomPermissionWarningDialog warningDialog = new CustomPermissionWarningDialog();
        warningDialog.setWarningInfo(permissionDialog);
        warningDialog.setConfirmClickListener(new OnConfirmClickListener() {
            @Override
            public void onNegativeClick(View v) {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    if (warningDialog.isViewCreated()) {
                        warningDialog.dismissAllowingStateLoss();
                    }
                }
                // As in the location request, the caller is told of the denial before the overlay
                // is removed.
                callback.onDenied(null, null);
                dismissPermissionView(activity);
            }

            @Override
            public void onPositiveClick(View v) {
                dismissPermissionView(activity);
            }
        });
        permissionDialog.dialog = warningDialog;
        permissionRequest.warningDialogConfig = permissionDialog;
        PermissionDialog settingTexts = new PermissionDialog();
        settingTexts.title = AppRuntime.getContext().getString(R.string.permission_title);
        settingTexts.headline = replaceAppName(AppRuntime.getContext().getString(R.string.permission_audio_setting_subtitle), appNameHolder);
        settingTexts.message = replaceAppName(AppRuntime.getContext().getString(R.string.permission_audio_setting_content), appNameHolder);
        permissionRequest.settingDialogConfig = settingTexts;
        requestPermissionGroup(activity, permissionRequest, callback, TYPE_AUDIO);
    }


    /**
     * 拦截功能入口，申请权限
     */
    public static void checkFuncEntrancePermissions(FragmentActivity activity, final Callback resultCallback) {
        // Works like checkFirstStartPermissions but uses its own preference key. The
        // function-entrance prompt is therefore tracked separately from the first-start prompt.
        if (KeyValueUtils.getBoolean(PREF_FUNC_ENTRANCE, true)) {
            KeyValueUtils.putBoolean(PREF_FUNC_ENTRANCE, false);
            requestPhonePermission(activity, new PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedPermissions, List<String> androidVersionDeniedPermissions) {
                    if (resultCallback != null) {
                        resultCallback.onResult();
                    }
                }

                @Override
                public void onGranted(List<String> permissionsGranted) {
                    if (resultCallback != null) {
                        resultCallback.onResult();
                    }
                }
            });
        } else {
            if (resultCallback != null) {
                resultCallback.onResult();
            }
        }
    }

    /**
     * Requests both storage permissions together, with no warning or settings dialog and with
     * forceRequest false. A null callback stops in requestPermissionGroup.
     */
    public static void requestStoragePermission(FragmentActivity activity, PermissionCallback callback) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        PermissionRequest permissionRequest = new PermissionRequest();
        permissionRequest.permissions = new String[]{STORAGE_PERMISSIONS[0], STORAGE_PERMISSIONS[1]};
        permissionRequest.showRationale = true;
        permissionRequest.forceRequest = false;
        requestPermissionGroup(activity, permissionRequest, callback, TYPE_STORAGE);
    }

    /**
     * 请求温馨提示(隐私协议弹窗)
     *
     * @param activity          依托的界面
     * @param permissionCallback 申请完成后，返回回调
     */
    public static void requestPrivacyAndPermissions(FragmentActivity activity, PermissionCallback permissionCallback) {
        // With no activity there is nothing to show a dialog on, so a non-null callback is told
        // the request was granted right away.
        if (activity == null) {
            if (permissionCallback != null) {
                permissionCallback.onGranted(null);
            }
            return;
        }
        // Any exception thrown while building or showing the dialog is printed and swallowed. In
        // that case the callback is not called.
        try {
            showPrivacyDialog(activity, permissionCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the privacy agreement only while the stored privacy flag is false. Once the user
     * agrees, onPrivacyAndProtocolAgreed sets the flag, starts the deferred SDKs and resumes the
     * caller's callback.
     */
    private static void showPrivacyDialog(FragmentActivity activity, PermissionCallback permissionCallback) {
        if (ActivityUtils.isFragmentActivityDead(activity)) {
            return;
        }
        // A previously recorded agreement skips the dialog and reports granted at once.
        if (PrivacyPermissionHelper.isPrivacyPermissionGranted()) {
            notifyGranted(permissionCallback);
            return;
        }
        PolicyInfo policyInfo = buildPolicyInfo();
        PrivacyConfig privacyConfig = new PrivacyConfig();
        // 隐私协议协议弹窗页的配置
        PermissionConfig permissionConfig = new PermissionConfig();
        // PermissionConfig fields are filled with policy texts that do not match their names.
        // rationaleTitle carries the policy body, settingTitle the replace holder,
        // rationaleMessage and settingMessage the privacy-policy and user-agreement link texts,
        // and tag the supplement text.
        permissionConfig.title = policyInfo.title;
        permissionConfig.rationaleTitle = policyInfo.text;
        permissionConfig.settingTitle = policyInfo.replaceHolder;
        permissionConfig.rationaleMessage = policyInfo.privacyPolicyText;
        permissionConfig.settingMessage = policyInfo.userAgreementText;
        permissionConfig.tag = policyInfo.supplementText;

        // 青少年
        permissionConfig.warningMessage = policyInfo.teenagerText;
        // 隐私协议概要
        permissionConfig.positiveText = policyInfo.privacySummaryText;
        // 隐私弹窗
        final CleanPmsPrivacyDialog privacyDialog = new CleanPmsPrivacyDialog();
        // setKeyword receives the notice sentence that names the privacy policy, user agreement,
        // youth protection agreement and privacy summary.
        privacyDialog.setKeyword("请您阅读并同意《隐私政策》、《用户协议》与《青少年个人信息保护协议》,我们也向您提供《隐私协议摘要》");
        privacyDialog.setPermissionConfig(permissionConfig);
        // The config and the dialog refer to each other: the dialog holds the config, and the
        // config holds the dialog.
        permissionConfig.dialog = privacyDialog;
        permissionConfig.cancelable = true;
        Resources resources = activity.getResources();
        if (resources != null) {
            // 设置权限内容说明
            ArrayList<PermissionEntry> permissions = new ArrayList<>(3);
            // 存储权限
            PermissionEntry storage = new PermissionEntry();
            storage.summary = resources.getString(R.string.policy_storage_des);
            storage.title = resources.getString(R.string.policy_storage_name);
            storage.icon = resources.getDrawable(R.drawable.pms_icon_storage);

            permissions.add(storage);

            // 相机权限
            PermissionEntry camera = new PermissionEntry();
            camera.summary = resources.getString(R.string.policy_camera_des);
            camera.title = resources.getString(R.string.policy_camera_name);
            camera.icon = resources.getDrawable(R.drawable.pms_icon_camera);
            permissions.add(camera);

            // The list is assigned before the phone, audio and location entries are added. Because
            // it is the same list object, those later entries still appear in the config. The
            // initial capacity of 3 just grows as needed for 4 or 5 entries.
            permissionConfig.permissions = permissions;

            // 手机权限
            PermissionEntry phone = new PermissionEntry();
            phone.summary = resources.getString(R.string.policy_phone_des);
            phone.title = resources.getString(R.string.policy_phone_name);
            phone.icon = resources.getDrawable(R.drawable.pms_icon_phone);
            permissions.add(phone);

            // 麦克风权限
            PermissionEntry audio = new PermissionEntry();
            audio.summary = resources.getString(R.string.policy_record_des);
            audio.title = resources.getString(R.string.policy_record_name);
            audio.icon = resources.getDrawable(R.drawable.pms_icon_audio);
            permissions.add(audio);
            // The location entry is listed only when FeatureGate.isOtherBuild() is true.
            if (FeatureGate.isOtherBuild()) {
                // 定位权限
                PermissionEntry location = new PermissionEntry();
                location.summary = resources.getString(R.string.policy_location_des);
                location.title = resources.getString(R.string.policy_location_name);
                location.icon = resources.getDrawable(R.drawable.pms_icon_location);
                permissions.add(location);
            }
            permissionConfig.cancelText = resources.getString(R.string.policy_disagree);
            permissionConfig.confirmText = resources.getString(R.string.policy_agree);

            // getDimension returns a pixel value as a float, and the cast truncates it. The same
            // default_fivedp value is stored in both textColor and type.
            permissionConfig.textColor = (int) resources.getDimension(R.dimen.default_fivedp);
            permissionConfig.type = (int) resources.getDimension(R.dimen.default_fivedp);
        }

        // 隐私协议接口拒绝时的文案
        PermissionConfig privacyWarningUIConfig = new PermissionConfig();
        // Texts for the screen shown after a refusal: it reuses the main title, link texts and
        // summary text, but uses the retention text as its body.
        privacyWarningUIConfig.title = policyInfo.title;
        privacyWarningUIConfig.rationaleTitle = policyInfo.retentionText;
        privacyWarningUIConfig.settingTitle = policyInfo.replaceHolder;
        privacyWarningUIConfig.rationaleMessage = policyInfo.privacyPolicyText;
        privacyWarningUIConfig.settingMessage = policyInfo.userAgreementText;
        privacyWarningUIConfig.positiveText = policyInfo.privacySummaryText;

        // Both configs reach the library only through privacyConfig. forceShow true makes the
        // dialog appear even if it was agreed before, as the comment below notes.
        privacyConfig.privacyUIConfig = permissionConfig;
        privacyConfig.privacyWarningUIConfig = privacyWarningUIConfig;
        privacyConfig.userFromUpdateShow = false;
        // 不管是否同意过都会重新弹出
        privacyConfig.forceShow = true;

        // The dialog receives the complete PrivacyConfig, so it must be set after every field
        // above is filled.
        privacyDialog.setUiConfig(privacyConfig);

        // The agree click and error callbacks do nothing. The flow continues only through
        // onPrivacyAndProtocolAgreed, and a refusal ends in onDisagreeClick.
        EPermission.checkAndShowPrivacyDialogIfNeed(activity, privacyConfig, new OnPrivacyCallback() {
            @Override
            public void onAgreeClick() {
            }

            @Override
            public void onDisagreeClick() {
                if (ActivityUtils.isFragmentActivityDead(activity)) {
                    return;
                }
                // Declining the agreement closes the hosting activity, and the caller's callback
                // is never called.
                activity.finish();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onPrivacyAndProtocolAgreed() {
                // 重要, 代表已同意隐私声明
                PrivacyPermissionHelper.setPrivacyPermissionGranted(true);
                // These steps run in order: the flag is stored, the first launch time is recorded,
                // and the SDKs are initialized, all before the caller resumes. The cast requires
                // AppRuntime.getContext() to be the Application instance.
                LaunchStats.recordFirstLaunchTime();
                // 获取到隐私权限后进行一些需要后初始化的SDK的初始化
                SdkInitializer.initSdks((Application) AppRuntime.getContext());

                // Calls onGranted through notifyGranted, which does no null check, so this path
                // needs a non-null callback.
                resumeAfterPrivacy(permissionCallback);
            }

            @Override
            public void onPrivacyPolicyClick() {
                // Each link callback opens its page only while the activity is alive, so a click
                // arriving after the activity is finished opens nothing.
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    openPrivacyPolicy();
                }
            }

            @Override
            public void onPrivacySummaryClick() {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    openPrivacySummaryPage();
                }
            }

            @Override
            public void onTeenagerProtocolClick() {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    openTeenagerProtocol();
                }
            }

            @Override
            public void onUserProtocolClick() {
                if (!ActivityUtils.isFragmentActivityDead(activity)) {
                    openUserProtocol();
                }
            }
        });
    }

    /**
     * Called with no arguments once a flow is finished, and it does not report whether the
     * permission was granted.
     */
    public interface Callback {
        void onResult();
    }
}

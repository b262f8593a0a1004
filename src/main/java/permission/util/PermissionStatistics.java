/*
 * Builds analytics event names from a launch prefix, a stage, the last segment of the permission
 * name, and optional suffix and request code, then sends them through the WlbStatistic app client.
 * For type 0 the prefix is first_launch# or normal_launch#, depending on the static
 * showPermissionGuide flag; any other type gets runtime#. The flag stays false until
 * loadPermissionGuideSwitch runs, so type-0 events are filed under normal_launch# until then.
 * Every report method sends through sendEvent, which drops events named in ignoredEvents.
 */
package permission.util;

import android.content.Context;
import android.text.TextUtils;

import com.statistic2345.IWlbClient;
import com.statistic2345.WlbStatistic;

import java.util.Arrays;

import com.smart.scan.library.log.AppLogger;

/**
 * @Description 权限上报
 */
public class PermissionStatistics {
    //第一次打开app( 搜 “第一次打开” )
    private static final String firstLaunchPrefix = "first_launch#";
    //非第一次打开 app ( 搜 “非第一次打开”)
    private static final String normalLaunchPrefix = "normal_launch#";
    // 运行时权限弹窗触发 ( 搜 “运行时弹窗” )
    private static final String runtimePrefix = "runtime#";


    //从权限设置页返回后的授权结果
    private static final String goSettingPrefix = "go_setting#";
    // 授权成功 ( 搜“权限弹窗-同意” )
    private static final String grantedPrefix = "granted#";
    // 请求权限（点击运行时的权限请求弹窗 同意）
    private static final String requestPrefix = "request#";
    //授权失败（搜“权限弹窗-拒绝”；点击运行时的权限说明弹窗 拒绝·）
    private static final String deniedPrefix = "denied#";
    //始终拒绝（授权失败同时 勾选了不再询问）
    private static final String foreverDeniedPrefix = "forever_denied#";

    /**
     * Used with no permission segment; reportAuthorSuccess sends only the launch prefix plus this
     * name.
     */
    private static final String authorSuccess = "author_success";
    //申请权限（弹出权限弹窗并点击同意的情况）
    private static final String callAuthor = "call_author";
    /**
     * Placed between the dialog name and the permission segment in reportShow, for example
     * setting_dialog#show#ACCESS_FINE_LOCATION.
     */
    private static final String showInfix = "#show#";
    /**
     * Placed after name and suffix in reportClick, before the permission segment.
     */
    private static final String clickInfix = "#click#";
    /**
     * Static, so it is shared by all report calls. It is set only by loadPermissionGuideSwitch and
     * is false before that.
     */
    private static boolean showPermissionGuide;
    /**
     * sendEvent compares each event in lower case against these entries. Because all entries are
     * lower case, an event is dropped whatever the case of its permission segment.
     */
    private static final String[] ignoredEvents = {
            "runtime#denied#access_coarse_location",
            "runtime#denied#access_coarse_location#warning_dialog",
            "runtime#go_setting#granted#access_fine_location",
            "runtime#denied#access_fine_location",
            "runtime#denied#access_fine_location#warning_dialog",
            "runtime#forever_denied#access_coarse_location",
            "runtime#forever_denied#access_fine_location",
            "runtime#go_setting#denied#access_coarse_location",
            "runtime#go_setting#denied#access_fine_location",
            "runtime#forever_denied#access_fine_location",
            "runtime#go_setting#denied#access_coarse_location",
            "runtime#go_setting#denied#access_fine_location",
            "runtime#granted#access_fine_location#warning_dialog",
            "runtime#request#access_coarse_location",
            "runtime#request#access_coarse_location#warning_dialog",
            "runtime#request#access_fine_location",
            "runtime#request#access_fine_location#warning_dialog",
            "runtime#setting_dialog#go_setting#click#access_coarse_location",
            "runtime#setting_dialog#go_setting#click#access_fine_location",
            "runtime#setting_dialog#not_setting#click#access_coarse_location",
            "runtime#setting_dialog#not_setting#click#access_fine_location",
            "runtime#setting_dialog#show#access_coarse_location",
            "runtime#setting_dialog#show#access_fine_location",
            "runtime#warning_dialog#known#click#access_coarse_location",
            "runtime#warning_dialog#known#click#access_fine_location",
            "runtime#warning_dialog#show#access_coarse_location",
            "runtime#warning_dialog#show#access_fine_location",
            "runtime#go_setting#granted#access_coarse_location",
            "runtime#granted#access_coarse_location",
            "runtime#granted#access_coarse_location#warning_dialog",
            "runtime#granted#access_fine_location",
    };

    //引导弹窗
    public static final String settingDialog = "setting_dialog";
    //二次弹窗
    public static final String warningDialog = "warning_dialog";
    //隐私弹窗
    public static final String privacyDialog = "privacy_dialog";

    //二次弹窗-我知道了
    public static final String knownSuffix = "#known";
    //引导弹窗-好，我去设置
    public static final String goSettingSuffix = "#go_setting";
    //引导弹窗-取消
    public static final String notSettingSuffix = "#not_setting";
    //二次弹窗-关闭
    public static final String closeSuffix = "#close";
    //二次弹窗
    public static final String warningDialogSuffix = "#warning_dialog";
    //隐私弹窗-同意并继续
    public static final String agreeSuffix = "#agree";
    //隐私弹窗-取消
    public static final String disagreeSuffix = "#disagree";
    //隐私弹窗-隐私摘要
    public static final String privacySummarySuffix = "#privacySummary";
    //隐私弹窗-青少年保护协议
    public static final String teenagerSuffix = "#teenager";
    //隐私弹窗-用户协议
    public static final String protocolSuffix = "#protocol";
    public static final String privacySuffix = "#privacy";
    //隐私弹窗-取消后的二次弹窗
    public static final String privacyWarningDialog = "privacy_warning_dialog";


    /**
     * 保护不被外面初始化
     */
    private PermissionStatistics() {

    }

    /**
     * Sends forever_denied#<permission><str>. Under runtime it also appends #<requestCode> when
     * requestCode is non-empty. For example, type 1 with "android.permission.CAMERA", an empty str
     * and code "5" gives runtime#forever_denied#CAMERA#5.
     */
    public static void reportForeverDenied(Context activity, String str, String errorPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(errorPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + foreverDeniedPrefix + permissionStr + str);
            } else {
                sendEvent(activity, normalLaunchPrefix + foreverDeniedPrefix + permissionStr + str);
            }
        } else {
            sendEvent(activity, runtimePrefix + foreverDeniedPrefix + permissionStr + str + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Returns the text after the last dot, for example "android.permission.ACCESS_FINE_LOCATION"
     * gives "ACCESS_FINE_LOCATION". A name without dots comes back whole. Empty input returns
     * null, which string concatenation writes into event names as the text "null".
     */
    private static String getLastPermission(String errorPermission) {
        if (TextUtils.isEmpty(errorPermission)) {
            return null;
        }
        String permissionStr = null;
        try {
            // The dot is escaped because split takes a regex. A string made only of dots splits to
            // an empty array, so the method returns null.
            String[] permissions = errorPermission.split("\\.");
            if (permissions != null && permissions.length > 0) {
                permissionStr = permissions[permissions.length - 1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return permissionStr;
    }

    /**
     * Reads the stored switch, passing true as the fallback when nothing is stored. Call this
     * before reporting type-0 events, or they go under normal_launch#.
     */
    public static void loadPermissionGuideSwitch() {
        showPermissionGuide = PreferenceHelper.getBoolean(PreferenceKeys.showPermissionGuideKey, true);
    }

    private static void sendEvent(Context activity, String event) {
        // The list is rebuilt on each call. Only the lowercased copy is compared, and the event is
        // sent with its original case.
        if (activity == null || TextUtils.isEmpty(event) || Arrays.asList(ignoredEvents).contains(event.toLowerCase())) {
            return;
        }
        // If no client is returned, the event is neither sent nor logged; logging happens only
        // after a send.
        IWlbClient iWlbClient = WlbStatistic.getAppClient(activity);
        if (iWlbClient != null) {
            iWlbClient.onEvent(event);
            AppLogger.log(event);
        }
    }

    /**
     * Has no runtime branch; the event is always first_launch#author_success or
     * normal_launch#author_success.
     */
    public static void reportAuthorSuccess(Context activity) {
        if (showPermissionGuide) {
            sendEvent(activity, firstLaunchPrefix + authorSuccess);
        } else {
            sendEvent(activity, normalLaunchPrefix + authorSuccess);
        }
    }

    /**
     * Same layout as reportForeverDenied with the denied# stage. For example, type 1 with
     * "android.permission.ACCESS_FINE_LOCATION", an empty str and no code gives
     * runtime#denied#ACCESS_FINE_LOCATION, which is dropped as ignored.
     */
    public static void reportDenied(Context activity, String str, String deniedPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(deniedPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + deniedPrefix + permissionStr + str);
            } else {
                sendEvent(activity, normalLaunchPrefix + deniedPrefix + permissionStr + str);
            }
        } else {
            sendEvent(activity, runtimePrefix + deniedPrefix + permissionStr + str + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Like reportAuthorSuccess, but with the call_author name and no permission segment.
     */
    public static void reportCallAuthor(Context activity) {
        if (showPermissionGuide) {
            sendEvent(activity, firstLaunchPrefix + callAuthor);
        } else {
            sendEvent(activity, normalLaunchPrefix + callAuthor);
        }
    }

    /**
     * Builds <prefix><name><suffix>#click#<permission>. For example, settingDialog with
     * goSettingSuffix, type 1 and an empty code gives
     * runtime#setting_dialog#go_setting#click#ACCESS_FINE_LOCATION for the fine-location
     * permission, which lowercases to an ignored entry.
     */
    public static void reportClick(Context activity, String permission, String name, String suffix, int type, String requestCode) {
        String permissionStr = getLastPermission(permission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + name + suffix + clickInfix + permissionStr);
            } else {
                sendEvent(activity, normalLaunchPrefix + name + suffix + clickInfix + permissionStr);
            }
        } else {
            sendEvent(activity, runtimePrefix + name + suffix + clickInfix + permissionStr + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Builds <prefix><name>#show#<permission>, with #<requestCode> added only for runtime events
     * with a non-empty code.
     */
    public static void reportShow(Context activity, String permission, String name, int type, String requestCode) {
        String permissionStr = getLastPermission(permission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + name + showInfix + permissionStr);
            } else {
                sendEvent(activity, normalLaunchPrefix + name + showInfix + permissionStr);
            }
        } else {
            sendEvent(activity, runtimePrefix + name + showInfix + permissionStr + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Same layout as reportDenied but with the granted# stage, followed by the caller's str and,
     * under runtime, the optional request code.
     */
    public static void reportGranted(Context activity, String str, String grantedPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(grantedPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + grantedPrefix + permissionStr + str);
            } else {
                sendEvent(activity, normalLaunchPrefix + grantedPrefix + permissionStr + str);
            }
        } else {
            sendEvent(activity, runtimePrefix + grantedPrefix + permissionStr + str + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Same layout with the request# stage, for example first_launch#request#CAMERA when type is 0
     * and the guide flag is set.
     */
    public static void reportRequest(Context activity, String str, String requestPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(requestPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + requestPrefix + permissionStr + str);
            } else {
                sendEvent(activity, normalLaunchPrefix + requestPrefix + permissionStr + str);
            }
        } else {
            sendEvent(activity, runtimePrefix + requestPrefix + permissionStr + str + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Sends privacy_dialog#agree with no launch prefix and no #click, unlike reportClickEvent.
     */
    public static void reportPrivacyAgree(Context activity) {
        sendEvent(activity, privacyDialog + agreeSuffix);
    }

    /**
     * No prefix or permission is added. For example, warningDialog gives warning_dialog#show.
     */
    public static void reportShowEvent(Context activity, String name) {
        sendEvent(activity, name + "#show");
    }

    /**
     * For example, privacyDialog with agreeSuffix gives privacy_dialog#agree#click.
     */
    public static void reportClickEvent(Context activity, String name, String suffix) {
        sendEvent(activity, name + suffix + "#click");
    }

    /**
     * Takes no str argument; the stage is go_setting#denied# followed by the permission segment
     * and, under runtime, the optional request code.
     */
    public static void reportGoSettingDenied(Context activity, String settingFailedPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(settingFailedPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + goSettingPrefix + deniedPrefix + permissionStr);
            } else {
                sendEvent(activity, normalLaunchPrefix + goSettingPrefix + deniedPrefix + permissionStr);
            }
        } else {
            sendEvent(activity, runtimePrefix + goSettingPrefix + deniedPrefix + permissionStr + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }

    /**
     * Mirrors reportGoSettingDenied with go_setting#granted#. At runtime, for coarse or fine
     * location, this matches an ignored entry.
     */
    public static void reportGoSettingGranted(Context activity, String settingSuccessPermission, int type, String requestCode) {
        String permissionStr = getLastPermission(settingSuccessPermission);
        if (type == 0) {
            if (showPermissionGuide) {
                sendEvent(activity, firstLaunchPrefix + goSettingPrefix + grantedPrefix + permissionStr);
            } else {
                sendEvent(activity, normalLaunchPrefix + goSettingPrefix + grantedPrefix + permissionStr);
            }
        } else {
            sendEvent(activity, runtimePrefix + goSettingPrefix + grantedPrefix + permissionStr + (TextUtils.isEmpty(requestCode) ? "" : "#" + requestCode));
        }
    }
}

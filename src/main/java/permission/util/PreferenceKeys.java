/*
 * Holds SharedPreferences key names and builds per-group keys. Here only showPermissionGuideKey is
 * read, by PermissionStatistics.loadPermissionGuideSwitch; the other keys are plain string
 * constants for callers. Renaming a key value changes the stored entry it points to.
 */
package permission.util;

/**
 * @Description SharePreference缓存字段
 */
public class PreferenceKeys {
    public static final String spNeedReloadData = "sp_need_reload_data";
    public static final String spSdkVersionKey = "sp_sdk_version_key";
    /**
     * 请求权限的次数(单个权限)
     */
    public static final String requestPermissionCountKey = "request_permission_count_key";
    /**
     * 首次弹出权限申请弹窗 点击同意 或 拒绝后 均记为true(单个权限)
     */
    public static final String permissionDialogFirstShowKey = "permission_dialog_first_show_key";
    /**
     * 前往设置后首次弹出权限申请弹窗 点击同意 或 拒绝后 均记为true(单个权限)
     */
    public static final String permissionDialogFromSettingFirstShowKey = "permission_dialog_from_setting_first_show_key";
    /**
     * 是否进行过请求权限的操作(多个权限)
     */
    public static final String isFirstShow = "is_first_show";
    /**
     * 请求权限后是否显示申请结果(多个权限)
     */
    public static final String showResultAfterRequestKey = "show_result_after_request_key";
    /**
     * 前往设置后是否增加权限弹窗(多个权限)
     */
    public static final String showPermissionGuideKey = "show_permission_guide_key";
    /**
     * 隐私协议的弹窗(多个权限)
     */
    public static final String showPrivacyAgreementKey = "show_privacy_agreement_key";

    /**
     * 功能化权限请求次数
     *
     * @param permissionGroup group
     */
    public static String getFunctionKey(String permissionGroup) {
        // Prefixes the group name, for example "location" gives "function_location". A null group
        // gives "function_null" through string concatenation.
        return "function_" + permissionGroup;
    }
}

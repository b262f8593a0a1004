/*
 * Holds app-wide constants, most of them read from string resources through AppRuntime's context
 * when the class is first loaded, plus three getters that pick user-center credentials by
 * environment. The static fields call getString during class initialization, so the class must not
 * be touched before AppRuntime.setApplication has run. ScanApplication sets the application in
 * attachBaseContext before it reads appName.
 */
package com.smart.scan.os;

import com.galdetix.env.EnvSwitcher;
import com.smart.scan.R;

public class AppConfig {
    public static final String packageName = "com.homework.paper";
    public static final boolean debug = false;
    public static final String channel = "";
    public static final String appName = AppRuntime.getContext().getString(R.string.app_name);
    /**
     * 友盟Key
     */
    public static final String umengKey = AppRuntime.getContext().getString(R.string.umeng_key);
    public static final String umengMessageSecret = AppRuntime.getContext().getString(R.string.umeng_message_secret);
    public static final boolean enabled = true;
    /**
     * 用户账户MID
     */
    public static final String accountMid = AppRuntime.getContext().getString(R.string.account_mid);
    public static final String feedbackAppId = AppRuntime.getContext().getString(R.string.feedback_app_id);
    public static final String feedbackKey = AppRuntime.getContext().getString(R.string.feedback_key);
    /**
     * 用户中心SDK
     */
    public static final String userCenterSdkLabel = "用户中心SDK";
    /**
     * Key that each getter below passes to EnvSwitcher.getProjectEnv to look up the user-center
     * environment.
     */
    public static final String userCenterSdkKey = "usercenterSDK";
    public static final boolean flag = false;
    /**
     * 微信appId
     */
    public static final String wxAppId = AppRuntime.getContext().getString(R.string.wx_app_id);
    /**
     * 升级APP key
     */
    public static final String upgradeAppKey = AppRuntime.getContext().getString(R.string.upgrade_app_key);
    /**
     * 高德地图key
     */
    public static final String gaodeKey = AppRuntime.getContext().getString(R.string.gaode_key);

    /**
     * Returns the online IV resource when the user-center project environment is online, otherwise
     * the test resource. The environment is looked up on every call, so the result follows the
     * current EnvSwitcher state.
     */
    public static String getAccountUcAesIv() {
        if (EnvSwitcher.isOnline(EnvSwitcher.getProjectEnv(AppConfig.userCenterSdkKey))) {
            return AppRuntime.getContext().getString(R.string.account_uc_aes_iv);
        }
        return AppRuntime.getContext().getString(R.string.account_uc_aes_iv_test);
    }

    /**
     * Makes the same online/test choice as getAccountUcAesIv, for the AES key resource.
     */
    public static String getAccountUcAes() {
        if (EnvSwitcher.isOnline(EnvSwitcher.getProjectEnv(AppConfig.userCenterSdkKey))) {
            return AppRuntime.getContext().getString(R.string.account_uc_aes);
        }
        return AppRuntime.getContext().getString(R.string.account_uc_aes_test);
    }

    /**
     * Makes the same online/test choice, for the user-center key resource.
     */
    public static String getAccountUcKey() {
        if (EnvSwitcher.isOnline(EnvSwitcher.getProjectEnv(AppConfig.userCenterSdkKey))) {
            return AppRuntime.getContext().getString(R.string.account_uc_key);
        }
        return AppRuntime.getContext().getString(R.string.account_uc_key_test);
    }
}

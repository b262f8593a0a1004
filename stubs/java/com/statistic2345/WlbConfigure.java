// Stand-in for the statistic2345 analytics SDK: accepts and keeps events; only the members this
// app calls.
package com.statistic2345;

import com.statistic2345.internal.bean.BeanPrivacy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The SDK settings. Each setter only records its value under the setter's name (without "set"),
 * for getConfig to read.
 */
public final class WlbConfigure {
    private static final Map<String, Object> CONFIG = Collections.synchronizedMap(new HashMap<>());

    private WlbConfigure() {
    }

    public static Object getConfig(String name) {
        return CONFIG.get(name);
    }

    static String getMainChannel() {
        return (String) CONFIG.get("mainChannel");
    }

    public static void setDebugEnable(boolean enable) {
        CONFIG.put("debugEnable", enable);
    }

    public static void submitPolicyGrantResult(boolean granted) {
        CONFIG.put("policyGrantResult", granted);
    }

    public static void setMainChannel(String channel) {
        CONFIG.put("mainChannel", channel);
    }

    public static void setProcessMonitorEnable(boolean enable) {
        CONFIG.put("processMonitorEnable", enable);
    }

    public static void setThirdAppsTrafficDataEnable(boolean enable) {
        CONFIG.put("thirdAppsTrafficDataEnable", enable);
    }

    public static void setCheckVirtualApkEnable(boolean enable) {
        CONFIG.put("checkVirtualApkEnable", enable);
    }

    public static void setCheatInstallApkDataEnable(boolean enable) {
        CONFIG.put("cheatInstallApkDataEnable", enable);
    }

    public static void setAppArriveIntervalHours(int hours) {
        CONFIG.put("appArriveIntervalHours", hours);
    }

    public static void setPrivacyConfig(BeanPrivacy privacy) {
        CONFIG.put("privacyConfig", privacy);
    }

    public static void setActivityBlackList(Set<String> activities) {
        CONFIG.put("activityBlackList", activities);
    }

    public static void setCheckPermissionBeforeCreateUid(boolean check) {
        CONFIG.put("checkPermissionBeforeCreateUid", check);
    }
}

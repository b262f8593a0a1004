/*
 * Groups the startup calls for third-party and internal SDKs. ScanApplication calls initUtils and
 * initEPermission directly, then preInitUmeng, then initSdks. initSdks does nothing until privacy
 * consent is granted; otherwise it registers service providers and then initializes statistics,
 * Umeng, the account manager, the upgrade SDK, optional services and an architecture report.
 * initEnvSwitcher is called from the watchdog stopper's background thread. Optional services are
 * fetched from ServicesProvider and skipped when it returns null.
 */
package com.smart.scan.os;

import permission.PrivacyPermissionHelper;

import android.app.Application;
import android.content.Context;

import com.lib.service.ServicesProvider;
import com.lib.service.services.IArMeasureService;
import com.lib.service.services.IBaseService;
import com.galdetix.env.EnvSwitcher;
import com.galdetix.epermission.EPermission;
import com.smart.scan.account.AccountManager;
import com.smart.scan.library.log.wlb.StatisticEvent;
import com.smart.scan.library.log.wlb.StatisticSender;
import com.smart.scan.library.thread.TaskExecutor;
import com.smart.scan.library.util.AbiUtils;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.KeyValueUtils;
import com.smart.scan.upgrade.UpgradeSdkHelper;
import com.statistic2345.WlbConfigure;
import com.statistic2345.WlbStatistic;
import com.statistic2345.internal.bean.BeanPrivacy;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashSet;

/**
 * SDK 初始化器
 */
public class SdkInitializer {


    /**
     * 初始化统计
     */
    public static void initStatistics(Application application) {
        // 配置
        WlbConfigure.setDebugEnable(false);
        WlbConfigure.submitPolicyGrantResult(true);
        // The device id, not a distribution channel, is supplied as the main channel; initUmeng
        // does the same.
        WlbConfigure.setMainChannel(AppInfo.getDeviceId());
        WlbConfigure.setProcessMonitorEnable(true);
        WlbConfigure.setThirdAppsTrafficDataEnable(false);
        WlbConfigure.setCheckVirtualApkEnable(false);
        WlbConfigure.setCheatInstallApkDataEnable(false);
        WlbConfigure.setAppArriveIntervalHours(2);
        // Sets the statistics SDK's privacy dialog to show for users coming from an update,
        // without forcing it.
        WlbConfigure.setPrivacyConfig(BeanPrivacy.newBuilder()
                .setUserFromUpdateShow(true)
                .setForceShow(false)
                .build());
        WlbConfigure.setActivityBlackList(new HashSet<>());
        WlbConfigure.setCheckPermissionBeforeCreateUid(false);
        // 初始化
        WlbStatistic.init(application);

        // 上报通用资讯
        TaskExecutor.runInBackground(StatisticSender::getCommonMsg);
    }

    /**
     * 初始化增强现实测量
     */
    public static void initArMeasure(Application application) {
        // ServicesProvider.registerAll runs earlier in initSdks; a null result means no AR measure
        // service is available, and the step is skipped.
        IArMeasureService service = ServicesProvider.getArMeasureService();
        if (service != null) {
            service.initHwAr(application);
        }
    }

    /**
     * 初始化下载服务
     */
    public static void initDownloadService(Application application) {
        IBaseService service = ServicesProvider.getDownloadService();
        if (service != null) {
            service.init(application);
        }
    }

    /**
     * 初始化环境切换
     */
    public static void initEnvSwitcher() {
        EnvSwitcher.init(AppRuntime.getContext());
    }

    /**
     * 初始化 Utils
     */
    public static void initUtils(Application application) {
        KeyValueUtils.init(application);
    }

    public static void initEPermission(Application application) {
        // Null guard: nothing is configured when no application is given.
        if (application == null) {
            return;
        }

        // Debug, statistics and manifest checking are all switched off before EPermission.init is
        // called.
        EPermission.setDebug(false);
        EPermission.setStatistic(false);
        com.galdetix.epermission.runtime.RuntimePermissions.setCheckManifest(false);
        EPermission.init(application);
    }

    /**
     * 初始化地图服务
     */
    public static void initMapService(Application application) {
        IBaseService service = ServicesProvider.getMapService();
        if (service != null) {
            service.init(application);
        }
    }

    public static void initSdks(Application application) {
        // 隐私确认过了才能初始化
        if (!PrivacyPermissionHelper.isPrivacyPermissionGranted()) {
            return;
        }

        // 注册所有服务接口
        ServicesProvider.registerAll();
        // 初始化专业统计
        initStatistics(application);
        // 初始化友盟
        initUmeng(application);
        // 预初始化账户
        AccountManager.getInstance().ensureInit();
        // 初始化升级 SDK
        UpgradeSdkHelper.getInstance().init(application);
        // 初始化增强现实测量
        initArMeasure(application);
        // 初始化其他服务
        initMapService(application);
        // 初始化 BaseService
        initDownloadService(application);
        // 统计 arch
        reportArchEvent();
    }

    public static void placeholder() {

    }

    /**
     * 初始化友盟后台统计
     */
    public static void initUmeng(Context context) {
        String channel = AppInfo.getDeviceId();
        // Uses the same key as preInitUmeng plus the message secret from AppConfig, with the
        // device id passed as the channel.
        UMConfigure.init(context, AppConfig.umengKey, channel, 1, AppConfig.umengMessageSecret);
        // 开启页面自动统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // 关闭 log
        UMConfigure.setLogEnabled(false);
    }

    /**
     * 预初始化友盟后台统计
     */
    public static void preInitUmeng() {
        // Called before initSdks and regardless of privacy consent, so pre-initialization happens
        // even when initSdks returns early.
        UMConfigure.preInit(AppRuntime.getContext(), AppConfig.umengKey, AppInfo.getDeviceId());
    }

    public static void reportArchEvent() {
        StatisticSender.sendEvent(new StatisticEvent.Builder()
                .setActionId("open")
                .setType("arch")
                .setPageNameField(AbiUtils.is64BitRuntime() ? "64" : "32")
                .build());
    }
}

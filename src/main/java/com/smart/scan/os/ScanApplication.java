/*
 * Application entry point that sets up the process at startup. attachBaseContext installs MultiDex
 * and registers the instance with AppRuntime, then fills AppInfo and AppState. onCreate runs the
 * full setup only in the main process; other processes get an empty initializer. The main-process
 * setup is ordered: native libraries, crash capture and local utilities first, then the watchdog
 * stopper's background thread, Umeng pre-init and SDK init, a wait on the stopper's lock, and
 * finally router, database, logging, visibility and request parameters.
 */
package com.smart.scan.os;

import security.hook.NativeLibLoader;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.soloader.SoLoader;
import app.state.AppState;
import com.smart.scan.account.AccountHelper;
import com.smart.scan.dao.ScanDatabase;
import com.smart.scan.library.account.IAccountProvider;
import com.smart.scan.library.http.GlobalParams;
import com.smart.scan.library.http.ProxyFactory;
import com.smart.scan.library.phone.ProcessNameUtils;
import com.smart.scan.library.util.AppInfo;
import com.smart.scan.library.util.ScanLog;
import com.smart.scan.os.crash.CrashInterceptor;
import com.smart.scan.rn.AppReactNativeHost;
import com.smart.scan.utils.RouterHelper;

import java.lang.reflect.Method;

public class ScanApplication extends Application implements ReactApplication {

    /**
     * Created by the field initializer, so it exists before attachBaseContext and every
     * getReactNativeHost call returns this same instance.
     */
    private final ReactNativeHost reactNativeHost = new AppReactNativeHost(this);

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
        // Must precede configureAppInfo and configureAppState: configureAppState reads
        // AppConfig.appName, and AppConfig's class initialization calls AppRuntime.getContext().
        AppRuntime.setApplication(this);

        //初始化APP信息
        configureAppInfo();

        // 初始化 AppState
        configureAppState();
    }


    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (ProcessNameUtils.isMainProcess()) {
            initMainProcess();
        } else {
            initOtherProcess();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
    }

    private void configureAppState() {
        // Copies the resource app name into AppState and resets its failure flag on each process
        // start.
        AppState.hookInfo = AppConfig.appName;
        AppState.loadFailed = false;
    }

    /**
     * 全局配置AppInfo
     */
    private void configureAppInfo() {
        AppInfo.setAppContext(this);
        // The channel, app id, version code, fallback device id and store key are fixed literals
        // here, not values read from the build.
        AppInfo.setChannel("com.homework.paper");
        AppInfo.setAppId("1.0.0");
        AppInfo.setVersionCode(10000);
        AppInfo.setFallbackDeviceId("paper");
        AppInfo.setBuildFlavor(AppConfig.appName);
        AppInfo.setStoreKey("gf_default");
        //uid获取
        AppInfo.setAccountProvider(new IAccountProvider() {
            @Nullable
            @Override
            public String getUserUid() {
                return AccountHelper.getString(AccountHelper.KEY_DEVICE_UID);
            }
        });
    }


    private void initMainProcess() {
        //初始化Hook环境
        NativeLibLoader.init();
        // If native loading fails, onCreate stops here, and no crash capture, SDKs, router or
        // database are set up.
        if (!NativeLibLoader.loadSoLibrary()) {
            return;
        }
        // rn
        SoLoader.init(this, false);
        // crash 捕获
        CrashInterceptor.install();
        // preload clipboardManager
        preloadClipboardManager();
        // 关闭网络请求 Debug 模式
        disableHttpDebug();
        // 初始化 Utils
        SdkInitializer.initUtils(this);
        // 初始化权限库
        SdkInitializer.initEPermission(this);
        SdkInitializer.placeholder();
        // stopWatchdog, 停止 FinalizerWatchdog 线程
        FinalizerWatchdogStopper.stopWatchdogAsync();
        // 预初始化友盟
        SdkInitializer.preInitUmeng();
        // 初始化 SDK
        SdkInitializer.initSdks(this);
        // 获取一次类锁，等待异步线程中的同步块结束
        FinalizerWatchdogStopper.warmUp();
        //初始化路由
        RouterHelper.initRouter(this);
        //初始化数据管理
        ScanDatabase.getInstance().init(this);
        //日志开关配置
        ScanLog.setForceFlags(false, AppConfig.flag);
        //初始化可见性监听
        VisibleObserver.initialize();
        //设置上传的Token
        GlobalParams.putParam(AccountHelper.KEY_TICKET, AccountHelper.getString(AccountHelper.KEY_TICKET));
    }

    /**
     * 关闭 Debug 模式
     */
    private void disableHttpDebug() {
        ProxyFactory.setDebug(false);
    }

    private void preloadClipboardManager() {
        try {
            // Looked up and invoked by reflection; on runtimes without this class the exception is
            // swallowed and startup continues.
            Method method = Class.forName("android.sec.clipboard.ClipboardUIManager")
                    .getDeclaredMethod("getInstance", new Class[]{Context.class});
            method.invoke(null, new Object[]{this});
        } catch (Exception e) {

        }
    }

    private void initOtherProcess() {

    }

}

/*
 * Wraps the upgrade SDK's UpgradeManager behind a lazily created singleton. Both check entry
 * points return early when no app key is configured. They then require a network connection and
 * initialize the SDK on first use before calling checkUpdate, with false for the automatic check
 * and true for the manual one. Initialization builds a config from the app key and a list of
 * activity class names passed to setPopBlackList. It sets a shared flag only after
 * UpgradeManager.init returns without throwing, so a failed init is tried again on the next call.
 */
package com.smart.scan.upgrade

import android.app.Application
import com.smart.scan.R
import com.smart.scan.homepage.flash.view.FlashActivity
import com.smart.scan.jsbridge.BridgeWebActivity
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.log.AppLogger
import com.smart.scan.library.util.NetworkUtils
import com.smart.scan.os.AppConfig
import com.smart.scan.os.AppRuntime
import com.smart.scan.rn.RNActivity
import com.upgrade2345.upgradecore.config.UpgradeConfig
import com.upgrade2345.upgradecore.manager.UpgradeManager

class UpgradeSdkHelper {

    companion object {
        @JvmStatic
        val instance: UpgradeSdkHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UpgradeSdkHelper() }

        private const val TAG = "UpgradeHelper"
        /**
         * Lives in the companion object, so every instance shares it; it is set only after a
         * successful init.
         */
        private var initialized = false

        @JvmStatic
        fun isAppKeyMissing() = AppConfig.upgradeAppKey.isNullOrEmpty()
    }

    /**
     * When offline, shows a toast and returns false. Otherwise it runs init if needed and returns
     * true, even when that init threw and left the flag false.
     */
    private fun checkNetworkAndInit(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(AppRuntime.getContext())) {
            ToastCompat.showShortRes(R.string.network_exception)
            return false
        } else if (!initialized) {
            init(AppRuntime.getApplication())
        }
        return true
    }

    fun autoCheck() {
        if (isAppKeyMissing()) return
        if (!checkNetworkAndInit()) return
        AppLogger.info(TAG, "autoCheck")
        UpgradeManager.checkUpdate(AppRuntime.getContext(), false)
    }

    fun manualCheck() {
        if (isAppKeyMissing()) return
        if (!checkNetworkAndInit()) return
        AppLogger.info(TAG, "manualCheck")
        UpgradeManager.checkUpdate(AppRuntime.getContext(), true)
    }

    fun init(application: Application) {
        if (isAppKeyMissing())
            return
        if (!initialized) {
            try {
                val config = UpgradeConfig.UpgradeConfigBuilder()
                    .setAppkey(AppConfig.upgradeAppKey)
                    .setPopBlackList(
                        mutableListOf<String>().apply {
                            //闪屏页
                            add(FlashActivity::class.java.getName())
                            //RN页面
                            add(RNActivity::class.java.getName())
                            //WEB页面
                            add(BridgeWebActivity::class.java.getName())
                        }
                    )
                    .build()
                UpgradeManager.init(application, false, config)

                initialized = true
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }
    }
}

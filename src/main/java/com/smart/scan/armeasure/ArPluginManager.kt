/*
 * Decides whether an AR engine package needs to be installed or updated and, if so, downloads its
 * plugin file into the app's files/plugins folder and installs it. prepareRequestPlugin picks the
 * package from the device and the home config, then goes through requestGooglePlugin or
 * requestHuaweiPlugin into requestPlugin. requestPlugin checks, in this order: a usable URL, a
 * download already running, the version via needInstall, and a file already on disk. Background
 * calls only download; installing happens only on a foreground call, either at once when the file
 * is on disk or in PluginDownloadCallback once the download succeeds.
 */
package com.smart.scan.armeasure

import android.util.Log
import com.lib.service.ServicesProvider
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.smart.scan.homepage.home.bean.ArCoreData
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.library.compat.ToastCompat
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.OsUtils
import com.smart.scan.library.util.PackageUtils
import com.smart.scan.library.util.UrlUtils
import com.smart.scan.os.AppRuntime
import java.io.File

object ArPluginManager {

    private const val TAG = "ArPluginManager"

    private const val HUAWEI_AR_PACKAGE = "com.huawei.arengine.service"
    private const val GOOGLE_AR_PACKAGE = "com.google.ar.core"
    private const val SEPARATOR = "-"

    fun prepareRequestPlugin(
        homeInfo: HomeInfoEntity,
        background: Boolean = true
    ) {
        val impl = ServicesProvider.getArMeasureService()
        if (impl == null) {
            Log.w(TAG, "prepareRequestPlugin: not support ar measure! ")
            return
        }

        val ctx = AppRuntime.getContext()
        val hw = homeInfo.getArCoreHW()
        // On this product type with a config entry, the plugin is fetched only when the device
        // lacks built-in support, needInstall agrees and the OS is Android 10 or newer. Otherwise
        // the GOOGLE_AR_PACKAGE path is taken, and a null getArCore() result is dropped by
        // requestPlugin.
        if (impl.isHuaweiProduct(ctx) && hw != null) {
            //设备本身不支持华为AR时，才按需安装华为AR引擎插件
            if (!impl.supportHwAr(ctx)) {
                if (needInstall(HUAWEI_AR_PACKAGE, hw.version)) {
                    if (!OsUtils.isBelowAndroid10()) {
                        requestHuaweiPlugin(hw, background)
                    }
                }
            }
        } else {
            requestGooglePlugin(homeInfo.getArCore(), background)
        }
    }

    /**
     * Both public entry points lock on this object, so the download, version and file checks in
     * requestPlugin run for one caller at a time.
     */
    @Synchronized
    fun requestGooglePlugin(
        ac: ArCoreData?,
        background: Boolean = true
    ) {
        requestPlugin(GOOGLE_AR_PACKAGE, ac, background)
    }

    @Synchronized
    fun requestHuaweiPlugin(
        ac: ArCoreData?,
        background: Boolean = true
    ) {
        requestPlugin(HUAWEI_AR_PACKAGE, ac, background)
    }

    private fun requestPlugin(
        pkg: String,
        ac: ArCoreData?,
        background: Boolean = true
    ) {
        Log.d(TAG, "requestPlugin: " + ac?.version + ", " + ac?.url)
        if (ac == null) return

        val url = ac.url
        if (url.isNullOrEmpty()) return

        val downloadService = ServicesProvider.getDownloadService()
        // A URL that is already being fetched is not requested again; a foreground caller only
        // gets a toast.
        if (downloadService?.isDownloading(url) == true) {
            Log.d(TAG, "requestPlugin: $pkg --> 请求中...")
            if (!background) {
                ToastCompat.showShort("正在下载中，请稍后")
            }
            return
        }

        Log.d(TAG, "requestPlugin: $pkg --> 准备校验版本号")
        if (!needInstall(pkg, ac.version)) {
            if (!background) {
                ToastCompat.showShort("插件已更新到最新版本")
            }
            return
        }

        Log.d(TAG, "requestPlugin: $pkg --> 准备校验本地文件")
        //目标下载的 plugins/******
        val fileName = UrlUtils.getFileName(url)
        Log.d(TAG, "requestPlugin: $pkg --> 文件名：$fileName")
        val destFile = File("${getPluginDir()}${File.separator}$fileName")
        Log.d(TAG, "requestPlugin: $pkg --> 保存路径：${destFile.absolutePath}")
        // A file with the URL's file name already in the plugin folder counts as a finished
        // download: a background call leaves it alone and a foreground call installs it.
        if (destFile.isFile && destFile.exists()) {
            Log.d(
                TAG,
                "requestPlugin: $pkg --> 本地已有下载好的插件，是否后台触发：$background"
            )
            if (!background) {
                Log.d(TAG, "requestPlugin: $pkg --> 前台触发，安装插件")
                FileUtils.installPlugin(
                    AppRuntime.getContext(),
                    destFile.absolutePath,
                    FileUtils.getInstallDir()
                )
            }
            return
        }

        if (!background) {
            ToastCompat.showShort("正在下载中，请稍后")
        }
        // Nothing is installed yet; PluginDownloadCallback installs the file on success, and only
        // for a foreground call.
        downloadPlugin(pkg, url, fileName, background)
    }

    private fun downloadPlugin(
        pluginName: String,
        url: String,
        fileName: String,
        background: Boolean
    ) {
        Log.d(
            TAG,
            "downloadPlugin: $pluginName --> 准备下载插件"
        )
        val destPluginPath = getPluginDir() + File.separator + fileName
        val downloadService = ServicesProvider.getDownloadService()
        downloadService?.downloadToPath(
            url,
            destPluginPath,
            PluginDownloadCallback(background, destPluginPath, pluginName)
        )
    }

    /**
     * Returns true when the package is missing, and false for an installed package with no target
     * version. Otherwise the installed pair is joined as first-second, e.g. ("1.2", 30) gives
     * "1.2-30". Targets "1.2-30" and "1.1-29" return false, while "1.3-31" returns true. A
     * differing target with no dash returns true, and an unparsable code counts as 0. If the
     * version pair is null, the installed code counts as -1, so any target code of 0 or more
     * returns true.
     */
    private fun needInstall(
        pkgName: String,
        verName: String?
    ): Boolean {
        val context = AppRuntime.getContext()
        val isInstalled = PackageUtils.isPackageInstalled(context, pkgName)
        if (isInstalled) {
            if (verName.isNullOrEmpty()) {
                return false
            }

            val info = PackageUtils.getVersionPair(context, pkgName)
            val longVer = "${info?.first}$SEPARATOR${info?.second}"
            Log.d(
                TAG,
                "needInstall: $pkgName --> 当前Ar插件版本：$longVer，目标版本：${verName}"
            )
            if (verName == longVer) {
                Log.d(
                    TAG,
                    "needInstall: $pkgName --> 当前Ar插件版本 与 目标版本一致，无需更新"
                )
                return false
            }//目标版本大于当前版本号

            val targetArr = verName.split(SEPARATOR)
            if (targetArr.size > 1) {
                if ((targetArr[1].toIntOrNull() ?: 0) <= (info?.second ?: -1)) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns filesDir/plugins as a string, creating the folder first if it is missing, so callers
     * can append a file name and use the result as a download target.
     */
    private fun getPluginDir(): String {
        val plugins = AppRuntime.getContext().filesDir.absolutePath +
                File.separator + "plugins"
        val dir = File(plugins)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return plugins
    }

    /**
     * Keeps the request's background flag and target path, so failures are shown and files
     * installed only for foreground requests. A background download stays in the plugin folder
     * until a later foreground requestPlugin finds it there.
     */
    private class PluginDownloadCallback(
        private val background: Boolean,
        private val path: String,
        private val pluginName: String,
    ) : IDownloadCallback {

        override fun onFailed() {
            Log.w(TAG, "onFailed: $pluginName --> 插件请求失败")
            if (!background) {
                ToastCompat.showShort("插件下载失败，请检查网络或稍后重试")
            }
        }

        override fun onSuccessful() {
            if (!background) {
                Log.d(
                    TAG,
                    "downloadPlugin: 下载完成，前台触发，安装插件"
                )
                FileUtils.installPlugin(
                    AppRuntime.getContext(),
                    path,
                    FileUtils.getInstallDir()
                )
            }
        }
    }

}

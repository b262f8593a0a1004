/*
 * Writes scan results (bitmaps, text, raw bytes and downloads) into per-type folders under the
 * app's internal files directory, and copies finished files into the public pictures folder. Every
 * save and download builds its target path through buildScanFilePath, which takes the folder from
 * getResultCacheDir and adds the type and the current millisecond time. The save, unzip and
 * gallery methods do their disk work in a coroutine on Dispatchers.IO and call the
 * IStorageCallback from a separate coroutine on Dispatchers.Main. Gallery copies first request
 * storage permission, then copy, then call scanFile so the system indexes the copy.
 */
package com.smart.scan.storage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import com.lib.service.ServicesProvider
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.lib.service.services.IDownloadService
import com.smart.scan.files.FileTypes
import com.smart.scan.library.util.FileUtils
import com.smart.scan.library.util.ImageUtils
import com.smart.scan.library.util.UrlUtils
import com.smart.scan.library.util.ZipUtils
import com.smart.scan.os.AppRuntime
import com.smart.scan.permission.PermissionUtil
import callback.PermissionCallback
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 扫描结果存储管理器
 */
object ScanStorage {

    // 兜底相册目录
    private val picturesDir: String
        get() {
            // The path is rebuilt on every read and never cached, so each gallery copy queries
            // Environment again.
            var tarPath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath
            if (tarPath.isNullOrEmpty()) {
                // This fallback is used only when the public pictures path comes back empty, and
                // it points to a SmartScan/pictures folder under the external storage root.
                tarPath = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}SmartScan${File.separator}pictures"
            }
            // The trailing separator lets callers append a bare file name directly, as the gallery
            // methods do with "${picturesDir}${name}".
            if (!tarPath.endsWith(File.separator)) {
                tarPath += File.separator
            }
            return tarPath
        }


    /**
     * 获取扫描结果存储路径
     * @param type 存储子目录
     */
    private fun getResultCacheDir(type: String?): String {
        // This is the app-private files directory, so no storage permission is needed for anything
        // written below it.
        val appDir = "${AppRuntime.getContext().filesDir.absolutePath}${File.separator}SmartScan"
        // For example, type "OCR" gives <filesDir>/SmartScan/result_cache/ocr/, while a null or
        // empty type gives .../result_cache/scan/. The path ends with a separator so
        // buildScanFilePath can append the file name.
        val cacheDir = "${appDir}${File.separator}result_cache${File.separator}${if (type.isNullOrEmpty()) "scan" else type.lowercase()}${File.separator}"
        return cacheDir
    }


    /**
     * 构建存储新的结果文件路径
     * @param type 存储子目录
     * @param extension 结果文件扩展名，如 ".png"， ".jpg", ".pdf", ".txt", ".ocr", ".zip", ".tar", ".gz", ".vcf" 等
     */
    private fun buildScanFilePath(type: String?, extension: String = ""): String {
        // For example, type "Pdf" with extension ".pdf" gives
        // .../result_cache/pdf/ScanResult_pdf_<millis>.pdf. With the default empty extension, the
        // result is a bare base path, which the unzip methods reuse as the folder to extract into.
        return "${getResultCacheDir(type)}ScanResult_${if (type.isNullOrEmpty()) "scan" else type.lowercase()}_${System.currentTimeMillis()}${extension}"
    }


    /**
     * 将扫描结果自动导入相册
     * @param activity 上下文
     * @param filePath 扫描结果文件（注意：不可是zip解压之后的文件夹）
     */
    fun scanFile(activity: Activity, filePath: File) {
        try {
            // The broadcast asks the media scanner to index this one file. Any exception is only
            // printed, so the caller is never told that the scan failed.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.setData(Uri.fromFile(filePath))
            activity.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 将单个扫描结果复制到系统相册（文件路径）
     * @param activity 上下文
     * @param filePath 扫描结果文件（注意：不可是zip解压之后的文件夹）
     * @param callback 导入回调
     */
    fun moveToGallery(activity: FragmentActivity, filePath: String, callback: IStorageCallback<String>?) {
        // Copying starts only inside onGranted, so nothing is written until permission is granted.
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback() {
            override fun onGranted(granted: List<String>?) {
                // 异步存储
                CoroutineScope(Dispatchers.IO).launch kotlin@{
                    // The gallery name is the source's own file name, so two sources with the same
                    // name map to the same gallery path.
                    val filePathGallery = "${picturesDir}${UrlUtils.getFileName(filePath)}"
                    // The media scan runs only after copyFile returns true, and it runs on the IO
                    // coroutine.
                    if (FileUtils.copyFile(File(filePath), File(filePathGallery))) {
                        scanFile(activity, File(filePathGallery))
                        // A new Main-thread scope delivers the callback, and the IO coroutine does
                        // not wait for it.
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(filePathGallery)
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }

            override fun onDenied(
                denied: List<String>?,
                permanentlyDenied: List<String>?
            ) {
                // A denial, whether temporary or permanent, is reported the same way as a failed
                // copy.
                callback?.onFailed()
            }
        })

    }


    /**
     * 将多个扫描结果复制到系统相册（文件路径）
     * @param activity 上下文
     * @param filePathList 扫描结果文件（注意：不可有zip解压之后的文件夹）
     * @param callback 导入回调
     */
    fun moveMultiToGallery(activity: FragmentActivity, filePathList: List<String>?, callback: IStorageCallback<List<String>>?) {
        PermissionUtil.requestStoragePermission(activity, object : PermissionCallback() {
            override fun onGranted(granted: List<String>?) {
                // 异步存储
                CoroutineScope(Dispatchers.IO).launch kotlin@{
                    val tarPathList = arrayListOf<String>()
                    // The result starts as false for a null or empty list, so an empty request
                    // reports onFailed instead of a success with no paths.
                    var result = !filePathList.isNullOrEmpty()
                    // Files are copied one at a time in list order, and a failed copy does not
                    // stop the loop.
                    filePathList?.forEach { filePath ->
                        val filePathGallery = "${picturesDir}${UrlUtils.getFileName(filePath)}"
                        val galleryFile = File(filePathGallery)
                        if (FileUtils.copyFile(File(filePath), galleryFile)) {
                            tarPathList.add(filePathGallery)
                            scanFile(activity, galleryFile)
                        } else {
                            result = false
                        }
                    }
                    // Success is reported only when every file was copied; any failed copy
                    // reports failure, even though the other files were already copied and scanned.
                    if (result) {
                        // 主线程回调
                        CoroutineScope(Dispatchers.Main).launch {
                            // The list holds the gallery paths in the same order as the sources.
                            callback?.onSuccess(tarPathList)
                        }
                    } else {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onFailed()
                        }
                    }
                }
            }

            override fun onDenied(
                denied: List<String>?,
                permanentlyDenied: List<String>?
            ) {
                // Denial reaches the callback as onFailed, with no indication of which permissions
                // were refused.
                callback?.onFailed()
            }
        })

    }


    /**
     * 将Bitmap对象存储为文件
     * @param activity 上下文
     * @param bitmap 需要存储的Bitmap对象
     * @param type 保存到目标目录
     * @param callback 保存结果回调
     */
    fun saveBitmap(activity: FragmentActivity, bitmap: Bitmap, type: String?, callback: IStorageCallback<String>?) {
        // 异步存储
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Bitmaps always get the ".jpg" extension, whatever the type.
                val imagePath: String = buildScanFilePath(type, ".jpg")
                // Any exception from encoding or writing lands in the catch block and is reported
                // as onFailed.
                FileUtils.writeBytes(imagePath, ImageUtils.bitmapToBytes(bitmap))
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(imagePath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onFailed()
                }
            }
        }
    }


    /**
     * 将文本内容存储为文件
     * @param activity 上下文
     * @param text 需要存储的文本内容
     * @param type 保存到目标目录, 如："ocr", "text", "pdf", "tar", "vcf" 等，按类型存储结果文件
     * @param extension 结果文件扩展名，如 ".txt", ".ocr", ".tar", ".vcf" 等
     * @param callback 保存结果回调
     */
    fun saveText(activity: FragmentActivity, text: String, type: String?, extension: String, callback: IStorageCallback<String>?) {
        // 异步存储
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // The extension is appended exactly as given, so it must include the leading dot.
                // For example, "txt" would give ScanResult_text_<millis>txt.
                val textPath: String = buildScanFilePath(type, extension)
                FileUtils.writeText(textPath, text)
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(textPath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onFailed()
                }
            }
        }
    }


    /**
     * 将字节数组存储为文件
     * @param activity 上下文
     * @param bytes 需要存储的字节数组
     * @param type 保存到目标目录, 如："ocr", "text", "pdf", "tar", "vcf" 等，按类型存储结果文件
     * @param extension 结果文件扩展名，如 ".txt", ".ocr", ".tar", ".vcf" 等
     * @param callback 保存结果回调
     */
    fun saveBytes(activity: FragmentActivity, bytes: ByteArray?, type: String?, extension: String, callback: IStorageCallback<String>?) {
        // 异步存储
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bytesPath: String = buildScanFilePath(type, extension)
                // The nullable bytes are passed straight to FileUtils.writeBytes, and any
                // exception it throws becomes onFailed.
                FileUtils.writeBytes(bytesPath, bytes)
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(bytesPath)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onFailed()
                }
            }
        }
    }


    /**
     * @brief 解压字节流至文件
     * @param bytes 需要解压的字节数组
     * @param type 保存到目标目录, 如："ocr", "text", "pdf", "tar", "vcf" 等，按类型存储结果文件
     * @param extension 结果文件扩展名，如 ".zip", ".tar", ".gz", ".vcf" 等
     * @param callback 解压结果回调
     */
    fun saveAndUnzip(activity: FragmentActivity, type: String?, bytes: ByteArray?, extension: String, callback: IStorageCallback<List<String>>?) {

        CoroutineScope(Dispatchers.IO).launch {
            try {
                // This is called without an extension, so the value is a base path rather than a
                // timestamp. The archive is saved at base plus extension, and the base itself
                // becomes the extraction folder. For example, the archive is
                // .../ScanResult_zip_<millis>.zip and its entries go under
                // .../ScanResult_zip_<millis>/.
                val timestamp = buildScanFilePath(type)
                val bytesPath: String = timestamp + extension
                // 写入bytes到压缩文件
                FileUtils.writeBytes(bytesPath, bytes)
                val resultList = arrayListOf<String>()
                // For a non-zip extension, the bytes are still written, but the callback gets an
                // empty list, and the saved file's path is not included.
                if (FileTypes.isZipFile(extension)) {
                    // 如果是Zip文件，则解压
                    ZipUtils.unzip(bytesPath, timestamp)?.forEach {
                        resultList.add("$timestamp${File.separator}$it")
                    }
                }
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onSuccess(resultList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 主线程回调
                CoroutineScope(Dispatchers.Main).launch {
                    callback?.onFailed()
                }
            }
        }
    }


    /**
     * 下载远程文件到本地
     * @param url 远程文件地址
     * @param fileType 文件类型: 如："ocr", "pdf", "tar", "text", "vcf", "zip" 等
     * @param extension 文件扩展名
     * @param callback 下载结果回调
     */
    fun downloadFile(url: String, fileType: String?, extension: String, callback: IStorageCallback<String>?) {
        // If no download service is available, onFailed is called at once, on the caller's thread.
        val downloadService: IDownloadService? = ServicesProvider.getDownloadService()
        if (downloadService != null) {
            val timestamp = buildScanFilePath(fileType, extension)
            // The download callbacks are forwarded directly without switching to Dispatchers.Main,
            // so they run on whatever thread the download service uses.
            downloadService.downloadToPath(url, timestamp, object : IDownloadCallback {
                override fun onFailed() {
                    callback?.onFailed()
                }

                override fun onSuccessful() {
                    // Success reports the local file path built above, not the URL.
                    callback?.onSuccess(timestamp)
                }
            })
        } else {
            callback?.onFailed()
        }
    }


    /**
     * 下载远程文件到本地并解压
     * @param url 远程文件地址
     * @param fileType 文件类型: 如："ocr", "pdf", "tar", "text", "vcf", "zip" 等
     * @param extension 文件扩展名
     * @param callback 下载结果回调
     */
    fun downloadAndUnzip(url: String, fileType: String?, extension: String, callback: IStorageCallback<List<String>>?) {
        val downloadService: IDownloadService? = ServicesProvider.getDownloadService()
        if (downloadService != null) {
            // This uses the same base-path scheme as saveAndUnzip: the file is downloaded to base
            // plus extension and extracted into the base folder.
            val timestamp = buildScanFilePath(fileType)
            val fileName = "$timestamp$extension"
            downloadService.downloadToPath(url, fileName, object : IDownloadCallback {
                override fun onFailed() {
                    callback?.onFailed()
                }

                override fun onSuccessful() {
                    // 异步解压
                    CoroutineScope(Dispatchers.IO).launch {
                        val resultList = arrayListOf<String>()
                        // For a non-zip extension, the downloaded file is kept, but success
                        // carries an empty list.
                        if (FileTypes.isZipFile(extension)) {
                            // 如果是Zip文件，则解压
                            ZipUtils.unzip(fileName, timestamp)?.forEach {
                                resultList.add("$timestamp${File.separator}$it")
                            }
                        }
                        // 主线程回调
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onSuccess(resultList)
                        }
                    }
                }
            })
        } else {
            callback?.onFailed()
        }
    }


    /**
     * 结果存储回调接口
     */
    interface IStorageCallback<T> {
        fun onSuccess(data: T)

        fun onFailed() {}
    }

}

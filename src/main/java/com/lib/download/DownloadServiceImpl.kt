/*
 * Implements the download service on top of the shared download manager singleton. Entities are
 * looked up by URL, and a download request either reports success for a file already finished at
 * the path, resumes a paused entity, or starts a forced fresh download. Callbacks are wrapped in
 * an adapter before being handed to the manager. init sets the manager's debug mode and restores
 * its stored download status.
 */
package com.lib.download

import downloader.DownloadCallbackAdapter
import downloader.DownloadStatusChecker
import app.state.AppState
import android.content.Context
import android.net.Uri
import com.lib.service.interaction.callbacks.IDownloadCallback
import com.lib.service.services.IDownloadService
import com.valnelix.downloads.DownloadEntity
import com.valnelix.downloads.DownloadManager
import com.smart.scan.library.util.AppInfo

class DownloadServiceImpl : IDownloadService {

    /**
     * Returns the first entity that matches the URL filter. It returns null for a null or empty
     * URL or when nothing matches, and ignores any further matches.
     */
    private fun queryEntity(url: String?): DownloadEntity? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val downloadManager = DownloadManager.getInstance(AppInfo.getAppContext())
        val query = DownloadManager.Query().setFilterByUri(url)
        val queryEntities = downloadManager.query(query)
        if (queryEntities.isNullOrEmpty()) {
            return null
        }
        return queryEntities[0]
    }

    override fun downloadToPath(
        url: String?, destinationPath: String?, callback: IDownloadCallback?
    ) {
        // A missing URL or path fails at once through the callback, without touching the manager.
        if (url.isNullOrEmpty() || destinationPath.isNullOrEmpty()) {
            callback?.onFailed()
            return
        }
        val entity = queryEntity(url)
        if (entity != null) {
            if (DownloadStatusChecker.isComplete(entity, destinationPath)) {
                // 已经下载完了
                callback?.onSuccessful()
                return
            }
            // An entity that is neither complete at this path nor resumable falls through to the
            // forced download below, as does a URL with no entity.
            if (DownloadStatusChecker.canResume(entity)) {
                // 已经暂停了的尝试恢复下载
                DownloadManager.getInstance(AppInfo.getAppContext())
                    ?.resumeDownload(url, DownloadCallbackAdapter(callback))
                return
            }
        }
        DownloadManager.getInstance(AppInfo.getAppContext())?.forceDownload(
            DownloadManager.Request(url).setDestinationUri(
                Uri.parse(destinationPath)
            ), DownloadCallbackAdapter(callback)
        )
    }

    override fun init(context: Context?) {
        if (context == null) {
            return
        }
        DownloadManager.getInstance(context)?.apply {
            setDebug(AppState.isDebug)
            initDownloadStatus()
        }
    }

    override fun isDownloading(url: String?): Boolean {
        val entity = queryEntity(url)
        if (entity != null) {
            val status = entity.mStatus
            // Only status codes 1 and 2 count as downloading; a URL with no entity reports false.
            return status == 1 || status == 2
        }
        return false
    }

}

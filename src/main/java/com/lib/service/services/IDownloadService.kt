/*
 * Downloads URLs to paths with callback events, and checks the download state of each URL.
 */
package com.lib.service.services

import com.lib.service.interaction.callbacks.IDownloadCallback

interface IDownloadService : IBaseService {
    fun downloadToPath(url: String?, path: String?, callback: IDownloadCallback?)
    fun isDownloading(url: String?): Boolean
}

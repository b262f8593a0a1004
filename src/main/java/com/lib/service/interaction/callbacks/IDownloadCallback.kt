/*
 * Download events; every method defaults to empty, so implementers override only what they need.
 */
package com.lib.service.interaction.callbacks

interface IDownloadCallback {
    fun onProgress(current: Long, total: Long, speed: Long) {}
    fun onSuccessful() {}
    fun onFailed() {}
    fun onPaused() {}
    fun onCanceled() {}
    fun onPathChange(newPath: String) {}
}

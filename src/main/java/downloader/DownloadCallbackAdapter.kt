package downloader

import com.lib.service.interaction.callbacks.IDownloadCallback
import com.valnelix.downloads.DownloadCallback

/**
 * Passes the download library's callbacks on to the service's callback; a null target drops them.
 */
class DownloadCallbackAdapter(private val callback: IDownloadCallback?) : DownloadCallback {
    /**
     * Arguments pass through unchanged. Each event reaches at most one callback.
     */
    override fun onProgress(current: Long, total: Long, speed: Long) {
        callback?.onProgress(current, total, speed)
    }

    override fun onSuccessful() {
        callback?.onSuccessful()
    }

    override fun onFailed() {
        callback?.onFailed()
    }

    override fun onPaused() {
        callback?.onPaused()
    }
}

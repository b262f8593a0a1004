package downloader

import com.valnelix.downloads.DownloadEntity
import java.io.File

object DownloadStatusChecker {

    /**
     * Finished, and the file is still where it was written.
     */
    @JvmStatic
    fun isComplete(entity: DownloadEntity): Boolean {
        return entity.mStatus == DownloadEntity.STATUS_SUCCESSFUL &&
            !entity.mFilePath.isNullOrEmpty() && File(entity.mFilePath!!).exists()
    }

    /**
     * Paused or failed downloads go on from the bytes already on disk.
     */
    @JvmStatic
    fun canResume(entity: DownloadEntity): Boolean {
        return entity.mStatus == DownloadEntity.STATUS_PAUSED || entity.mStatus == DownloadEntity.STATUS_FAILED
    }
}

package downloader

import android.net.Uri
import com.valnelix.downloads.DownloadEntity
import java.io.File

object DownloadStatusChecker {

    /**
     * Finished to the requested path, and the file is still there.
     */
    @JvmStatic
    fun isComplete(entity: DownloadEntity, path: String?): Boolean {
        return entity.mStatus == DownloadEntity.STATUS_SUCCESSFUL && !entity.mFilePath.isNullOrEmpty() &&
            path != null && entity.mFilePath == Uri.parse(path).path && File(entity.mFilePath!!).exists()
    }

    /**
     * Paused or failed downloads go on from the bytes already on disk.
     */
    @JvmStatic
    fun canResume(entity: DownloadEntity): Boolean {
        // Pending, running and successful entities are not resumable here.
        return entity.mStatus == DownloadEntity.STATUS_PAUSED || entity.mStatus == DownloadEntity.STATUS_FAILED
    }
}

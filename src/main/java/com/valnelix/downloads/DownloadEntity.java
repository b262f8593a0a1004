package com.valnelix.downloads;

/**
 * One download as DownloadManager.query reports it; mStatus is one of the STATUS_ values.
 */
public class DownloadEntity {
    /**
     * Each status is a distinct power of two.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    public String mUri;
    public String mFilePath;
    public int mStatus;

    /**
     * Maps a raw table status to the public one; the waiting states (retry, network, storage)
     * count as pending.
     */
    static int translateStatus(int status) {
        if (status == Downloads.Impl.STATUS_PENDING) {
            return STATUS_PENDING;
        } else if (status == Downloads.Impl.STATUS_RUNNING) {
            return STATUS_RUNNING;
        } else if (Downloads.Impl.isStatusPaused(status)) {
            return STATUS_PAUSED;
        } else if (Downloads.Impl.isStatusSuccess(status)) {
            return STATUS_SUCCESSFUL;
        } else if (Downloads.Impl.isStatusError(status)) {
            return STATUS_FAILED;
        }
        // Any status not matched above also reads as pending.
        return STATUS_PENDING;
    }
}

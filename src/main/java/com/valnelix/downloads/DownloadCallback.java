package com.valnelix.downloads;

/**
 * Progress and outcome of one download, called on the main thread.
 */
public interface DownloadCallback {
    /**
     * speed comes from DownloadInfo.bytesPerSec.
     */
    void onProgress(long current, long total, long speed);

    void onSuccessful();

    void onFailed();

    void onPaused();
}

package com.valnelix.downloads;

final class DownloadConstants {
    /**
     * File name used when a download names none.
     */
    static final String defaultFileName = "downloadfile";

    private DownloadConstants() {
    }
}

package com.valnelix.downloads;

/**
 * Raw status codes stored in the download table (HTTP-like: 1xx in progress, 2xx done, 4xx/5xx
 * failed).
 */
final class Downloads {
    private Downloads() {
    }

    static final class Impl {
        /**
         * Equals the status column's default, so new rows read as pending.
         */
        static final int STATUS_PENDING = 190;
        static final int STATUS_RUNNING = 192;
        static final int STATUS_PAUSED_BY_APP = 193;
        static final int STATUS_SUCCESS = 200;
        static final int STATUS_HTTP_DATA_ERROR = 495;

        private Impl() {
        }

        /**
         * Only STATUS_PAUSED_BY_APP counts as paused.
         */
        static boolean isStatusPaused(int status) {
            return status == STATUS_PAUSED_BY_APP;
        }

        static boolean isStatusSuccess(int status) {
            return status >= 200 && status < 300;
        }

        /**
         * STATUS_HTTP_DATA_ERROR, 495, falls in this range.
         */
        static boolean isStatusError(int status) {
            return status >= 400 && status < 600;
        }
    }
}

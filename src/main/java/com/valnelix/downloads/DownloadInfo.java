/*
 * Holds one download's row state in memory and decides when that download may run.
 * DownloadInfoReader fills the fields from a provider cursor. tryStartDownload then checks the
 * status against retry timing, network and storage, writes status 190 back to the provider if
 * needed, and submits a DownloadThread to the given executor. The Future it keeps stops a second
 * thread from being submitted while one is still running, and getWaitTime tells a caller how long
 * until a retry is due.
 */
package com.valnelix.downloads;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class DownloadInfo {
    private static final String TAG = "DownloadInfo";

    String uri;
    String hint;
    String filePath;
    String mimeType;
    int destination;
    int numFailed;
    int retryAfter;
    int retryLimit;

    long id;
    long lastModified;
    long totalBytes;
    long currentBytes;

    long bytesPerSec;

    String etag;
    String defaultFileName;
    /**
     * Random value from 0 to 1000 inclusive, fixed per instance, that spreads out retry backoff
     * between downloads.
     */
    private int jitter;

    int allowedNetworkTypes;
    int status;

    private final Context context;
    private final SystemFacade systemFacade;

    private Future<?> future;

    private DownloadThread downloadThread;

    private List<Pair<String, String>> requestHeaders = new ArrayList<Pair<String, String>>();

    DownloadInfo(Context context) {
        this.context = context;
        systemFacade = DownloadUtils.getSystemFacade(context);

        jitter = DownloadUtils.random.nextInt(1001);
    }

    /**
     * Gives the earliest retry time: now when nothing has failed, lastModified plus retryAfter
     * when that is set, and otherwise exponential backoff from lastModified. Example: jitter 500
     * and numFailed 3 add (500 + 1000) * 30 * 4 = 180000 ms.
     */
    private long getNextRetryTime(final long now) {
        if (numFailed == 0) {
            return now;
        } else if (retryAfter > 0) {
            return lastModified + retryAfter;
        } else {
            return lastModified +
                    (jitter + 1000) *
                            30 * (1 << (numFailed - 1));
        }
    }

    private boolean canUseNetwork() {
        NetworkInfo info = NetworkMonitor.getInstance(context).getNetworkInfo();
        // Connected Wi-Fi is always usable; other connected types are usable unless
        // allowedNetworkTypes is 2. A null NetworkInfo, which getNetworkInfo can return before its
        // first poll, counts as no network.
        return info != null && info.isConnected() &&
                ((info.getType() == ConnectivityManager.TYPE_WIFI) ||
                        (allowedNetworkTypes != 2));
    }

    private boolean isReadyToRun() {
        boolean ready = false;
        // Statuses 0, 190 and 192 are ready at once, 194 waits for the retry time, 195 and 196
        // need a usable network, and 199 needs external storage in the mounted state. Any other
        // status is never ready.
        switch (status) {
            case 0:
                ready = true;
                break;

            case 192:
                ready = true;
                break;

            case 190:
                ready = true;
                break;

            case 194:
                final long now = systemFacade.currentTimeMillis();
                ready = getNextRetryTime(now) <= now;
                break;

            case 195:
            case 196:
                ready = canUseNetwork();
                break;

            case 199:
                ready = Environment.getExternalStorageState().equals("mounted");
                break;
        }

        return ready;
    }

    private int queryIntColumn(String columnName, int defValue) {
        Cursor cursor = null;
        int result;
        try {
            cursor = context.getContentResolver().query(getDownloadUri(), new String[]{
                    columnName
            }, null, null, null);

            // A null cursor, an empty result or any thrown error all yield defValue, and the
            // cursor is closed in every case.
            result = cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : defValue;
        } catch (Throwable t) {
            DownloadLog.printErrStackTrace("Downloader", t);
            result = defValue;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    Collection<Pair<String, String>> getRequestHeaders() {
        return Collections.unmodifiableList(requestHeaders);
    }

    String getFileName() {
        return defaultFileName != null ? defaultFileName : DownloadConstants.defaultFileName;
    }

    long getWaitTime(long now) {
        // Paused downloads never wake on their own. With no retry limit, or with a status other
        // than 194, the wait is 0. Example: now 10000 and next retry 13000 give 3000, and a retry
        // time already past gives 0 rather than a negative value.
        if (Downloads.Impl.isStatusPaused(status)) {
            return Long.MAX_VALUE;
        } else if (retryLimit == 0) {
            return 0;
        } else if (status != 194) {
            return 0;
        } else {
            long nextRetryTime = getNextRetryTime(now);
            return nextRetryTime <= now ? 0 : nextRetryTime - now;
        }
    }

    int queryStatus() {
        return queryIntColumn("status", 190);
    }

    boolean tryStartDownload(ExecutorService executor) {
        boolean isReady = false;
        boolean isActive = false;
        // Checking and submitting under the instance lock keeps two callers from both submitting a
        // thread for this download.
        synchronized (this) {
            isReady = isReadyToRun();
            // A previous task that has finished leaves this false, so a download can be submitted
            // again after its thread ends.
            isActive = future != null && !future.isDone();
            DownloadLog.i(TAG, "isReady: " + isReady + " isActive: " + isActive);
            if (isReady && !isActive) {
                // The status is set to 190 in memory and in the provider before the thread is
                // submitted, so the thread and later reads see the download as started.
                if (status != 190) {
                    final ContentValues values = new ContentValues();
                    status = 190;
                    values.put("status", status);
                    context.getContentResolver()
                            .update(getDownloadUri(), values, null, null);
                }

                downloadThread = new DownloadThread(context, this);
                future = executor.submit(downloadThread);
            }
        }

        // Returns readiness, not whether a new thread was submitted; it is also true when a task
        // was already active.
        return isReady;
    }

    Uri getDownloadUri() {
        Uri baseUri = DownloadManager.getInstance(context).getContentUri();
        // Null when the manager has no content URI; otherwise the row id is appended to that URI.
        return baseUri != null ? ContentUris.withAppendedId(baseUri, id) : null;
    }

    static class DownloadInfoReader {
        private Cursor cursor;

        DownloadInfoReader(Cursor cursor) {
            this.cursor = cursor;
        }

        private Integer getIntValue(String column) {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        }

        private Long getLongValue(String column) {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        }

        private String getStringValue(String column) {
            final int colIndex = cursor.getColumnIndexOrThrow(column);
            final String value = cursor.getString(colIndex);
            // Empty strings become null, so callers need only one check for a missing value.
            return TextUtils.isEmpty(value) ? null : value;
        }

        DownloadInfo createDownloadInfo(Context context) {
            DownloadInfo info = new DownloadInfo(context);
            DownloadLog.i("DOWNLOADSTEP", "step 4:newDownloadInfo:");
            updateFromCursor(info);

            return info;
        }

        /**
         * Reads the cursor's current row, so the caller must position the cursor first. A missing
         * column throws from getColumnIndexOrThrow.
         */
        void updateFromCursor(DownloadInfo info) {
            info.id = getLongValue("_id");
            info.uri = getStringValue("uri");
            info.hint = getStringValue("hint");
            info.filePath = getStringValue("_data");
            info.mimeType = DownloadUtils.normalizeMimeType(getStringValue("mimetype"));
            info.destination = getIntValue("destination");
            info.numFailed = getIntValue("numfailed");
            // Masking clears the top four bits, so retryAfter is never negative, and
            // getNextRetryTime uses it only when it is above 0.
            info.retryAfter = getIntValue("retry_after") & 0x0FFFFFFF;
            info.retryLimit = getIntValue("retry_limit");
            info.lastModified = getLongValue("lastmod");

            info.totalBytes = getLongValue("total_bytes");
            info.currentBytes = getLongValue("current_bytes");
            info.bytesPerSec = getLongValue("bytes_per_sec");

            info.etag = getStringValue("etag");
            info.allowedNetworkTypes = getIntValue("allowed_network_types");

            synchronized (this) {
                info.status = getIntValue("status");
            }
            DownloadLog.i("DOWNLOADSTEP", "step 4:updatefromdatabase:" + info.status
                    + "----" + info.hashCode());

        }
    }

}

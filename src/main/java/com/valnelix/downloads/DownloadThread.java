/*
 * Runs one download on a worker thread. It connects to the download's URI with its request headers
 * and asks only for the bytes after those already in the file. The body is streamed into the file
 * in 8 KB chunks. Each write goes to the download's row through the content resolver: a running
 * status with total size, MIME type and ETag once the headers arrive, then the byte count and
 * speed at most once per 500 ms, then a final row from finish. The manager gets a progress
 * callback at the same rate and one callback at the end. A pause is noticed only at those progress
 * points, when the status is read back from the table.
 */
package com.valnelix.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers one download into its file, resuming from the bytes already there when the server
 * answers a range request with 206. Progress goes to the table and to the manager's callbacks;
 * a status of paused written to the table stops the transfer at the next chunk.
 */
class DownloadThread implements Runnable {
    private static final String TAG = "DownloadThread";
    /**
     * Minimum gap between progress writes; it also sets how often the loop reads the stored
     * status, so a pause is noticed only at the next chunk that lands after this interval.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final DownloadInfo info;

    DownloadThread(Context context, DownloadInfo info) {
        this.context = context;
        this.info = info;
    }

    @Override
    public void run() {
        DownloadManager manager = DownloadManager.getInstance(context);
        HttpURLConnection conn = null;
        try {
            File file = new File(info.filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // The length already on disk is the resume offset; a missing file starts at 0 and no
            // Range header is sent.
            long current = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(info.uri).openConnection();
            for (Pair<String, String> header : info.getRequestHeaders()) {
                conn.addRequestProperty(header.first, header.second);
            }
            if (current > 0) {
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A 4xx or 5xx answer is stored as the status itself, so 404 becomes status 404;
                // any other code besides 200 and 206 is stored as STATUS_HTTP_DATA_ERROR.
                finish(manager, code >= 400 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR, current);
                return;
            }
            // A plain 200 answer is the whole file again, so it is written from the start.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                current = 0;
            }
            long length = conn.getContentLengthLong();
            // A 206 with Content-Length 600 after 400 bytes on disk gives a total of 1000; an
            // unknown length (-1) stays -1 until finish.
            info.totalBytes = length < 0 ? -1 : length + current;
            ContentValues values = new ContentValues();
            values.put("status", Downloads.Impl.STATUS_RUNNING);
            values.put("total_bytes", info.totalBytes);
            values.put("mimetype", DownloadUtils.normalizeMimeType(conn.getContentType()));
            values.put("etag", conn.getHeaderField("ETag"));
            update(values);
            info.status = Downloads.Impl.STATUS_RUNNING;

            long lastTime = System.currentTimeMillis();
            long lastBytes = current;
            // The stream appends only after a 206; after a 200 it truncates the file, matching
            // current being reset to 0.
            try (InputStream in = conn.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        // Speed covers only the last interval: 64000 bytes over 500 ms gives
                        // 128000 bytes per second.
                        info.bytesPerSec = (current - lastBytes) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastBytes = current;
                        info.currentBytes = current;
                        values = new ContentValues();
                        values.put("current_bytes", current);
                        values.put("bytes_per_sec", info.bytesPerSec);
                        update(values);
                        manager.notifyProgress(info);
                        // queryStatus reads the row again, so a paused status written there by
                        // other code stops this loop with the bytes written so far.
                        if (Downloads.Impl.isStatusPaused(info.queryStatus())) {
                            finish(manager, Downloads.Impl.STATUS_PAUSED_BY_APP, current);
                            return;
                        }
                    }
                }
            }
            // Only a read that reaches the end of the stream clears the failure count.
            info.numFailed = 0;
            finish(manager, Downloads.Impl.STATUS_SUCCESS, current);
        } catch (IOException e) {
            DownloadLog.printErrStackTrace(TAG, e);
            info.numFailed++;
            // The loop's byte counter is out of scope here, so the bytes actually on disk are
            // measured again.
            finish(manager, Downloads.Impl.STATUS_HTTP_DATA_ERROR, new File(info.filePath).length());
        } finally {
            // Runs on every exit, including the early returns for a bad response code and a pause.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * On success the total becomes the final count, which replaces an unknown total of -1; every
     * final status is written to the row before the manager is told.
     */
    private void finish(DownloadManager manager, int status, long current) {
        info.status = status;
        info.currentBytes = current;
        if (Downloads.Impl.isStatusSuccess(status)) {
            info.totalBytes = current;
        }
        info.lastModified = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("current_bytes", current);
        values.put("total_bytes", info.totalBytes);
        values.put("numfailed", info.numFailed);
        values.put("lastmod", info.lastModified);
        update(values);
        DownloadLog.i(TAG, "finished " + info.uri + " status " + status);
        manager.notifyFinished(info);
    }

    private void update(ContentValues values) {
        // Updates only the download's own row, since no selection is given.
        context.getContentResolver().update(info.getDownloadUri(), values, null, null);
    }
}

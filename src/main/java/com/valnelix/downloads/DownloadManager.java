/*
 * Process-wide download coordinator backed by the DownloadProvider table. forceDownload inserts a
 * fresh row and resumeDownload reuses the newest row for a URL; both read the row into a cached
 * DownloadInfo and pass it to start, which registers the callback and asks the info to run on a
 * three-thread pool. Progress and completion come back through notifyProgress and notifyFinished,
 * which post to the main thread; the finish report also drops the callback. initDownloadStatus
 * turns rows left pending or running into paused ones.
 */
package com.valnelix.downloads;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads URLs to files. Every download is a row of the DownloadProvider table, so its status
 * outlives the process; a DownloadThread per running download does the transfer. Callbacks are
 * posted to the main thread.
 */
public class DownloadManager {
    /**
     * Holds the application context when one is available, so the static singleton does not keep
     * an Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile DownloadManager instance;

    private final Context context;
    private final Uri contentUri;
    /**
     * Fixed pool of three threads, handed to each DownloadInfo when it is asked to start.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One DownloadInfo per row id, filled by readInfo and not removed anywhere in this class;
     * access goes through the synchronized readInfo.
     */
    private final Map<Long, DownloadInfo> infos = new HashMap<>();
    /**
     * Callbacks by download id: start adds them, and callbackOf with remove set takes them out at
     * finish. All access is synchronized on this manager.
     */
    private final Map<Long, DownloadCallback> callbacks = new HashMap<>();

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        contentUri = Uri.parse("content://" + this.context.getPackageName() + ".downloads/"
                + DownloadProvider.TABLE);
        NetworkMonitor.init(this.context);
    }

    public static DownloadManager getInstance(Context context) {
        // Double-checked locking: the volatile field makes the fully built manager visible to
        // other threads. The context passed on any later call is ignored.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public void setDebug(boolean debug) {
        DownloadLog.debug = debug;
    }

    /**
     * Downloads the last process left pending or running have no thread any more: they are marked
     * paused, so resumeDownload picks them up.
     */
    public void initDownloadStatus() {
        ContentValues values = new ContentValues();
        values.put("status", Downloads.Impl.STATUS_PAUSED_BY_APP);
        // Only pending and running rows change; succeeded, failed and already paused rows keep
        // their status.
        context.getContentResolver().update(contentUri, values, "status IN (?, ?)", new String[]{
                String.valueOf(Downloads.Impl.STATUS_PENDING), String.valueOf(Downloads.Impl.STATUS_RUNNING)});
    }

    public List<DownloadEntity> query(Query query) {
        List<DownloadEntity> result = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{"uri", "_data", "status"}, query.selection(), query.selectionArgs(), "_id DESC")) {
            // A null cursor gives an empty list.
            while (cursor != null && cursor.moveToNext()) {
                DownloadEntity entity = new DownloadEntity();
                entity.mUri = cursor.getString(0);
                entity.mFilePath = cursor.getString(1);
                entity.mStatus = DownloadEntity.translateStatus(cursor.getInt(2));
                result.add(entity);
            }
        }
        return result;
    }

    /**
     * Starts the request afresh: earlier records of the same URL are dropped first. Returns the
     * new download id, -1 when it could not be stored.
     */
    public long forceDownload(Request request, DownloadCallback callback) {
        // Removing every row with this URL means latestId afterwards finds only the new row; files
        // on disk are not touched in this method.
        context.getContentResolver().delete(contentUri, "uri = ?", new String[]{request.url});
        ContentValues values = new ContentValues();
        values.put("uri", request.url);
        // With no destination set, the path is a file named downloadfile in the app's external
        // files folder.
        values.put("_data", request.destinationPath());
        values.put("status", Downloads.Impl.STATUS_PENDING);
        values.put("lastmod", System.currentTimeMillis());
        Uri rowUri = context.getContentResolver().insert(contentUri, values);
        // insert returns null when the provider could not store the row; the callback then gets
        // onFailed on the main thread.
        if (rowUri == null) {
            logRefusal(R.string.can_not_start);
            post(callback, DownloadEntity.STATUS_FAILED);
            return -1;
        }
        // The new row's id is the last segment of the returned row URI.
        DownloadInfo info = readInfo(Long.parseLong(rowUri.getLastPathSegment()));
        start(info, callback);
        // When readInfo finds no row, start has already posted onFailed and -1 is returned.
        return info == null ? -1 : info.id;
    }

    /**
     * Continues the latest download of the URL from the bytes already on disk. False when there is
     * no such download or it cannot start now.
     */
    public boolean resumeDownload(String url, DownloadCallback callback) {
        // latestId gives -1 when the URL has no row, and readInfo then returns null.
        DownloadInfo info = readInfo(latestId(url));
        // A download that already succeeded is refused, as is a URL with no row.
        if (info == null || Downloads.Impl.isStatusSuccess(info.status)) {
            logRefusal(R.string.can_not_resume);
            return false;
        }
        // A running row is left as it is; any other status, such as paused or failed, is set back
        // to pending in memory and in the table before starting.
        if (info.status != Downloads.Impl.STATUS_RUNNING) {
            ContentValues values = new ContentValues();
            info.status = Downloads.Impl.STATUS_PENDING;
            values.put("status", info.status);
            context.getContentResolver().update(info.getDownloadUri(), values, null, null);
        }
        return start(info, callback);
    }

    private boolean start(DownloadInfo info, DownloadCallback callback) {
        if (info == null) {
            post(callback, DownloadEntity.STATUS_FAILED);
            return false;
        }
        // The callback is registered before the thread starts, so the first progress report can
        // find it. A later call for the same id replaces the earlier callback.
        synchronized (this) {
            if (callback != null) {
                callbacks.put(info.id, callback);
            }
        }
        // When the info refuses to start, only a log line is written and false returned; the
        // callback stays registered for this id.
        if (!info.tryStartDownload(executor)) {
            logRefusal(R.string.can_not_start);
            return false;
        }
        return true;
    }

    private long latestId(String url) {
        try (Cursor cursor = context.getContentResolver().query(contentUri, new String[]{"_id"},
                "uri = ?", new String[]{url}, "_id DESC")) {
            // The highest id is the newest row for the URL; -1 when there is none.
            return cursor != null && cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    /**
     * The download's in-memory copy, refreshed from its row; one copy per id, so a running thread
     * and a later resume share it. Null when there is no such row.
     */
    private synchronized DownloadInfo readInfo(long id) {
        // Negative ids, such as the -1 from latestId, skip the query.
        if (id < 0) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(contentUri, null, "_id = ?",
                new String[]{String.valueOf(id)}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            DownloadInfo.DownloadInfoReader reader = new DownloadInfo.DownloadInfoReader(cursor);
            DownloadInfo info = infos.get(id);
            if (info == null) {
                info = reader.createDownloadInfo(context);
                infos.put(id, info);
            } else {
                // An existing copy is refreshed in place from the row rather than replaced.
                reader.updateFromCursor(info);
            }
            return info;
        }
    }

    void notifyProgress(DownloadInfo info) {
        final DownloadCallback callback = callbackOf(info, false);
        // The values are read now so the posted task reports this moment's numbers, even if the
        // thread changes the info before the main thread runs it.
        final long current = info.currentBytes;
        final long total = info.totalBytes;
        final long speed = info.bytesPerSec;
        if (callback != null) {
            mainHandler.post(() -> callback.onProgress(current, total, speed));
        }
    }

    void notifyFinished(DownloadInfo info) {
        // Removing the callback here gives one finish report per registration; later progress for
        // this id finds no callback.
        post(callbackOf(info, true), DownloadEntity.translateStatus(info.status));
    }

    private synchronized DownloadCallback callbackOf(DownloadInfo info, boolean remove) {
        return remove ? callbacks.remove(info.id) : callbacks.get(info.id);
    }

    private void post(final DownloadCallback callback, final int status) {
        if (callback == null) {
            return;
        }
        mainHandler.post(() -> {
            // Any status other than success or paused, including pending and running, is reported
            // through onFailed.
            if (status == DownloadEntity.STATUS_SUCCESSFUL) {
                callback.onSuccessful();
            } else if (status == DownloadEntity.STATUS_PAUSED) {
                callback.onPaused();
            } else {
                callback.onFailed();
            }
        });
    }

    // Refusals are logged only: downloads run behind screens that report through the callback.
    private void logRefusal(int resId) {
        DownloadLog.i("DownloadManager", context.getString(resId));
    }

    public static class Request {
        private final String url;
        private Uri destinationUri;

        public Request(String url) {
            this.url = url;
        }

        /**
         * A file uri or a plain path; with none the file goes to the app's download folder.
         */
        public Request setDestinationUri(Uri uri) {
            destinationUri = uri;
            return this;
        }

        String destinationPath() {
            if (destinationUri != null && !TextUtils.isEmpty(destinationUri.getPath())) {
                return destinationUri.getPath();
            }
            return new File(DownloadManager.instance.context.getExternalFilesDir(null),
                    DownloadConstants.defaultFileName).getAbsolutePath();
        }
    }

    public static class Query {
        private String uri;

        public Query setFilterByUri(String uri) {
            this.uri = uri;
            return this;
        }

        String selection() {
            // With no URI filter the query selects every row.
            return uri == null ? null : "uri = ?";
        }

        String[] selectionArgs() {
            return uri == null ? null : new String[]{uri};
        }
    }
}

/*
 * Content provider over a single SQLite table that DownloadManager reads and writes. A table URI
 * acts on the rows matching the caller's selection; a row URI ending in an id adds an "_id = ?"
 * condition, and argsWithId puts that id first in the arguments to match it. No MIME types are
 * reported.
 */
package com.valnelix.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The download table behind DownloadManager.getContentUri(): content://&lt;package&gt;.downloads/
 * downloads for all rows, .../downloads/&lt;id&gt; for one.
 */
public class DownloadProvider extends ContentProvider {
    static final String TABLE = "downloads";

    private SQLiteOpenHelper openHelper;

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Database version 1; onUpgrade drops and recreates the table, so stored downloads are
            // lost whenever the version is raised.
            super(context, "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // New rows start with total_bytes -1, current_bytes 0 and status 190 unless the
            // inserted values set them; forceDownload sets the status itself.
            db.execSQL("CREATE TABLE " + TABLE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT,"
                    + " _data TEXT, mimetype TEXT, destination INTEGER DEFAULT 0, numfailed INTEGER DEFAULT 0,"
                    + " retry_after INTEGER DEFAULT 0, retry_limit INTEGER DEFAULT 0, lastmod INTEGER DEFAULT 0,"
                    + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
                    + " bytes_per_sec INTEGER DEFAULT 0, etag TEXT, allowed_network_types INTEGER DEFAULT 0,"
                    + " status INTEGER DEFAULT 190)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * A row uri narrows the selection to that row's id, taken as the first selection arg.
     */
    private static String whereWithId(Uri uri, String selection) {
        // "downloads" has one path segment and "downloads/5" two, so only the latter counts as a
        // row URI.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        // The caller's clause is wrapped in parentheses so an OR inside it stays under the id
        // condition: "a OR b" becomes "_id = ? AND (a OR b)".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    private static String[] argsWithId(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        // For row 5 with args {"x"}, the result is {"5", "x"}, matching "_id = ?" coming first in
        // the clause.
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // parseId reads the last segment as a number and throws NumberFormatException when it is
        // not one.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return openHelper.getReadableDatabase().query(TABLE, projection, whereWithId(uri, selection),
                argsWithId(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper.getWritableDatabase().insert(TABLE, null, values);
        // SQLite insert returns -1 on failure, reported here as null; on success the id is
        // appended to the given URI, and DownloadManager reads it back from the last segment.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().delete(TABLE, whereWithId(uri, selection), argsWithId(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper.getWritableDatabase().update(TABLE, values, whereWithId(uri, selection),
                argsWithId(uri, selectionArgs));
    }
}

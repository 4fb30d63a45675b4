/*
 * Every operation maps the URI's last path segment to a table through one check and runs on
 * NoDataDbHelper's database. A segment other than "11" throws IllegalArgumentException before the
 * database is touched.
 */
package com.zallano.zc.stats;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zallano.ads.NoDataDbHelper;

/**
 * Serves the SDK's cache tables. The authority is the app's package name plus ".shellcache"; the
 * path is the table code, and code 11 is the "nodata" table of NoDataDbHelper.
 */
public class ShellCacheProvider extends ContentProvider {
    private SQLiteOpenHelper noDataHelper;

    public static Uri getContentUri(Context context, int code) {
        return Uri.parse("content://" + context.getPackageName() + ".shellcache/" + code);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database opens on the first query or write.
        noDataHelper = new NoDataDbHelper(getContext());
        return true;
    }

    /**
     * Only code 11 has a table; other codes throw.
     */
    private String table(Uri uri) {
        // Only the last segment is compared, so any path ending in 11 resolves to nodata.
        if ("11".equals(uri.getLastPathSegment())) {
            return "nodata";
        }
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return noDataHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = noDataHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLite's insert returns -1 on failure, which yields null; otherwise the row id is
        // appended, e.g. id 7 gives .../11/7.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return noDataHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return noDataHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }
}

/*
 * A content provider over the SQLite helper. Each query, insert, delete and update checks that the
 * URI names one of the two tables, opens the shared helper if needed, and forwards the call. The
 * helper is fetched in onCreate but opened only in openHelper. openHelper is synchronized so that
 * concurrent calls open it just once.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the tables of "pingback.db" (pingback_storage, pingback_qos_data) to every process of
 * the app: content://AUTHORITY/table.
 */
public class PingbackContentProvider extends ContentProvider {
    public static final String AUTHORITY = "org.velreren.android.pingback.storage";

    private PingbackSQLiteDbHelper helper;

    static Uri getContentUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        helper = PingbackSQLiteDbHelper.getInstance(getContext());
        return true;
    }

    private synchronized PingbackSQLiteDbHelper openHelper() {
        if (!helper.isOpen()) {
            helper.open(false);
        }
        return helper;
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        // Only the last path segment is checked. Any other name, or a URI with no path segment
        // (which yields null), is rejected with IllegalArgumentException before the database is
        // touched.
        if (!"pingback_storage".equals(table) && !"pingback_qos_data".equals(table)) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        return table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return openHelper().query(table(uri), projection, selection, selectionArgs, sortOrder, null);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = openHelper().insert(table(uri), values);
        // A negative row id from the helper yields null. Otherwise the id is appended to the URI,
        // e.g. .../pingback_storage/42.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return openHelper().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return openHelper().update(table(uri), values, selection, selectionArgs);
    }
}

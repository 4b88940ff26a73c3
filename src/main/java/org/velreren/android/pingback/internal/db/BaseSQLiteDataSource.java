package org.velreren.android.pingback.internal.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.utils.PingbackBizExceptionUtils;

/**
 * Base of the data sources that reach a table of "pingback.db" through PingbackContentProvider.
 * The source is enabled only while the provider is declared in the host's manifest.
 */
abstract class BaseSQLiteDataSource {
    private static final String TAG = "PingbackManager.BaseSQLiteDataSource";

    protected final Context context;
    protected final Uri contentUri;
    protected final boolean enabled;

    BaseSQLiteDataSource(Context context) {
        this.context = context;
        this.contentUri = PingbackContentProvider.getContentUri(getTableName());
        this.enabled = context != null && context.getPackageManager()
                .resolveContentProvider(PingbackContentProvider.AUTHORITY, 0) != null;
        if (!enabled) {
            PingbackLog.e(TAG, "PingbackContentProvider not declared, storage disabled");
        }
    }

    protected abstract String getTableName();

    protected void reportError(Throwable e, String bizType, Object detail) {
        PingbackLog.logException(TAG, e);
        PingbackBizExceptionUtils.report(bizType, String.valueOf(detail), e, false);
    }

    protected static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException ignored) {
                // already closed
            }
        }
    }

    /** The column's value, or defaultValue when it is null or can't be read as a long. */
    protected static long readLong(Cursor cursor, int index, long defaultValue) {
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        try {
            return cursor.getLong(index);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** The column's value, or defaultValue when it is null. */
    protected static String readString(Cursor cursor, int index, String defaultValue) {
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        String value = cursor.getString(index);
        return value != null ? value : defaultValue;
    }

    /** The column's value, or defaultValue when it is null. */
    protected static int readInt(Cursor cursor, int index, int defaultValue) {
        if (index < 0 || cursor.isNull(index)) {
            return defaultValue;
        }
        return cursor.getInt(index);
    }

    /** The column's bytes, or null when it is null. */
    protected static byte[] readBlob(Cursor cursor, int index) {
        if (index < 0 || cursor.isNull(index)) {
            return null;
        }
        return cursor.getBlob(index);
    }
}

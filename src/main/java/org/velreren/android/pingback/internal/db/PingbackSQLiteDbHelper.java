/*
 * Opens and versions the SQLite file pingback.db at schema version 3, which holds the
 * pingback_storage and pingback_qos_data tables. It offers thin insert, update, delete and query
 * wrappers over one shared SQLiteDatabase handle. open must succeed first; until then isOpen is
 * false, and each wrapper returns -1, 0 or null without touching the database. Schema statements
 * go through execSafely, which rethrows in debug builds and otherwise logs the failure and
 * continues.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import org.velreren.android.pingback.internal.logger.PingbackLog;

class PingbackSQLiteDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "PingbackManager.SQLiteHelper";

    private static volatile PingbackSQLiteDbHelper instance;
    /**
     * Set by open and used by every wrapper; it is null after a failed open.
     */
    private SQLiteDatabase database;

    /**
     * Returns the one helper shared by all callers, built from the context passed on the first
     * call; contexts passed on later calls are not used.
     */
    public static synchronized PingbackSQLiteDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PingbackSQLiteDbHelper.class) {
                if (instance == null) {
                    instance = new PingbackSQLiteDbHelper(context);
                }
            }
        }
        return instance;
    }

    private PingbackSQLiteDbHelper(Context context) {
        super(context, "pingback.db", null, 3);
    }

    /**
     * Returns false when the statement fails outside debug builds, and true otherwise.
     */
    private boolean execSafely(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
            return false;
        }
        return true;
    }

    @Override
    public void close() {
        if (isOpen()) {
            database.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    /**
     * Drops both tables and recreates them empty, so a downgrade discards every stored row.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dropTable(db, "pingback_storage");
        dropTable(db, "pingback_qos_data");
        createTables(db);
    }

    /**
     * Any database older than version 3 satisfies oldVersion <= 2, so its pingback_storage ends up
     * dropped and recreated empty. Coming from version 1, the table is first created and then
     * recreated by the second branch.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 1) {
            execSafely(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,object BLOB)");
        }
        if (oldVersion <= 2) {
            dropTable(db, "pingback_storage");
            execSafely(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,object BLOB)");
        }
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        execSafely(db, "DROP TABLE IF EXISTS " + tableName);
    }

    private void createTables(SQLiteDatabase db) {
        execSafely(db, "CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,uuid TEXT UNIQUE NOT NULL,state INTEGER,type INTEGER,target_timestamp INTEGER,object BLOB)");
        execSafely(db, "CREATE TABLE IF NOT EXISTS pingback_qos_data (_id INTEGER PRIMARY KEY,start_time INTEGER,end_time INTEGER,content_json TEXT)");
    }

    /**
     * readOnly chooses getReadableDatabase over getWritableDatabase. A failure is logged and
     * leaves database null, which makes isOpen false.
     */
    public void open(boolean readOnly) {
        try {
            database = readOnly ? getReadableDatabase() : getWritableDatabase();
        } catch (SQLiteException e) {
            PingbackLog.logException(TAG, e);
            database = null;
        }
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    /**
     * CONFLICT_REPLACE makes a row whose uuid or _id already exists replace the old row instead of
     * failing. The result is the new row id, or -1 when closed or after a caught failure.
     */
    public long insert(String table, ContentValues values) {
        if (!isOpen()) {
            return -1;
        }
        long row = -1;
        try {
            row = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IllegalStateException | SQLException e) {
            PingbackLog.logException(TAG, e);
        }
        return row;
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        if (!isOpen()) {
            return 0;
        }
        int affected = 0;
        // The update call is skipped when there is nothing to set, because SQLiteDatabase.update
        // rejects empty values.
        if (table != null && values != null && values.size() > 0) {
            try {
                affected = database.update(table, values, selection, selectionArgs);
            } catch (IllegalStateException | SQLException e) {
                PingbackLog.logException(TAG, e);
            }
        }
        return affected;
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        if (!isOpen()) {
            return 0;
        }
        int affected = 0;
        if (table != null) {
            try {
                affected = database.delete(table, selection, selectionArgs);
            } catch (IllegalStateException | SQLException e) {
                PingbackLog.logException(TAG, e);
            }
        }
        return affected;
    }

    /**
     * Here limit goes to SQLite as its own argument, and the leading true makes the query a SELECT
     * DISTINCT. Returns null when the database is closed or a caught failure occurs, so callers
     * must check the result for null.
     */
    public Cursor query(String table,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder,
                        String limit) {
        if (!isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = database.query(
                    true,
                    table,
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder,
                    limit);
        } catch (IllegalStateException | SQLException e) {
            PingbackLog.logException(TAG, e);
        }
        return cursor;
    }

}

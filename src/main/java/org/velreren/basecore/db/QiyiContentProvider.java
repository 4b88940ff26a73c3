/*
 * Keeps all its state in statics shared by every caller. sTableImpls holds the table
 * implementations in registration order, sTables answers isTableInited, and sDbHelper, guarded by
 * the class lock, appears only with the closing register. Until then database() yields null, so
 * query and insert answer null and delete and update answer 0. Each data method takes its table
 * from the uri's last path segment.
 */
package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The app's shared content provider: whether it has started and which tables it has registered.
 * Tables register one by one; the one whose endRegister answers true closes the registration, and
 * the shared database is then opened, creating or upgrading every registered table. Its uris are
 * content://AUTHORITY/table; an insert whose table names a selection for the values updates that
 * row instead when it exists.
 */
public class QiyiContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.iqiyi.pizza.qiyicontentprovider";
    /**
     * Set only after the closing register has opened the database; it stays false if opening
     * throws.
     */
    private static volatile boolean sInited = false;
    /**
     * A synchronized set, since isTableInited reads it without the map's lock.
     */
    private static final Set<String> sTables = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Guarded by its own monitor. The LinkedHashMap runs onCreate and onUpgrade in registration
     * order, and registering a name again replaces its table but keeps its place.
     */
    private static final Map<String, ITable> sTableImpls = new LinkedHashMap<String, ITable>();
    private static AppAdapter.BaseDBHelper sDbHelper;

    /**
     * A table of the shared database.
     */
    public interface ITable {
        /**
         * A non-null selection makes insert try an update first; both this method and the args
         * method receive the insert's values.
         */
        String getSelectionForUpdate(ContentValues values);

        String[] getSelectionArgsForUpdate(ContentValues values);

        boolean endRegister();

        void onCreate(SQLiteDatabase db, AppAdapter.BaseDBHelper dbHelper);

        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, AppAdapter.BaseDBHelper dbHelper);
    }

    public static class AppAdapter {
        /**
         * Opens the shared database and lets each registered table create or upgrade itself.
         */
        public static class BaseDBHelper extends SQLiteOpenHelper {
            static final String DB_NAME = "qiyi_content.db";
            /**
             * Raising this makes SQLiteOpenHelper call onUpgrade on each registered table at the
             * next open.
             */
            static final int DB_VERSION = 1;

            BaseDBHelper(Context context) {
                super(context, DB_NAME, null, DB_VERSION);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ITable table : tables()) {
                    table.onCreate(db, this);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (ITable table : tables()) {
                    table.onUpgrade(db, oldVersion, newVersion, this);
                }
            }

            /**
             * The tables' own SQL, run on the database being created or upgraded.
             */
            public void execSQL(SQLiteDatabase db, String sql) {
                db.execSQL(sql);
            }
        }
    }

    /**
     * Copies the tables under the lock, so the create and upgrade loops run on a snapshot without
     * holding it.
     */
    private static ITable[] tables() {
        synchronized (sTableImpls) {
            return sTableImpls.values().toArray(new ITable[0]);
        }
    }

    public static void register(Context context, String tableName, ITable table) {
        synchronized (sTableImpls) {
            sTableImpls.put(tableName, table);
        }
        sTables.add(tableName);
        if (table.endRegister()) {
            synchronized (QiyiContentProvider.class) {
                if (sDbHelper == null) {
                    // Built once; a later table whose endRegister also answers true reuses the
                    // helper and only reopens the database.
                    sDbHelper = new AppAdapter.BaseDBHelper(context.getApplicationContext());
                }
                // Opening here makes SQLiteOpenHelper create or upgrade the file now, so only
                // tables registered so far get onCreate or onUpgrade.
                sDbHelper.getWritableDatabase();
            }
            sInited = true;
        }
    }

    public static Uri getTableUri(String tableName) {
        return Uri.parse("content://" + AUTHORITY + "/" + tableName);
    }

    private static SQLiteDatabase database() {
        synchronized (QiyiContentProvider.class) {
            return sDbHelper == null ? null : sDbHelper.getWritableDatabase();
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = database();
        return db == null ? null : db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = database();
        if (db == null) {
            return null;
        }
        String table = uri.getLastPathSegment();
        ITable impl;
        synchronized (sTableImpls) {
            impl = sTableImpls.get(table);
        }
        String selection = impl == null ? null : impl.getSelectionForUpdate(values);
        // An update that touches at least one row returns the given uri unchanged, with no row id;
        // if no row matches, the method falls through to a plain insert.
        if (selection != null && db.update(table, values, selection, impl.getSelectionArgsForUpdate(values)) > 0) {
            return uri;
        }
        long id = db.insert(table, null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database();
        return db == null ? 0 : db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = database();
        return db == null ? 0 : db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    public static boolean isQiyiContentProviderInited() {
        return sInited;
    }

    public static boolean isTableInited(Uri uri) {
        String table = uri == null ? null : uri.getLastPathSegment();
        // True once register has recorded the table, even before the database opens.
        return table != null && sTables.contains(table);
    }
}

package org.velreren.basecore.db;

import android.content.ContentValues;
import android.content.Context;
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
 * the shared database is then opened, creating or upgrading every registered table.
 */
public class QiyiContentProvider {
    private static volatile boolean sInited = false;
    private static final Set<String> sTables = Collections.synchronizedSet(new HashSet<String>());
    private static final Map<String, ITable> sTableImpls = new LinkedHashMap<String, ITable>();
    private static AppAdapter.BaseDBHelper sDbHelper;

    /**
     * A table of the shared database.
     */
    public interface ITable {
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
        }
    }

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
                    sDbHelper = new AppAdapter.BaseDBHelper(context.getApplicationContext());
                }
                sDbHelper.getWritableDatabase();
            }
            sInited = true;
        }
    }

    public static boolean isQiyiContentProviderInited() {
        return sInited;
    }

    public static boolean isTableInited(Uri uri) {
        String table = uri == null ? null : uri.getLastPathSegment();
        return table != null && sTables.contains(table);
    }
}

/*
 * A Room database with one table, publish_progress, keyed by fileKey and holding an upload id, an
 * md5 string and a progress index. Opening goes through a RoomOpenHelper at schema version 1. The
 * helper creates the table and records the identity hash on first use, checks the schema after
 * migrations, and forwards create and open events to registered callbacks. clearAllTables empties
 * the table off the main thread, and the DAO is built lazily once per database instance.
 */
package com.velreren.qyuploader.data.local.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.velreren.qyuploader.data.local.db.dao.PublishProgressDao;
import com.velreren.qyuploader.data.local.db.dao.PublishProgressDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public class AppDatabase_Impl extends AppDatabase {
  // Volatile so that the unlocked read in getPublishProgressDao sees a fully built DAO.
  private volatile PublishProgressDao _publishProgressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `publish_progress` (`fileKey` TEXT NOT NULL, `uploadId` TEXT, `md5` TEXT, `progressIndex` INTEGER NOT NULL, PRIMARY KEY(`fileKey`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored identity hash lets the helper detect, on later opens, an on-disk schema that
        // does not match the one this class expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"65b2c3eecb9f7ec6aaefef045017cc18\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `publish_progress`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is kept and the invalidation tracker is prepared before any callback
        // sees the database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsPublishProgress = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type, not-null flag and primary-key position; fileKey is the
        // only key column, at position 1.
        _columnsPublishProgress.put("fileKey", new TableInfo.Column("fileKey", "TEXT", true, 1));
        _columnsPublishProgress.put("uploadId", new TableInfo.Column("uploadId", "TEXT", false, 0));
        _columnsPublishProgress.put("md5", new TableInfo.Column("md5", "TEXT", false, 0));
        _columnsPublishProgress.put("progressIndex", new TableInfo.Column("progressIndex", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPublishProgress = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPublishProgress = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPublishProgress = new TableInfo("publish_progress", _columnsPublishProgress, _foreignKeysPublishProgress, _indicesPublishProgress);
        final TableInfo _existingPublishProgress = TableInfo.read(_db, "publish_progress");
        // Any difference in columns, foreign keys or indices after a migration stops the open with
        // an error showing the expected and found shapes.
        if (! _infoPublishProgress.equals(_existingPublishProgress)) {
          throw new IllegalStateException("Migration didn't properly handle publish_progress(com.velreren.qyuploader.data.local.db.entities.PublishProgress).\n"
                  + " Expected:\n" + _infoPublishProgress + "\n"
                  + " Found:\n" + _existingPublishProgress);
        }
      }
    }, "65b2c3eecb9f7ec6aaefef045017cc18", "ade71af11ce35940c3f91e0670b0cd32");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only publish_progress is tracked for change notifications.
    return new InvalidationTracker(this, "publish_progress");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread; the delete happens in a single transaction.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `publish_progress`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs. VACUUM runs only when no outer
      // transaction is still open, because SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PublishProgressDao getPublishProgressDao() {
    // Double-checked locking: the first check skips the lock once the DAO exists, and the second,
    // inside the lock, keeps two threads from building two instances.
    if (_publishProgressDao != null) {
      return _publishProgressDao;
    } else {
      synchronized(this) {
        if(_publishProgressDao == null) {
          _publishProgressDao = new PublishProgressDao_Impl(this);
        }
        return _publishProgressDao;
      }
    }
  }
}

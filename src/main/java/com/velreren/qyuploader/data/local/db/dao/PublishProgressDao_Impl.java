/*
 * Implements PublishProgressDao on a Room database for the publish_progress table, whose rows hold
 * fileKey, uploadId, md5 and progressIndex. Insert and the two deletes run inside a transaction
 * that is marked successful only after the statement has run, so an exception ends it without
 * committing. The delete statements are compiled once into shared statements that each call
 * acquires and then releases in a finally block. The three loads bind their argument to a pooled
 * RoomSQLiteQuery, copy each cursor row into a new PublishProgress, and close the cursor and
 * release the query in finally.
 */
package com.velreren.qyuploader.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.velreren.qyuploader.data.local.db.entities.PublishProgress;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class PublishProgressDao_Impl implements PublishProgressDao {
  /**
   * Database that every statement and query in this class is compiled against and run on.
   */
  private final RoomDatabase __db;

  /**
   * Holds the insert SQL and the bind logic, so that insert only has to pass the entity.
   */
  private final EntityInsertionAdapter<PublishProgress> __insertionAdapterOfPublishProgress;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PublishProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPublishProgress = new EntityInsertionAdapter<PublishProgress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique or primary key be replaced instead of
        // raising a constraint error.
        return "INSERT OR REPLACE INTO `publish_progress`(`fileKey`,`uploadId`,`md5`,`progressIndex`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublishProgress value) {
        // bindString does not accept null, so each nullable string column is bound with bindNull
        // when its getter returns null.
        if (value.getFileKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileKey());
        }
        if (value.getUploadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUploadId());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMd5());
        }
        // progressIndex is read as an int and widened to long, so this column has no null case.
        stmt.bindLong(4, value.getProgressIndex());
      }
    };
    // Compiled once and reused across calls; delete must acquire it before use and release it
    // afterwards.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM publish_progress WHERE fileKey = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM publish_progress";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PublishProgress publishProgress) {
    // setTransactionSuccessful runs only if insert returns normally; if insert throws,
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublishProgress.insert(publishProgress);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String fileKey) {
    // Acquired before the transaction and released after it ends, so the shared statement is
    // handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (fileKey == null) {
        // A null key binds NULL, and in SQL `fileKey = NULL` matches no row, so delete(null)
        // removes nothing.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fileKey);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    // Deletes every row in the table and uses the same acquire, transaction and release order as
    // delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public PublishProgress loadByKey(final String fileKey) {
    final String _sql = "SELECT * FROM publish_progress WHERE fileKey = ?";
    // The 1 is the number of bind arguments in _sql; the pooled query is returned by release in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (fileKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      // As in delete, a null key binds NULL and matches no row, so loadByKey(null) returns null.
      _statement.bindString(_argIndex, fileKey);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
      final int _cursorIndexOfUploadId = _cursor.getColumnIndexOrThrow("uploadId");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfProgressIndex = _cursor.getColumnIndexOrThrow("progressIndex");
      final PublishProgress _result;
      // Only the first row is read: no match gives null, and if several rows matched, the rest are
      // ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpFileKey;
        _tmpFileKey = _cursor.getString(_cursorIndexOfFileKey);
        final String _tmpUploadId;
        _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmpProgressIndex;
        _tmpProgressIndex = _cursor.getInt(_cursorIndexOfProgressIndex);
        _result = new PublishProgress(_tmpFileKey,_tmpUploadId,_tmpMd5,_tmpProgressIndex);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PublishProgress> loadByMd5(final String md5) {
    final String _sql = "SELECT * FROM publish_progress WHERE md5 = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
      final int _cursorIndexOfUploadId = _cursor.getColumnIndexOrThrow("uploadId");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfProgressIndex = _cursor.getColumnIndexOrThrow("progressIndex");
      // The list is sized to the row count up front, so adding the rows needs no regrowth.
      final List<PublishProgress> _result = new ArrayList<PublishProgress>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and a query
      // with no match returns an empty list rather than null.
      while(_cursor.moveToNext()) {
        final PublishProgress _item;
        final String _tmpFileKey;
        _tmpFileKey = _cursor.getString(_cursorIndexOfFileKey);
        final String _tmpUploadId;
        _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmpProgressIndex;
        _tmpProgressIndex = _cursor.getInt(_cursorIndexOfProgressIndex);
        _item = new PublishProgress(_tmpFileKey,_tmpUploadId,_tmpMd5,_tmpProgressIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PublishProgress> loadAll() {
    final String _sql = "SELECT * FROM publish_progress";
    // This query has no placeholders, so it is acquired with zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfFileKey = _cursor.getColumnIndexOrThrow("fileKey");
      final int _cursorIndexOfUploadId = _cursor.getColumnIndexOrThrow("uploadId");
      final int _cursorIndexOfMd5 = _cursor.getColumnIndexOrThrow("md5");
      final int _cursorIndexOfProgressIndex = _cursor.getColumnIndexOrThrow("progressIndex");
      final List<PublishProgress> _result = new ArrayList<PublishProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PublishProgress _item;
        final String _tmpFileKey;
        _tmpFileKey = _cursor.getString(_cursorIndexOfFileKey);
        final String _tmpUploadId;
        _tmpUploadId = _cursor.getString(_cursorIndexOfUploadId);
        final String _tmpMd5;
        _tmpMd5 = _cursor.getString(_cursorIndexOfMd5);
        final int _tmpProgressIndex;
        _tmpProgressIndex = _cursor.getInt(_cursorIndexOfProgressIndex);
        _item = new PublishProgress(_tmpFileKey,_tmpUploadId,_tmpMd5,_tmpProgressIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

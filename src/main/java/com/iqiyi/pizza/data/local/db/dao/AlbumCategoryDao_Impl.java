/*
 * Maps AlbumCategory objects to and from rows of album_category. The constructor builds two pieces
 * once against the given database: an insertion adapter whose bind fills five placeholders in
 * column order, and a shared delete statement. insert, insertAll and deleteAll wrap these pieces
 * in begin, setTransactionSuccessful and endTransaction, so a throw before
 * setTransactionSuccessful rolls the write back. loadAll rebuilds objects by walking a cursor.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.model.AlbumCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the album_category table (columns as AppDatabase_Impl creates them). Each
 * write runs in its own transaction, and each read closes its cursor and releases its query.
 */
public class AlbumCategoryDao_Impl implements AlbumCategoryDao {
  /**
   * Each statement and query here runs on this database, and the constructor hands the same
   * instance to the adapter and the shared statement.
   */
  private final RoomDatabase __db;
  /**
   * Built once and reused by both insert and insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAlbumCategory;
  /**
   * Reused across deleteAll calls, so every acquire must be paired with a release before the next
   * caller takes it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public AlbumCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumCategory = new EntityInsertionAdapter<AlbumCategory>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes below: id 1, name 2, status 3,
        // createTime 4, modifiedTime 5. With OR REPLACE, inserting id 7 twice leaves one row
        // holding the second values.
        return "INSERT OR REPLACE INTO `album_category`(`id`,`name`,`status`,`createTime`,`modifiedTime`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumCategory value) {
        stmt.bindLong(1, value.getId());
        // name and status can be null in the model and are then bound as SQL NULL; id and both
        // times are bound straight as longs.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(3);
        } else {
          // status is boxed, and bindLong widens it, so status 2 is stored as 2.
          stmt.bindLong(3, value.getStatus());
        }
        stmt.bindLong(4, value.getCreateTime());
        stmt.bindLong(5, value.getModifiedTime());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from album_category";
      }
    };
  }

  @Override
  public void insert(AlbumCategory albumCategory) {
    // The transaction opens before the insert, so an exception in bind or in the statement skips
    // setTransactionSuccessful and endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbumCategory.insert(albumCategory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<AlbumCategory> albumCategories) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: if the third item fails, none of the list is kept.
      // An empty list commits with no rows.
      __insertionAdapterOfAlbumCategory.insert(albumCategories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AlbumCategory> loadAll() {
    // The query has zero bound arguments, and the acquired query is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from album_category", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so table column order doesn't matter, but a missing column
      // throws instead of reading the wrong one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfModifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
      // The list is presized from the row count; an empty table gives an empty list, never null.
      final List<AlbumCategory> _result = new ArrayList<AlbumCategory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // isNull is checked first so a NULL status stays null rather than taking whatever getInt
        // returns for NULL.
        final Integer _tmpStatus = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getInt(_cursorIndexOfStatus);
        _result.add(new AlbumCategory(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName),
            _tmpStatus, _cursor.getLong(_cursorIndexOfCreateTime), _cursor.getLong(_cursorIndexOfModifiedTime)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}

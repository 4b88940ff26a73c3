/*
 * Keeps the list of sticker categories in the `sticker_type` table, using the Room database given
 * to the constructor. Single and list inserts go through one shared insert adapter. The read
 * methods map each cursor row into a StickerType built from its id, typeIndex and chineseName. A
 * shared statement clears the whole table, and each write runs in its own transaction.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.entities.StickerType;

import java.util.ArrayList;
import java.util.List;

public class StickerTypeDao_Impl implements StickerTypeDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfStickerType;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public StickerTypeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStickerType = new EntityInsertionAdapter<StickerType>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no nullif, so 0 is stored as 0; typeIndex is a text
        // column.
        return "INSERT OR REPLACE INTO `sticker_type`(`id`,`typeIndex`,`chineseName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StickerType value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL rather than passed to bindString.
        if (value.getTypeIndex() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeIndex());
        }
        if (value.getChineseName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChineseName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sticker_type";
        return _query;
      }
    };
  }

  @Override
  public StickerType load(long id) {
    final String _sql = "SELECT * FROM sticker_type WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Runs the query with the id bound in slot 1; the cursor and pooled query are freed in the
    // finally block.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTypeIndex = _cursor.getColumnIndexOrThrow("typeIndex");
      final int _cursorIndexOfChineseName = _cursor.getColumnIndexOrThrow("chineseName");
      final StickerType _result;
      // Only the first row is used; with no matching row the result is null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTypeIndex;
        _tmpTypeIndex = _cursor.getString(_cursorIndexOfTypeIndex);
        final String _tmpChineseName;
        _tmpChineseName = _cursor.getString(_cursorIndexOfChineseName);
        _result = new StickerType(_tmpId,_tmpTypeIndex,_tmpChineseName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<StickerType> loadAll() {
    final String _sql = "SELECT * FROM sticker_type";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTypeIndex = _cursor.getColumnIndexOrThrow("typeIndex");
      final int _cursorIndexOfChineseName = _cursor.getColumnIndexOrThrow("chineseName");
      // Sized to the row count; an empty table gives an empty list.
      final List<StickerType> _result = new ArrayList<StickerType>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StickerType _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTypeIndex;
        _tmpTypeIndex = _cursor.getString(_cursorIndexOfTypeIndex);
        final String _tmpChineseName;
        _tmpChineseName = _cursor.getString(_cursorIndexOfChineseName);
        _item = new StickerType(_tmpId,_tmpTypeIndex,_tmpChineseName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(StickerType stickerType) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStickerType.insert(stickerType);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<StickerType> list) {
    __db.beginTransaction();
    try {
      // All elements go into one transaction, so if any one fails none of them are kept.
      __insertionAdapterOfStickerType.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Removes every row, takes no arguments and reuses one compiled statement; it is released
    // after the transaction ends, even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows is ignored; running this on an empty table still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}

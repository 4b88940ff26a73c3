/*
 * Reads and writes sticker rows in the `sticker` table through the Room database given to the
 * constructor. The constructor prepares a reusable insert adapter and a shared delete statement
 * keyed by type. Lookups by id, by type and of the whole table each acquire a pooled query, bind
 * their arguments, map every cursor row into a Sticker through the same column-by-column reads,
 * and release the cursor and query in a finally block. Every write, whether a single insert, a
 * list insert or a delete by type, runs inside its own transaction, so a failing write leaves the
 * table unchanged.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.entities.Sticker;

import java.util.ArrayList;
import java.util.List;

public class StickerDao_Impl implements StickerDao {
  private final RoomDatabase __db;
  /**
   * Shared by `insert` and `insertAll`; it maps the 13 Sticker fields onto the placeholders of the
   * INSERT OR REPLACE query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSticker;
  /**
   * One compiled DELETE statement reused across `deleteByType` calls; each use must acquire it and
   * release it afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByType;
  public StickerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSticker = new EntityInsertionAdapter<Sticker>(__db) {
      @Override
      public String createQuery() {
        // Unlike the pingback insert, the id has no nullif, so an id of 0 is stored as 0 rather
        // than being replaced by a new row id.
        return "INSERT OR REPLACE INTO `sticker`(`id`,`name`,`type`,`thumbnail`,`hint`,`version`,`localPath`,`arUrl`,`tag`,`isChartlet`,`isInCollection`,`isLocalNew`,`isRemoteNew`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sticker value) {
        stmt.bindLong(1, value.getId());
        // Each nullable string field from name through tag is written as SQL NULL when the getter
        // returns null, and as text otherwise.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnail());
        }
        if (value.getHint() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHint());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion());
        }
        if (value.getLocalPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLocalPath());
        }
        if (value.getArUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArUrl());
        }
        if (value.getTag() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTag());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, and the readers
        // below treat any non-zero value as true.
        _tmp = value.isChartlet() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isInCollection() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isLocalNew() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // isRemoteNew is an int rather than a boolean, so its exact value is stored and read back
        // with getInt, with no 0/1 conversion.
        stmt.bindLong(13, value.isRemoteNew());
      }
    };
    this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The type is bound at each call, so the one compiled statement serves every type value.
        final String _query = "DELETE FROM sticker WHERE type = ?";
        return _query;
      }
    };
  }

  @Override
  public Sticker load(long id) {
    final String _sql = "SELECT * FROM sticker WHERE id = ?";
    // One argument slot; placeholder indexes start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name; a missing column throws before the cursor is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfHint = _cursor.getColumnIndexOrThrow("hint");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfArUrl = _cursor.getColumnIndexOrThrow("arUrl");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfIsChartlet = _cursor.getColumnIndexOrThrow("isChartlet");
      final int _cursorIndexOfIsInCollection = _cursor.getColumnIndexOrThrow("isInCollection");
      final int _cursorIndexOfIsLocalNew = _cursor.getColumnIndexOrThrow("isLocalNew");
      final int _cursorIndexOfIsRemoteNew = _cursor.getColumnIndexOrThrow("isRemoteNew");
      final Sticker _result;
      // Only the first row is read. With no match the method returns null, so callers must check
      // for it.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        final String _tmpArUrl;
        _tmpArUrl = _cursor.getString(_cursorIndexOfArUrl);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final boolean _tmpIsChartlet;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChartlet);
        // Any non-zero stored value gives true, for example 1 gives true and 0 gives false.
        _tmpIsChartlet = _tmp != 0;
        final boolean _tmpIsInCollection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInCollection);
        _tmpIsInCollection = _tmp_1 != 0;
        final boolean _tmpIsLocalNew;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalNew);
        _tmpIsLocalNew = _tmp_2 != 0;
        final int _tmpIsRemoteNew;
        _tmpIsRemoteNew = _cursor.getInt(_cursorIndexOfIsRemoteNew);
        _result = new Sticker(_tmpId,_tmpName,_tmpType,_tmpThumbnail,_tmpHint,_tmpVersion,_tmpLocalPath,_tmpArUrl,_tmpTag,_tmpIsChartlet,_tmpIsInCollection,_tmpIsLocalNew,_tmpIsRemoteNew);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are freed whether or not mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sticker> loadAll() {
    final String _sql = "SELECT * FROM sticker";
    // No arguments; reads every row of the table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfHint = _cursor.getColumnIndexOrThrow("hint");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfArUrl = _cursor.getColumnIndexOrThrow("arUrl");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfIsChartlet = _cursor.getColumnIndexOrThrow("isChartlet");
      final int _cursorIndexOfIsInCollection = _cursor.getColumnIndexOrThrow("isInCollection");
      final int _cursorIndexOfIsLocalNew = _cursor.getColumnIndexOrThrow("isLocalNew");
      final int _cursorIndexOfIsRemoteNew = _cursor.getColumnIndexOrThrow("isRemoteNew");
      // Sized to the row count; an empty table gives an empty list.
      final List<Sticker> _result = new ArrayList<Sticker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sticker _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        final String _tmpArUrl;
        _tmpArUrl = _cursor.getString(_cursorIndexOfArUrl);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final boolean _tmpIsChartlet;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChartlet);
        _tmpIsChartlet = _tmp != 0;
        final boolean _tmpIsInCollection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInCollection);
        _tmpIsInCollection = _tmp_1 != 0;
        final boolean _tmpIsLocalNew;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalNew);
        _tmpIsLocalNew = _tmp_2 != 0;
        final int _tmpIsRemoteNew;
        _tmpIsRemoteNew = _cursor.getInt(_cursorIndexOfIsRemoteNew);
        // Here the id goes straight into the constructor, with no separate setter call.
        _item = new Sticker(_tmpId,_tmpName,_tmpType,_tmpThumbnail,_tmpHint,_tmpVersion,_tmpLocalPath,_tmpArUrl,_tmpTag,_tmpIsChartlet,_tmpIsInCollection,_tmpIsLocalNew,_tmpIsRemoteNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sticker> loadByType(String type) {
    final String _sql = "SELECT * FROM sticker WHERE type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type is bound as NULL. In SQL `type = NULL` is never true, so this returns an empty
    // list even for rows whose type is NULL.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
      final int _cursorIndexOfHint = _cursor.getColumnIndexOrThrow("hint");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfLocalPath = _cursor.getColumnIndexOrThrow("localPath");
      final int _cursorIndexOfArUrl = _cursor.getColumnIndexOrThrow("arUrl");
      final int _cursorIndexOfTag = _cursor.getColumnIndexOrThrow("tag");
      final int _cursorIndexOfIsChartlet = _cursor.getColumnIndexOrThrow("isChartlet");
      final int _cursorIndexOfIsInCollection = _cursor.getColumnIndexOrThrow("isInCollection");
      final int _cursorIndexOfIsLocalNew = _cursor.getColumnIndexOrThrow("isLocalNew");
      final int _cursorIndexOfIsRemoteNew = _cursor.getColumnIndexOrThrow("isRemoteNew");
      // One Sticker is built per matching row, in cursor order; with no match the list is empty.
      final List<Sticker> _result = new ArrayList<Sticker>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sticker _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpThumbnail;
        _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
        final String _tmpHint;
        _tmpHint = _cursor.getString(_cursorIndexOfHint);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpLocalPath;
        _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        final String _tmpArUrl;
        _tmpArUrl = _cursor.getString(_cursorIndexOfArUrl);
        final String _tmpTag;
        _tmpTag = _cursor.getString(_cursorIndexOfTag);
        final boolean _tmpIsChartlet;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsChartlet);
        _tmpIsChartlet = _tmp != 0;
        final boolean _tmpIsInCollection;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsInCollection);
        _tmpIsInCollection = _tmp_1 != 0;
        final boolean _tmpIsLocalNew;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsLocalNew);
        _tmpIsLocalNew = _tmp_2 != 0;
        final int _tmpIsRemoteNew;
        _tmpIsRemoteNew = _cursor.getInt(_cursorIndexOfIsRemoteNew);
        _item = new Sticker(_tmpId,_tmpName,_tmpType,_tmpThumbnail,_tmpHint,_tmpVersion,_tmpLocalPath,_tmpArUrl,_tmpTag,_tmpIsChartlet,_tmpIsInCollection,_tmpIsLocalNew,_tmpIsRemoteNew);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(Sticker sticker) {
    // A single insert in a transaction; if the adapter throws, the row is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSticker.insert(sticker);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Sticker> list) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any element fails none of them remain.
      // An empty list commits without writing anything.
      __insertionAdapterOfSticker.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByType(String type) {
    // The shared statement is acquired before the transaction starts and released in the finally
    // block, after endTransaction, so it is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // As in `loadByType`, a null type binds NULL and matches no rows, so nothing is deleted.
      if (type == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, type);
      }
      // The number of deleted rows is returned by executeUpdateDelete but not used; deleting zero
      // rows still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Hands the statement back for reuse; skipping this would leave the shared statement held.
      __preparedStmtOfDeleteByType.release(_stmt);
    }
  }
}

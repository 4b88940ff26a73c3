/*
 * Maps Album objects to the sixteen-column album table and back. The constructor compiles an
 * INSERT OR REPLACE adapter and a shared delete statement once. The adapter's bind sends nullable
 * text through bindText and nullable numbers through bindNumber, and loadAll rebuilds each Album
 * from a cursor with the matching converters. Writes wrap the adapter or the statement in a
 * transaction. loadAll reads columns by name, so the only link between binding order and reading
 * is the column names in the insert query.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.typeconverter.AlbumCategoryTypeConverters;
import com.iqiyi.pizza.data.local.db.typeconverter.AlbumStatisticsTypeConverters;
import com.iqiyi.pizza.data.local.db.typeconverter.AuthorTypeConverters;
import com.iqiyi.pizza.data.model.Album;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the album table. The author, statistics and category are stored as JSON
 * text through their type converters, and isSubscribed as 0/1 (null stays null).
 */
public class AlbumDao_Impl implements AlbumDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfAlbum;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders, and the bind indexes below follow this column list
        // exactly, so adding a column means changing the query, the bind step and loadAll
        // together.
        return "INSERT OR REPLACE INTO `album`(`id`,`uid`,`author`,`categoryId`,`name`,`coverUrl`,`createdTime`,`lastUpdatedTime`,`modifiedTime`,`privacy`,`description`,`statistics`,`isSubscribed`,`auditStatus`,`status`,`albumCategory`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        // id, uid, categoryId and auditStatus are bound with bindLong and no null check; every
        // other column goes through a null-aware helper.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        // The author is turned into a string before binding, and a null string from the converter
        // becomes SQL NULL through bindText.
        bindText(stmt, 3, AuthorTypeConverters.authorToString(value.getAuthor()));
        stmt.bindLong(4, value.getCategoryId());
        bindText(stmt, 5, value.getName());
        bindText(stmt, 6, value.getCoverUrl());
        // The boxed times, privacy and status go through bindNumber, which stores null as NULL
        // rather than 0.
        bindNumber(stmt, 7, value.getCreatedTime());
        bindNumber(stmt, 8, value.getLastUpdatedTime());
        bindNumber(stmt, 9, value.getModifiedTime());
        bindNumber(stmt, 10, value.getPrivacy());
        bindText(stmt, 11, value.getDescription());
        bindText(stmt, 12, AlbumStatisticsTypeConverters.statisticsToString(value.getStatistics()));
        // SQLite has no boolean, so true becomes 1, false becomes 0 and null becomes NULL. For
        // example, isSubscribed false stores 0 and reads back false, because loadAll tests != 0.
        final Boolean _tmpSubscribed = value.isSubscribed();
        bindNumber(stmt, 13, _tmpSubscribed == null ? null : (_tmpSubscribed ? 1 : 0));
        stmt.bindLong(14, value.getAuditStatus());
        bindNumber(stmt, 15, value.getStatus());
        // The album category is written with AlbumCategoryTypeConverters.authorToString, and
        // loadAll reads it back with the same class's stringToAuthor.
        bindText(stmt, 16, AlbumCategoryTypeConverters.authorToString(value.getAlbumCategory()));
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from album";
      }
    };
  }

  /**
   * Null-aware text binder used by the bind step for name, coverUrl, description and the converted
   * columns.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * Takes any Number, so the boxed Long and Integer values and the 0/1 Integer for isSubscribed
   * all share one path. longValue widens, so privacy 3 binds as 3L.
   */
  private static void bindNumber(SupportSQLiteStatement stmt, int index, Number value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.longValue());
    }
  }

  @Override
  public void insert(Album album) {
    __db.beginTransaction();
    try {
      // Opening the transaction first means an exception in a converter or in bind skips
      // setTransactionSuccessful and is rolled back.
      __insertionAdapterOfAlbum.insert(album);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<Album> albums) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any album also discards the albums
      // this call inserted before it.
      __insertionAdapterOfAlbum.insert(albums);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Album> loadAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from album", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Every index is looked up once before the loop; a missing column name throws
      // IllegalArgumentException.
      final int _id = _cursor.getColumnIndexOrThrow("id");
      final int _uid = _cursor.getColumnIndexOrThrow("uid");
      final int _author = _cursor.getColumnIndexOrThrow("author");
      final int _categoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _name = _cursor.getColumnIndexOrThrow("name");
      final int _coverUrl = _cursor.getColumnIndexOrThrow("coverUrl");
      final int _createdTime = _cursor.getColumnIndexOrThrow("createdTime");
      final int _lastUpdatedTime = _cursor.getColumnIndexOrThrow("lastUpdatedTime");
      final int _modifiedTime = _cursor.getColumnIndexOrThrow("modifiedTime");
      final int _privacy = _cursor.getColumnIndexOrThrow("privacy");
      final int _description = _cursor.getColumnIndexOrThrow("description");
      final int _statistics = _cursor.getColumnIndexOrThrow("statistics");
      final int _isSubscribed = _cursor.getColumnIndexOrThrow("isSubscribed");
      final int _auditStatus = _cursor.getColumnIndexOrThrow("auditStatus");
      final int _status = _cursor.getColumnIndexOrThrow("status");
      final int _albumCategory = _cursor.getColumnIndexOrThrow("albumCategory");
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The arguments must follow the Album constructor order. Each nullable numeric column is
        // checked with isNull first so NULL stays null instead of becoming a number. The three
        // text columns go back through the converters that wrote them.
        _result.add(new Album(_cursor.getLong(_id), _cursor.getLong(_uid),
            AuthorTypeConverters.stringToAuthor(_cursor.getString(_author)),
            _cursor.getInt(_categoryId), _cursor.getString(_name), _cursor.getString(_coverUrl),
            _cursor.isNull(_createdTime) ? null : _cursor.getLong(_createdTime),
            _cursor.isNull(_lastUpdatedTime) ? null : _cursor.getLong(_lastUpdatedTime),
            _cursor.isNull(_modifiedTime) ? null : _cursor.getLong(_modifiedTime),
            _cursor.isNull(_privacy) ? null : _cursor.getInt(_privacy),
            _cursor.getString(_description),
            AlbumStatisticsTypeConverters.stringToStatistics(_cursor.getString(_statistics)),
            _cursor.isNull(_isSubscribed) ? null : _cursor.getInt(_isSubscribed) != 0,
            _cursor.getInt(_auditStatus),
            _cursor.isNull(_status) ? null : _cursor.getInt(_status),
            AlbumCategoryTypeConverters.stringToAuthor(_cursor.getString(_albumCategory))));
      }
      // An empty table gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      // The query is released after the cursor closes, once nothing reads from it.
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released last in finally, so it returns
    // to the pool even if the delete throws.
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
}

/*
 * Implements AlbumCardDao on a Room database through one insertion adapter and one shared delete
 * statement, both built in the constructor. Each insert and the delete run inside a transaction
 * that commits only if the call reaches setTransactionSuccessful. loadAll maps every row back to
 * an AlbumCard, turning the stored text back into albums and elements through the same converters
 * that wrote it.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.typeconverter.AlbumTypeConverters;
import com.iqiyi.pizza.data.local.db.typeconverter.CardElemnetTypeConverters;
import com.iqiyi.pizza.data.model.AlbumCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the album_card table. The albums and interact elements are stored as JSON
 * text through their type converters; an id of 0 lets SQLite assign the next one.
 */
public class AlbumCardDao_Impl implements AlbumCardDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfAlbumCard;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public AlbumCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumCard = new EntityInsertionAdapter<AlbumCard>(__db) {
      @Override
      public String createQuery() {
        // On a key conflict the existing row is replaced rather than the insert failing. nullif
        // turns a bound id of 0 into NULL.
        return "INSERT OR REPLACE INTO `album_card`(`id`,`cardId`,`title`,`albums`,`elements`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumCard value) {
        // Columns are bound by position in the order of the column list above.
        stmt.bindLong(1, value.getId());
        // Nullable fields are bound as SQL NULL instead of a value.
        if (value.getCardId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getCardId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // A converter that returns null stores NULL in the column.
        final String _tmpAlbums = AlbumTypeConverters.authorToString(value.getAlbums());
        if (_tmpAlbums == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpAlbums);
        }
        final String _tmpElements = CardElemnetTypeConverters.elementsToString(value.getElements());
        if (_tmpElements == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmpElements);
        }
        // The type is always bound as a number.
        stmt.bindLong(6, value.getType());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from album_card";
      }
    };
  }

  @Override
  public void insert(AlbumCard albumCard) {
    // An exception skips setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlbumCard.insert(albumCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<AlbumCard> albumCards) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction: a failure on any card keeps none of them.
      __insertionAdapterOfAlbumCard.insert(albumCards);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AlbumCard> loadAll() {
    // The query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from album_card", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // A missing column throws here instead of reading wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfCardId = _cursor.getColumnIndexOrThrow("cardId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAlbums = _cursor.getColumnIndexOrThrow("albums");
      final int _cursorIndexOfElements = _cursor.getColumnIndexOrThrow("elements");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      // Sized to the row count to avoid growing the list.
      final List<AlbumCard> _result = new ArrayList<AlbumCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A NULL cardId stays null and is not read as 0.
        final Long _tmpCardId = _cursor.isNull(_cursorIndexOfCardId) ? null : _cursor.getLong(_cursorIndexOfCardId);
        _result.add(new AlbumCard(_cursor.getLong(_cursorIndexOfId), _tmpCardId, _cursor.getString(_cursorIndexOfTitle),
            AlbumTypeConverters.stringToAuthor(_cursor.getString(_cursorIndexOfAlbums)),
            CardElemnetTypeConverters.stringToElements(_cursor.getString(_cursorIndexOfElements)),
            _cursor.getInt(_cursorIndexOfType)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is released after the transaction ends, whether or not the delete
    // succeeded.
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

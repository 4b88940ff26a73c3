/*
 * Maps AlbumFocusImage objects to album_focus_image rows and back with the pieces the constructor
 * builds once: an INSERT OR REPLACE adapter and a shared delete statement. The adapter binds the
 * id as a long and the five text fields through bindText, so null fields become SQL NULL. insert
 * and insertAll run the adapter inside a transaction, deleteAll runs the delete statement the same
 * way, and loadAll turns each cursor row back into an object in the same column order.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the focus images, in the album_focus_image table AppDatabase_Impl creates
 * (camel-case columns). Each write runs in its own transaction, and each read closes its cursor.
 */
public class AlbumFocusImageDao_Impl implements AlbumFocusImageDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfAlbumFocusImage;
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
  public AlbumFocusImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbumFocusImage = new EntityInsertionAdapter<AlbumFocusImage>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order must match the bind indexes: id 1, url 2, linkText 3, linkType 4,
        // superscriptFile 5, title 6. Inserting an existing id replaces that row.
        return "INSERT OR REPLACE INTO `album_focus_image`(`id`,`url`,`linkText`,`linkType`,`superscriptFile`,`title`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlbumFocusImage value) {
        // The id is bound with bindLong and no null check; every other field may be null.
        stmt.bindLong(1, value.getId());
        // Each text field goes through bindText so null is stored as SQL NULL rather than passed
        // to bindString.
        bindText(stmt, 2, value.getUrl());
        bindText(stmt, 3, value.getLinkText());
        bindText(stmt, 4, value.getLinkType());
        bindText(stmt, 5, value.getSuperscriptFile());
        bindText(stmt, 6, value.getTitle());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from album_focus_image";
      }
    };
  }

  /**
   * Chooses bindNull or bindString for one text placeholder.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(AlbumFocusImage albumFocusImage) {
    __db.beginTransaction();
    try {
      // A failure inside bind or the insert skips setTransactionSuccessful, so endTransaction
      // rolls it back.
      __insertionAdapterOfAlbumFocusImage.insert(albumFocusImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<AlbumFocusImage> albumFocusImages) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: either all images are written or, on an exception,
      // none of them are.
      __insertionAdapterOfAlbumFocusImage.insert(albumFocusImages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AlbumFocusImage> loadAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from album_focus_image", 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved by name once before the loop; a missing column throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfLinkText = _cursor.getColumnIndexOrThrow("linkText");
      final int _cursorIndexOfLinkType = _cursor.getColumnIndexOrThrow("linkType");
      final int _cursorIndexOfSuperscriptFile = _cursor.getColumnIndexOrThrow("superscriptFile");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      // Presized from the row count; an empty table gives an empty list.
      final List<AlbumFocusImage> _result = new ArrayList<AlbumFocusImage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // getString returns null for a NULL column, so a field stored as NULL reads back as null.
        // The argument order must match the AlbumFocusImage constructor.
        _result.add(new AlbumFocusImage(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfUrl),
            _cursor.getString(_cursorIndexOfLinkText), _cursor.getString(_cursorIndexOfLinkType),
            _cursor.getString(_cursorIndexOfSuperscriptFile), _cursor.getString(_cursorIndexOfTitle)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired outside the transaction and released last in finally, so the shared statement is
    // freed even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Clears the table; the number of rows removed is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}

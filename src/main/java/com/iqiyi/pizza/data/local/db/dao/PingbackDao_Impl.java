/*
 * Stores pingback records in the `pingback` table and reads them all back, working over the Room
 * database passed to the constructor. The constructor prepares one insertion adapter, which maps
 * each Pingback getter to a numbered placeholder in the insert query. `insert` runs that adapter
 * inside a transaction. `loadAll` queries every row, turns each one back into a Pingback and
 * closes the cursor and pooled query before returning.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;

import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.entities.Pingback;

import java.util.ArrayList;
import java.util.List;

public class PingbackDao_Impl implements PingbackDao {
  private final RoomDatabase __db;
  /**
   * Built once in the constructor and reused by every `insert` call; it turns a Pingback into the
   * 13 bound values of the INSERT OR REPLACE query below.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPingback;
  public PingbackDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE deletes a row whose key already exists and writes the new one in its
    // place, without raising an error.
    this.__insertionAdapterOfPingback = new EntityInsertionAdapter<Pingback>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is turned into NULL so SQLite assigns a new row id.
        return "INSERT OR REPLACE INTO `pingback`(`id`,`deviceId`,`passportId`,`randomNumber`,`platform`,`version`,`eventId`,`time`,`netType`,`bssid`,`deviceModel`,`osLevel`,`fingerPrint`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Pingback value) {
        // The id is bound as a raw long. Together with the nullif in the query, a Pingback whose
        // id is 0 gets a fresh row id, while any other id is written as given.
        stmt.bindLong(1, value.getId());
        // Each nullable string is checked first and bound as SQL NULL when absent, so a null field
        // is stored as NULL rather than passed to bindString; the same pattern covers indexes 3, 5
        // to 7 and 10 to 13.
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getPassportId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassportId());
        }
        // Primitive fields (randomNumber, time, netType) have no null case and are bound directly.
        stmt.bindLong(4, value.getRandomNumber());
        if (value.getPlatform() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPlatform());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEventId());
        }
        stmt.bindLong(8, value.getTime());
        stmt.bindLong(9, value.getNetType());
        if (value.getBssid() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBssid());
        }
        if (value.getDeviceModel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceModel());
        }
        if (value.getOsLevel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getOsLevel());
        }
        if (value.getFingerPrint() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getFingerPrint());
        }
      }
    };
  }

  @Override
  public void insert(Pingback pingback) {
    // The write runs in a transaction: if the adapter throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPingback.insert(pingback);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Pingback> loadAll() {
    final String _sql = "SELECT * FROM pingback";
    // Takes a query object with zero arguments from Room's shared pool; it must be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("deviceId");
      final int _cursorIndexOfPassportId = _cursor.getColumnIndexOrThrow("passportId");
      final int _cursorIndexOfRandomNumber = _cursor.getColumnIndexOrThrow("randomNumber");
      final int _cursorIndexOfPlatform = _cursor.getColumnIndexOrThrow("platform");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
      final int _cursorIndexOfNetType = _cursor.getColumnIndexOrThrow("netType");
      final int _cursorIndexOfBssid = _cursor.getColumnIndexOrThrow("bssid");
      final int _cursorIndexOfDeviceModel = _cursor.getColumnIndexOrThrow("deviceModel");
      final int _cursorIndexOfOsLevel = _cursor.getColumnIndexOrThrow("osLevel");
      final int _cursorIndexOfFingerPrint = _cursor.getColumnIndexOrThrow("fingerPrint");
      // Sized to the row count, so an empty table yields an empty list, never null.
      final List<Pingback> _result = new ArrayList<Pingback>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpDeviceId;
        _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        final String _tmpPassportId;
        _tmpPassportId = _cursor.getString(_cursorIndexOfPassportId);
        final long _tmpRandomNumber;
        _tmpRandomNumber = _cursor.getLong(_cursorIndexOfRandomNumber);
        final String _tmpPlatform;
        _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
        final String _tmpVersion;
        _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        final String _tmpEventId;
        _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final int _tmpNetType;
        _tmpNetType = _cursor.getInt(_cursorIndexOfNetType);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpDeviceModel;
        _tmpDeviceModel = _cursor.getString(_cursorIndexOfDeviceModel);
        final String _tmpOsLevel;
        _tmpOsLevel = _cursor.getString(_cursorIndexOfOsLevel);
        final String _tmpFingerPrint;
        _tmpFingerPrint = _cursor.getString(_cursorIndexOfFingerPrint);
        final Pingback _item;
        // The constructor takes every column except the id, so the id is read separately and set
        // on the new object before it is added.
        _item = new Pingback(_tmpDeviceId,_tmpPassportId,_tmpRandomNumber,_tmpPlatform,_tmpVersion,_tmpEventId,_tmpTime,_tmpNetType,_tmpBssid,_tmpDeviceModel,_tmpOsLevel,_tmpFingerPrint);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}

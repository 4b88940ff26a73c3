/*
 * Maps Feed objects to and from rows of the feed table through Room's support SQLite API. Writes
 * go through two helpers built once in the constructor, each run inside a database transaction:
 * one insertion adapter that binds all 29 columns into an INSERT OR REPLACE statement, and one
 * shared DELETE statement. Reads come in three forms that repeat the same row-to-Feed mapping: a
 * LiveData query filtered by uid that re-runs when the feed table changes, a one-shot query
 * filtered by uid, and a one-shot query of every row. Statistics, author and the props id list
 * pass through static converters as strings on the way in and out, so each write converter must
 * stay the inverse of its read converter.
 */
package com.iqiyi.pizza.data.local.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.iqiyi.pizza.data.local.db.entities.Feed;
import com.iqiyi.pizza.data.local.db.typeconverter.AuthorTypeConverters;
import com.iqiyi.pizza.data.local.db.typeconverter.PropsListTypeConverters;
import com.iqiyi.pizza.data.local.db.typeconverter.StatisticsTypeConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements FeedDao against one RoomDatabase. The only per-instance state is the database and the
 * two statement helpers below, so the instance itself carries no feed data between calls.
 */
public class FeedDao_Impl implements FeedDao {
  /**
   * Every method queries this database, and every write is wrapped in its transactions. It also
   * supplies the invalidation tracker that load uses to know when to re-query.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the insert statement. EntityInsertionAdapter keeps one compiled statement and
   * reuses it across insert calls instead of compiling the SQL each time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFeed;

  /**
   * Shared statement for deleteAll. It must be acquired and released in pairs, as deleteAll does,
   * so the compiled statement can be handed out again on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the two helpers. No SQL runs here; each statement is compiled when it is first
   * acquired.
   */
  public FeedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeed = new EntityInsertionAdapter<Feed>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder numbers used in bind below. There are 29
        // columns and 29 question marks, so id is index 1, isFollowed 14 and longitude 29. Adding
        // a column means adding it here, adding a placeholder, and binding it at the matching
        // index. With OR REPLACE, a row that conflicts with an existing one on a primary-key or
        // unique constraint replaces that row instead of failing the insert.
        return "INSERT OR REPLACE INTO `feed`(`id`,`description`,`uid`,`timestamp`,`url`,`ipUrl`,`cdnUrl`,`h265CdnUrl`,`fileId`,`staticCoverUrl`,`dynamicCoverUrl`,`privacyType`,`videoTime`,`isFollowed`,`isLiked`,`atList`,`audioId`,`auditStatus`,`statistics`,`author`,`topicId`,`propsId`,`propsIdList`,`topicTitle`,`title`,`albumId`,`albumName`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each boxed or String field is checked first and bound with bindNull when it is null,
      // because bindLong and bindString take a value. Unboxing a null Long into bindLong would
      // throw NullPointerException. For example, a Feed whose id is null binds NULL at index 1 and
      // a non-null description binds as text at index 2.
      @Override
      public void bind(SupportSQLiteStatement stmt, Feed value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUid());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTimestamp());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getIpUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIpUrl());
        }
        if (value.getCdnUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCdnUrl());
        }
        if (value.getH265CdnUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getH265CdnUrl());
        }
        if (value.getFileId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFileId());
        }
        if (value.getStaticCoverUrl() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStaticCoverUrl());
        }
        if (value.getDynamicCoverUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDynamicCoverUrl());
        }
        // privacyType and videoTime are bound without a null branch. This matches the primitive
        // int and long locals used when they are read back.
        stmt.bindLong(12, value.getPrivacyType());
        stmt.bindLong(13, value.getVideoTime());
        final int _tmp;
        // Booleans are stored as integers 1 or 0. The read side treats any nonzero value as true,
        // so true round-trips through 1 and false through 0.
        _tmp = value.isFollowed() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isLiked() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        // atList is stored as plain text with no converter, so whatever string the Feed holds is
        // written as is.
        if (value.getAtList() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getAtList());
        }
        if (value.getAudioId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAudioId());
        }
        // auditStatus is bound directly like privacyType and is read back with getInt.
        stmt.bindLong(18, value.getAuditStatus());
        final String _tmp_2;
        // The statistics object is first turned into a string by its converter. If the converter
        // returns null, the column gets NULL through the check below.
        _tmp_2 = StatisticsTypeConverters.statisticsToString(value.getStatistics());
        if (_tmp_2 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_2);
        }
        final String _tmp_3;
        // author follows the same path through its own converter and goes into index 20.
        _tmp_3 = AuthorTypeConverters.authorToString(value.getAuthor());
        if (_tmp_3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_3);
        }
        if (value.getTopicId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getTopicId());
        }
        if (value.getPropsId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getPropsId());
        }
        final String _tmp_4;
        // The props id list is converted to one string for index 23. On read, stringToProps must
        // parse exactly what propsToString writes here, or the list will not survive a round trip.
        _tmp_4 = PropsListTypeConverters.propsToString(value.getPropsIdList());
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_4);
        }
        if (value.getTopicTitle() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getTopicTitle());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getTitle());
        }
        if (value.getAlbumId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getAlbumId());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getAlbumName());
        }
        // Latitude and longitude are bound as REAL through bindDouble. A null Double becomes NULL,
        // which keeps a missing location separate from a stored 0.0.
        if (value.getLatitude() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindDouble(28, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindDouble(29, value.getLongitude());
        }
      }
    };
    // DELETE with no WHERE clause, so each execution removes every row in feed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM feed";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction opens. It is released in the finally block,
    // so it returns to the helper even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    // beginTransaction nests inside any transaction the caller already opened. Without an outer
    // transaction, this one commits on its own.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // The transaction is marked successful only after the delete returns. If executeUpdateDelete
      // throws, endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before the statement is released, so the statement is still held while
      // the transaction finishes.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Writes one feed in its own transaction. Because of OR REPLACE, a conflicting existing row is
   * overwritten instead of raising an error.
   */
  @Override
  public void insert(Feed feed) {
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, fills it through bind above, runs the insert
      // and then releases the statement.
      __insertionAdapterOfFeed.insert(feed);
      // Skipped if the insert throws, and in that case endTransaction discards the write.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction. Either every feed is stored, or, if any insert
   * throws, none of them are. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(List<Feed> feeds) {
    __db.beginTransaction();
    try {
      // The adapter loops over the list and reuses the same compiled statement for each element,
      // rebinding it every time.
      __insertionAdapterOfFeed.insert(feeds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns LiveData holding every row whose uid equals id. The list is computed again whenever
   * the feed table is invalidated, and the query object is built once here and reused by every
   * computation.
   */
  @Override
  public LiveData<List<Feed>> load(long id) {
    final String _sql = "SELECT * FROM feed WHERE uid = ?";
    // Takes a query object from Room's pool, sized for one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uid filter is bound once. Every later recompute re-runs the query with this same value.
    _statement.bindLong(_argIndex, id);
    return new ComputableLiveData<List<Feed>>() {
      // The observer is created on first compute and kept in this field. The invalidation tracker
      // holds it only weakly, so this field is what keeps it registered while this object lives.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Feed> compute() {
        // The null check makes registration happen once, even though compute runs again after
        // every invalidation.
        if (_observer == null) {
          // Watches the whole feed table. Any write to it, including rows for other uids or a
          // deleteAll, triggers a full re-query for this uid.
          _observer = new InvalidationTracker.Observer("feed") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the computed value stale. ComputableLiveData then calls compute again and
              // publishes the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the query on the thread that calls compute. The cursor is closed in the finally
        // block below.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once per query instead of once per row.
          // getColumnIndexOrThrow throws IllegalArgumentException if a name is absent, so the
          // table must contain every column named here.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
          final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
          final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
          final int _cursorIndexOfIpUrl = _cursor.getColumnIndexOrThrow("ipUrl");
          final int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdnUrl");
          final int _cursorIndexOfH265CdnUrl = _cursor.getColumnIndexOrThrow("h265CdnUrl");
          final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
          final int _cursorIndexOfStaticCoverUrl = _cursor.getColumnIndexOrThrow("staticCoverUrl");
          final int _cursorIndexOfDynamicCoverUrl = _cursor.getColumnIndexOrThrow("dynamicCoverUrl");
          final int _cursorIndexOfPrivacyType = _cursor.getColumnIndexOrThrow("privacyType");
          final int _cursorIndexOfVideoTime = _cursor.getColumnIndexOrThrow("videoTime");
          final int _cursorIndexOfIsFollowed = _cursor.getColumnIndexOrThrow("isFollowed");
          final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
          final int _cursorIndexOfAtList = _cursor.getColumnIndexOrThrow("atList");
          final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
          final int _cursorIndexOfAuditStatus = _cursor.getColumnIndexOrThrow("auditStatus");
          final int _cursorIndexOfStatistics = _cursor.getColumnIndexOrThrow("statistics");
          final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
          final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
          final int _cursorIndexOfPropsId = _cursor.getColumnIndexOrThrow("propsId");
          final int _cursorIndexOfPropsIdList = _cursor.getColumnIndexOrThrow("propsIdList");
          final int _cursorIndexOfTopicTitle = _cursor.getColumnIndexOrThrow("topicTitle");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
          final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          // Capacity is sized to the row count. When no rows match, the result is an empty list,
          // not null.
          final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits each row once. Without
          // ORDER BY, rows come back in whatever order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Feed _item;
            _item = new Feed();
            final Long _tmpId;
            // Nullable integer columns are checked with isNull first, so a NULL becomes a null
            // Long rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpDescription;
            // Text columns are read with getString alone, without the isNull branch used for the
            // Long columns.
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            _item.setDescription(_tmpDescription);
            final Long _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getLong(_cursorIndexOfUid);
            }
            _item.setUid(_tmpUid);
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            _item.setTimestamp(_tmpTimestamp);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            _item.setUrl(_tmpUrl);
            final String _tmpIpUrl;
            _tmpIpUrl = _cursor.getString(_cursorIndexOfIpUrl);
            _item.setIpUrl(_tmpIpUrl);
            final String _tmpCdnUrl;
            _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
            _item.setCdnUrl(_tmpCdnUrl);
            final String _tmpH265CdnUrl;
            _tmpH265CdnUrl = _cursor.getString(_cursorIndexOfH265CdnUrl);
            _item.setH265CdnUrl(_tmpH265CdnUrl);
            final String _tmpFileId;
            _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            _item.setFileId(_tmpFileId);
            final String _tmpStaticCoverUrl;
            _tmpStaticCoverUrl = _cursor.getString(_cursorIndexOfStaticCoverUrl);
            _item.setStaticCoverUrl(_tmpStaticCoverUrl);
            final String _tmpDynamicCoverUrl;
            _tmpDynamicCoverUrl = _cursor.getString(_cursorIndexOfDynamicCoverUrl);
            _item.setDynamicCoverUrl(_tmpDynamicCoverUrl);
            final int _tmpPrivacyType;
            _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
            _item.setPrivacyType(_tmpPrivacyType);
            final long _tmpVideoTime;
            _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
            _item.setVideoTime(_tmpVideoTime);
            final boolean _tmpIsFollowed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
            // Example: a stored 1 gives true and 0 gives false. Any other nonzero value, such as
            // 2, also gives true.
            _tmpIsFollowed = _tmp != 0;
            _item.setFollowed(_tmpIsFollowed);
            final boolean _tmpIsLiked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
            _tmpIsLiked = _tmp_1 != 0;
            _item.setLiked(_tmpIsLiked);
            final String _tmpAtList;
            _tmpAtList = _cursor.getString(_cursorIndexOfAtList);
            _item.setAtList(_tmpAtList);
            final Long _tmpAudioId;
            if (_cursor.isNull(_cursorIndexOfAudioId)) {
              _tmpAudioId = null;
            } else {
              _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
            }
            _item.setAudioId(_tmpAudioId);
            final int _tmpAuditStatus;
            _tmpAuditStatus = _cursor.getInt(_cursorIndexOfAuditStatus);
            _item.setAuditStatus(_tmpAuditStatus);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatistics);
            // The stored text goes back through stringToStatistics, the read-side partner of the
            // statisticsToString call used in bind.
            _item.setStatistics(StatisticsTypeConverters.stringToStatistics(_tmp_2));
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfAuthor);
            _item.setAuthor(AuthorTypeConverters.stringToAuthor(_tmp_3));
            final Long _tmpTopicId;
            if (_cursor.isNull(_cursorIndexOfTopicId)) {
              _tmpTopicId = null;
            } else {
              _tmpTopicId = _cursor.getLong(_cursorIndexOfTopicId);
            }
            _item.setTopicId(_tmpTopicId);
            final Long _tmpPropsId;
            if (_cursor.isNull(_cursorIndexOfPropsId)) {
              _tmpPropsId = null;
            } else {
              _tmpPropsId = _cursor.getLong(_cursorIndexOfPropsId);
            }
            _item.setPropsId(_tmpPropsId);
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfPropsIdList);
            // The props list is rebuilt from its single text column by the converter paired with
            // propsToString.
            _item.setPropsIdList(PropsListTypeConverters.stringToProps(_tmp_4));
            final String _tmpTopicTitle;
            _tmpTopicTitle = _cursor.getString(_cursorIndexOfTopicTitle);
            _item.setTopicTitle(_tmpTopicTitle);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final Long _tmpAlbumId;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _tmpAlbumId = null;
            } else {
              _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
            }
            _item.setAlbumId(_tmpAlbumId);
            final String _tmpAlbumName;
            _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            _item.setAlbumName(_tmpAlbumName);
            final Double _tmpLatitude;
            if (_cursor.isNull(_cursorIndexOfLatitude)) {
              _tmpLatitude = null;
            } else {
              _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            }
            _item.setLatitude(_tmpLatitude);
            final Double _tmpLongitude;
            if (_cursor.isNull(_cursorIndexOfLongitude)) {
              _tmpLongitude = null;
            } else {
              _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            }
            _item.setLongitude(_tmpLongitude);
            // Each Feed is fully populated from its row before it is added, so the list never
            // holds a partly filled item.
            _result.add(_item);
          }
          // The list is returned to ComputableLiveData, which publishes it as the LiveData's new
          // value.
          return _result;
        } finally {
          // The cursor is closed even if mapping throws. The query object is not released here,
          // because later recomputes reuse it.
          _cursor.close();
        }
      }

      // Releases the pooled query only when this computing object is finalized. Until then the
      // statement and its bound uid stay held by this instance.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Blocking read of every row in feed, with no filter and no change observation. It runs on the
   * caller's thread and returns a snapshot.
   */
  @Override
  public List<Feed> loadAll() {
    final String _sql = "SELECT * FROM feed";
    // The pool is asked for a query with zero arguments, since this SQL has no placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Same column lookup and row mapping as load. A schema change must be reflected in all three
      // readers.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIpUrl = _cursor.getColumnIndexOrThrow("ipUrl");
      final int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdnUrl");
      final int _cursorIndexOfH265CdnUrl = _cursor.getColumnIndexOrThrow("h265CdnUrl");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfStaticCoverUrl = _cursor.getColumnIndexOrThrow("staticCoverUrl");
      final int _cursorIndexOfDynamicCoverUrl = _cursor.getColumnIndexOrThrow("dynamicCoverUrl");
      final int _cursorIndexOfPrivacyType = _cursor.getColumnIndexOrThrow("privacyType");
      final int _cursorIndexOfVideoTime = _cursor.getColumnIndexOrThrow("videoTime");
      final int _cursorIndexOfIsFollowed = _cursor.getColumnIndexOrThrow("isFollowed");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
      final int _cursorIndexOfAtList = _cursor.getColumnIndexOrThrow("atList");
      final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
      final int _cursorIndexOfAuditStatus = _cursor.getColumnIndexOrThrow("auditStatus");
      final int _cursorIndexOfStatistics = _cursor.getColumnIndexOrThrow("statistics");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
      final int _cursorIndexOfPropsId = _cursor.getColumnIndexOrThrow("propsId");
      final int _cursorIndexOfPropsIdList = _cursor.getColumnIndexOrThrow("propsIdList");
      final int _cursorIndexOfTopicTitle = _cursor.getColumnIndexOrThrow("topicTitle");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // With an empty table the cursor count is 0, and the method returns an empty list.
      final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Feed _item;
        _item = new Feed();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpIpUrl;
        _tmpIpUrl = _cursor.getString(_cursorIndexOfIpUrl);
        _item.setIpUrl(_tmpIpUrl);
        final String _tmpCdnUrl;
        _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
        _item.setCdnUrl(_tmpCdnUrl);
        final String _tmpH265CdnUrl;
        _tmpH265CdnUrl = _cursor.getString(_cursorIndexOfH265CdnUrl);
        _item.setH265CdnUrl(_tmpH265CdnUrl);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpStaticCoverUrl;
        _tmpStaticCoverUrl = _cursor.getString(_cursorIndexOfStaticCoverUrl);
        _item.setStaticCoverUrl(_tmpStaticCoverUrl);
        final String _tmpDynamicCoverUrl;
        _tmpDynamicCoverUrl = _cursor.getString(_cursorIndexOfDynamicCoverUrl);
        _item.setDynamicCoverUrl(_tmpDynamicCoverUrl);
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _item.setPrivacyType(_tmpPrivacyType);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final boolean _tmpIsFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
        _tmpIsFollowed = _tmp != 0;
        _item.setFollowed(_tmpIsFollowed);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _item.setLiked(_tmpIsLiked);
        final String _tmpAtList;
        _tmpAtList = _cursor.getString(_cursorIndexOfAtList);
        _item.setAtList(_tmpAtList);
        final Long _tmpAudioId;
        if (_cursor.isNull(_cursorIndexOfAudioId)) {
          _tmpAudioId = null;
        } else {
          _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
        }
        _item.setAudioId(_tmpAudioId);
        final int _tmpAuditStatus;
        _tmpAuditStatus = _cursor.getInt(_cursorIndexOfAuditStatus);
        _item.setAuditStatus(_tmpAuditStatus);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStatistics);
        _item.setStatistics(StatisticsTypeConverters.stringToStatistics(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(AuthorTypeConverters.stringToAuthor(_tmp_3));
        final Long _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getLong(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final Long _tmpPropsId;
        if (_cursor.isNull(_cursorIndexOfPropsId)) {
          _tmpPropsId = null;
        } else {
          _tmpPropsId = _cursor.getLong(_cursorIndexOfPropsId);
        }
        _item.setPropsId(_tmpPropsId);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPropsIdList);
        _item.setPropsIdList(PropsListTypeConverters.stringToProps(_tmp_4));
        final String _tmpTopicTitle;
        _tmpTopicTitle = _cursor.getString(_cursorIndexOfTopicTitle);
        _item.setTopicTitle(_tmpTopicTitle);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Long _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.setAlbumName(_tmpAlbumName);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        _result.add(_item);
      }
      // The list is a fresh ArrayList built for this call, so the caller may change it without
      // touching anything else in this class.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the statement is no longer in
      // use when it goes back to the pool.
      _cursor.close();
      // Unlike load, this method releases its query right away, because nothing reuses it after
      // the call returns.
      _statement.release();
    }
  }

  /**
   * Runs the same SQL as load, but once: it returns the rows that match uid at call time and does
   * not follow later changes. It blocks on the caller's thread.
   */
  @Override
  public List<Feed> loadRawFeeds(long id) {
    final String _sql = "SELECT * FROM feed WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument filters the uid column, not id. Example: loadRawFeeds(42) returns every row
    // whose uid is 42. Rows whose uid is NULL never match, because NULL = 42 is not true in SQL.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfUid = _cursor.getColumnIndexOrThrow("uid");
      final int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
      final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
      final int _cursorIndexOfIpUrl = _cursor.getColumnIndexOrThrow("ipUrl");
      final int _cursorIndexOfCdnUrl = _cursor.getColumnIndexOrThrow("cdnUrl");
      final int _cursorIndexOfH265CdnUrl = _cursor.getColumnIndexOrThrow("h265CdnUrl");
      final int _cursorIndexOfFileId = _cursor.getColumnIndexOrThrow("fileId");
      final int _cursorIndexOfStaticCoverUrl = _cursor.getColumnIndexOrThrow("staticCoverUrl");
      final int _cursorIndexOfDynamicCoverUrl = _cursor.getColumnIndexOrThrow("dynamicCoverUrl");
      final int _cursorIndexOfPrivacyType = _cursor.getColumnIndexOrThrow("privacyType");
      final int _cursorIndexOfVideoTime = _cursor.getColumnIndexOrThrow("videoTime");
      final int _cursorIndexOfIsFollowed = _cursor.getColumnIndexOrThrow("isFollowed");
      final int _cursorIndexOfIsLiked = _cursor.getColumnIndexOrThrow("isLiked");
      final int _cursorIndexOfAtList = _cursor.getColumnIndexOrThrow("atList");
      final int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
      final int _cursorIndexOfAuditStatus = _cursor.getColumnIndexOrThrow("auditStatus");
      final int _cursorIndexOfStatistics = _cursor.getColumnIndexOrThrow("statistics");
      final int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
      final int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topicId");
      final int _cursorIndexOfPropsId = _cursor.getColumnIndexOrThrow("propsId");
      final int _cursorIndexOfPropsIdList = _cursor.getColumnIndexOrThrow("propsIdList");
      final int _cursorIndexOfTopicTitle = _cursor.getColumnIndexOrThrow("topicTitle");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
      final int _cursorIndexOfAlbumName = _cursor.getColumnIndexOrThrow("albumName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      // An empty list comes back when no row has this uid.
      final List<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Feed _item;
        _item = new Feed();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final Long _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        _item.setUrl(_tmpUrl);
        final String _tmpIpUrl;
        _tmpIpUrl = _cursor.getString(_cursorIndexOfIpUrl);
        _item.setIpUrl(_tmpIpUrl);
        final String _tmpCdnUrl;
        _tmpCdnUrl = _cursor.getString(_cursorIndexOfCdnUrl);
        _item.setCdnUrl(_tmpCdnUrl);
        final String _tmpH265CdnUrl;
        _tmpH265CdnUrl = _cursor.getString(_cursorIndexOfH265CdnUrl);
        _item.setH265CdnUrl(_tmpH265CdnUrl);
        final String _tmpFileId;
        _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
        _item.setFileId(_tmpFileId);
        final String _tmpStaticCoverUrl;
        _tmpStaticCoverUrl = _cursor.getString(_cursorIndexOfStaticCoverUrl);
        _item.setStaticCoverUrl(_tmpStaticCoverUrl);
        final String _tmpDynamicCoverUrl;
        _tmpDynamicCoverUrl = _cursor.getString(_cursorIndexOfDynamicCoverUrl);
        _item.setDynamicCoverUrl(_tmpDynamicCoverUrl);
        final int _tmpPrivacyType;
        _tmpPrivacyType = _cursor.getInt(_cursorIndexOfPrivacyType);
        _item.setPrivacyType(_tmpPrivacyType);
        final long _tmpVideoTime;
        _tmpVideoTime = _cursor.getLong(_cursorIndexOfVideoTime);
        _item.setVideoTime(_tmpVideoTime);
        final boolean _tmpIsFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsFollowed);
        _tmpIsFollowed = _tmp != 0;
        _item.setFollowed(_tmpIsFollowed);
        final boolean _tmpIsLiked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLiked);
        _tmpIsLiked = _tmp_1 != 0;
        _item.setLiked(_tmpIsLiked);
        final String _tmpAtList;
        _tmpAtList = _cursor.getString(_cursorIndexOfAtList);
        _item.setAtList(_tmpAtList);
        final Long _tmpAudioId;
        if (_cursor.isNull(_cursorIndexOfAudioId)) {
          _tmpAudioId = null;
        } else {
          _tmpAudioId = _cursor.getLong(_cursorIndexOfAudioId);
        }
        _item.setAudioId(_tmpAudioId);
        final int _tmpAuditStatus;
        _tmpAuditStatus = _cursor.getInt(_cursorIndexOfAuditStatus);
        _item.setAuditStatus(_tmpAuditStatus);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfStatistics);
        _item.setStatistics(StatisticsTypeConverters.stringToStatistics(_tmp_2));
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAuthor);
        _item.setAuthor(AuthorTypeConverters.stringToAuthor(_tmp_3));
        final Long _tmpTopicId;
        if (_cursor.isNull(_cursorIndexOfTopicId)) {
          _tmpTopicId = null;
        } else {
          _tmpTopicId = _cursor.getLong(_cursorIndexOfTopicId);
        }
        _item.setTopicId(_tmpTopicId);
        final Long _tmpPropsId;
        if (_cursor.isNull(_cursorIndexOfPropsId)) {
          _tmpPropsId = null;
        } else {
          _tmpPropsId = _cursor.getLong(_cursorIndexOfPropsId);
        }
        _item.setPropsId(_tmpPropsId);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPropsIdList);
        _item.setPropsIdList(PropsListTypeConverters.stringToProps(_tmp_4));
        final String _tmpTopicTitle;
        _tmpTopicTitle = _cursor.getString(_cursorIndexOfTopicTitle);
        _item.setTopicTitle(_tmpTopicTitle);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final Long _tmpAlbumId;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbumId = null;
        } else {
          _tmpAlbumId = _cursor.getLong(_cursorIndexOfAlbumId);
        }
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpAlbumName;
        _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
        _item.setAlbumName(_tmpAlbumName);
        final Double _tmpLatitude;
        if (_cursor.isNull(_cursorIndexOfLatitude)) {
          _tmpLatitude = null;
        } else {
          _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        _item.setLatitude(_tmpLatitude);
        final Double _tmpLongitude;
        if (_cursor.isNull(_cursorIndexOfLongitude)) {
          _tmpLongitude = null;
        } else {
          _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        _item.setLongitude(_tmpLongitude);
        _result.add(_item);
      }
      // The caller owns the returned list. Its Feed objects are new instances built from the
      // cursor.
      return _result;
    } finally {
      _cursor.close();
      // The query goes back to Room's pool after the cursor has been closed.
      _statement.release();
    }
  }
}

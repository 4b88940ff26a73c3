/*
 * Backs the app's local SQLite store with eight tables and hands out one data-access object per
 * table group. createOpenHelper wires a RoomOpenHelper delegate that creates or drops the schema,
 * checks it after migrations and publishes the opened database. The framework calls
 * createAllTables and then onCreate on a fresh file, and onOpen on every open.
 * createInvalidationTracker names the same eight tables so change notifications cover them, and
 * clearAllTables empties them in one transaction. The DAO getters build each implementation lazily
 * against this database instance and cache it in a volatile field.
 */
package com.iqiyi.pizza.data.local.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.iqiyi.pizza.data.local.db.dao.AlbumCardDao;
import com.iqiyi.pizza.data.local.db.dao.AlbumCardDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.AlbumCategoryDao;
import com.iqiyi.pizza.data.local.db.dao.AlbumCategoryDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.AlbumDao;
import com.iqiyi.pizza.data.local.db.dao.AlbumDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.AlbumFocusImageDao;
import com.iqiyi.pizza.data.local.db.dao.AlbumFocusImageDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.FeedDao;
import com.iqiyi.pizza.data.local.db.dao.FeedDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.PingbackDao;
import com.iqiyi.pizza.data.local.db.dao.PingbackDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.StickerDao;
import com.iqiyi.pizza.data.local.db.dao.StickerDao_Impl;
import com.iqiyi.pizza.data.local.db.dao.StickerTypeDao;
import com.iqiyi.pizza.data.local.db.dao.StickerTypeDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Extends AppDatabase, whose abstract DAO getters are implemented below. One instance of this
 * class owns one open helper and at most one object of each DAO type.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Cached DAO instances stay null until the matching getter first runs. They are volatile so that
   * a thread seeing a non-null reference also sees a fully constructed object without taking the
   * lock.
   */
  private volatile FeedDao _feedDao;

  private volatile AlbumDao _albumDao;

  private volatile StickerDao _stickerDao;

  private volatile StickerTypeDao _stickerTypeDao;

  private volatile PingbackDao _pingbackDao;

  private volatile AlbumCategoryDao _albumCategoryDao;

  private volatile AlbumFocusImageDao _albumFocusImageDao;

  private volatile AlbumCardDao _albumCardDao;

  /**
   * The database base class calls this during initialization to obtain the helper that opens the
   * file. The callback built here decides what happens on create, on open and on a version change.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The schema version is 12. The first hash identifies the current schema and must equal the
    // value written into room_master_table in createAllTables. The second is a legacy hash that is
    // also accepted when an existing file's stored identity is checked. If neither matches,
    // opening fails instead of using a file with a different layout.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This runs only on a brand-new file, and IF NOT EXISTS keeps a rerun from failing on
        // tables already present. The feed id is an INTEGER PRIMARY KEY without NOT NULL. Of the
        // 29 feed columns, only url, fileId, staticCoverUrl, dynamicCoverUrl, privacyType,
        // videoTime, isFollowed, isLiked, atList and auditStatus must always hold a value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER, `description` TEXT, `uid` INTEGER, `timestamp` INTEGER, `url` TEXT NOT NULL, `ipUrl` TEXT, `cdnUrl` TEXT, `h265CdnUrl` TEXT, `fileId` TEXT NOT NULL, `staticCoverUrl` TEXT NOT NULL, `dynamicCoverUrl` TEXT NOT NULL, `privacyType` INTEGER NOT NULL, `videoTime` INTEGER NOT NULL, `isFollowed` INTEGER NOT NULL, `isLiked` INTEGER NOT NULL, `atList` TEXT NOT NULL, `audioId` INTEGER, `auditStatus` INTEGER NOT NULL, `statistics` TEXT, `author` TEXT, `topicId` INTEGER, `propsId` INTEGER, `propsIdList` TEXT, `topicTitle` TEXT, `title` TEXT, `albumId` INTEGER, `albumName` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`id`))");
        // album, sticker, sticker_type, album_category and album_focus_image declare id NOT NULL.
        // This matches the notNull true and key position 1 that validateMigration expects for
        // them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `author` TEXT, `categoryId` INTEGER NOT NULL, `name` TEXT, `coverUrl` TEXT, `createdTime` INTEGER, `lastUpdatedTime` INTEGER, `modifiedTime` INTEGER, `privacy` INTEGER, `description` TEXT, `statistics` TEXT, `isSubscribed` INTEGER, `auditStatus` INTEGER NOT NULL, `status` INTEGER, `albumCategory` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker` (`id` INTEGER NOT NULL, `name` TEXT, `type` TEXT NOT NULL, `thumbnail` TEXT NOT NULL, `hint` TEXT, `version` TEXT NOT NULL, `localPath` TEXT, `arUrl` TEXT NOT NULL, `tag` TEXT NOT NULL, `isChartlet` INTEGER NOT NULL, `isInCollection` INTEGER NOT NULL, `isLocalNew` INTEGER NOT NULL, `isRemoteNew` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sticker_type` (`id` INTEGER NOT NULL, `typeIndex` TEXT NOT NULL, `chineseName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // pingback and album_card use AUTOINCREMENT, so SQLite never reuses an id, even after rows
        // are deleted. For example, if the last pingback id was 7, the next insert after
        // clearAllTables still gets 8, because plain DELETE leaves sqlite_sequence intact.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pingback` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `deviceId` TEXT NOT NULL, `passportId` TEXT NOT NULL, `randomNumber` INTEGER NOT NULL, `platform` TEXT NOT NULL, `version` TEXT NOT NULL, `eventId` TEXT NOT NULL, `time` INTEGER NOT NULL, `netType` INTEGER NOT NULL, `bssid` TEXT NOT NULL, `deviceModel` TEXT NOT NULL, `osLevel` TEXT NOT NULL, `fingerPrint` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album_category` (`id` INTEGER NOT NULL, `name` TEXT, `status` INTEGER, `createTime` INTEGER NOT NULL, `modifiedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album_focus_image` (`id` INTEGER NOT NULL, `url` TEXT, `linkText` TEXT, `linkType` TEXT, `superscriptFile` TEXT, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album_card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cardId` INTEGER, `title` TEXT, `albums` TEXT NOT NULL, `elements` TEXT, `type` INTEGER NOT NULL)");
        // room_master_table holds the schema identity hash that RoomOpenHelper compares on every
        // open. INSERT OR REPLACE keeps a single row under a fixed key, so recreating the schema
        // overwrites that row instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"2608d1dd9dc8ef86778470defe305535\")");
      }

      // RoomOpenHelper calls this when it cannot migrate between versions and the configuration
      // allows destructive fallback, and then calls createAllTables. It drops the eight entity
      // tables but not room_master_table, whose row createAllTables then replaces.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `feed`");
        _db.execSQL("DROP TABLE IF EXISTS `album`");
        _db.execSQL("DROP TABLE IF EXISTS `sticker`");
        _db.execSQL("DROP TABLE IF EXISTS `sticker_type`");
        _db.execSQL("DROP TABLE IF EXISTS `pingback`");
        _db.execSQL("DROP TABLE IF EXISTS `album_category`");
        _db.execSQL("DROP TABLE IF EXISTS `album_focus_image`");
        _db.execSQL("DROP TABLE IF EXISTS `album_card`");
      }

      // This runs after createAllTables on a new file, so callbacks registered on the database
      // builder find the tables already in place. mCallbacks is null when no callbacks were
      // registered, hence the guard.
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
        // mDatabase is set and the invalidation tracker is initialized before user callbacks run.
        // A callback that queries or observes tables therefore already works against this open
        // connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // This runs after migrations bring a file to version 12. Each block describes one table as
      // the entities expect it, reads the real table with TableInfo.read, and throws
      // IllegalStateException on the first mismatch with both layouts in the message. Tables are
      // checked in the same order in which they are created.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // TableInfo.Column takes the name, declared type, notNull flag and primary-key position,
        // where 1 marks the first key column and 0 means the column is not in the key. The map
        // capacity of 29 equals the number of feed columns.
        final HashMap<String, TableInfo.Column> _columnsFeed = new HashMap<String, TableInfo.Column>(29);
        // feed id is the feed table's only key column, yet it is marked nullable, matching the
        // CREATE statement that omits NOT NULL. A migration that declared it NOT NULL would
        // therefore fail this check.
        _columnsFeed.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFeed.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsFeed.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0));
        _columnsFeed.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0));
        _columnsFeed.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsFeed.put("ipUrl", new TableInfo.Column("ipUrl", "TEXT", false, 0));
        _columnsFeed.put("cdnUrl", new TableInfo.Column("cdnUrl", "TEXT", false, 0));
        _columnsFeed.put("h265CdnUrl", new TableInfo.Column("h265CdnUrl", "TEXT", false, 0));
        _columnsFeed.put("fileId", new TableInfo.Column("fileId", "TEXT", true, 0));
        _columnsFeed.put("staticCoverUrl", new TableInfo.Column("staticCoverUrl", "TEXT", true, 0));
        _columnsFeed.put("dynamicCoverUrl", new TableInfo.Column("dynamicCoverUrl", "TEXT", true, 0));
        _columnsFeed.put("privacyType", new TableInfo.Column("privacyType", "INTEGER", true, 0));
        _columnsFeed.put("videoTime", new TableInfo.Column("videoTime", "INTEGER", true, 0));
        _columnsFeed.put("isFollowed", new TableInfo.Column("isFollowed", "INTEGER", true, 0));
        _columnsFeed.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0));
        _columnsFeed.put("atList", new TableInfo.Column("atList", "TEXT", true, 0));
        _columnsFeed.put("audioId", new TableInfo.Column("audioId", "INTEGER", false, 0));
        _columnsFeed.put("auditStatus", new TableInfo.Column("auditStatus", "INTEGER", true, 0));
        _columnsFeed.put("statistics", new TableInfo.Column("statistics", "TEXT", false, 0));
        _columnsFeed.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsFeed.put("topicId", new TableInfo.Column("topicId", "INTEGER", false, 0));
        _columnsFeed.put("propsId", new TableInfo.Column("propsId", "INTEGER", false, 0));
        _columnsFeed.put("propsIdList", new TableInfo.Column("propsIdList", "TEXT", false, 0));
        _columnsFeed.put("topicTitle", new TableInfo.Column("topicTitle", "TEXT", false, 0));
        _columnsFeed.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsFeed.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0));
        _columnsFeed.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0));
        _columnsFeed.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0));
        _columnsFeed.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0));
        // None of the eight tables expects foreign keys or indices, so each of these sets is
        // created empty with capacity 0.
        final HashSet<TableInfo.ForeignKey> _foreignKeysFeed = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFeed = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFeed = new TableInfo("feed", _columnsFeed, _foreignKeysFeed, _indicesFeed);
        final TableInfo _existingFeed = TableInfo.read(_db, "feed");
        // equals compares the table name and the column descriptions. A missing, extra or retyped
        // column, or a changed nullability or key position, throws here. For example, a migration
        // that leaves url nullable reports notNull false under Found, while Expected says true.
        if (! _infoFeed.equals(_existingFeed)) {
          throw new IllegalStateException("Migration didn't properly handle feed(com.iqiyi.pizza.data.local.db.entities.Feed).\n"
                  + " Expected:\n" + _infoFeed + "\n"
                  + " Found:\n" + _existingFeed);
        }
        // album expects 16 columns with id as the non-null key. Besides id, only uid, categoryId
        // and auditStatus are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsAlbum = new HashMap<String, TableInfo.Column>(16);
        _columnsAlbum.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlbum.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0));
        _columnsAlbum.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsAlbum.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0));
        _columnsAlbum.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAlbum.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0));
        _columnsAlbum.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", false, 0));
        _columnsAlbum.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "INTEGER", false, 0));
        _columnsAlbum.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", false, 0));
        _columnsAlbum.put("privacy", new TableInfo.Column("privacy", "INTEGER", false, 0));
        _columnsAlbum.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAlbum.put("statistics", new TableInfo.Column("statistics", "TEXT", false, 0));
        _columnsAlbum.put("isSubscribed", new TableInfo.Column("isSubscribed", "INTEGER", false, 0));
        _columnsAlbum.put("auditStatus", new TableInfo.Column("auditStatus", "INTEGER", true, 0));
        _columnsAlbum.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsAlbum.put("albumCategory", new TableInfo.Column("albumCategory", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbum = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbum = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbum = new TableInfo("album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum);
        final TableInfo _existingAlbum = TableInfo.read(_db, "album");
        if (! _infoAlbum.equals(_existingAlbum)) {
          throw new IllegalStateException("Migration didn't properly handle album(com.iqiyi.pizza.data.model.Album).\n"
                  + " Expected:\n" + _infoAlbum + "\n"
                  + " Found:\n" + _existingAlbum);
        }
        // sticker expects 13 columns, and only name, hint and localPath may be null.
        final HashMap<String, TableInfo.Column> _columnsSticker = new HashMap<String, TableInfo.Column>(13);
        _columnsSticker.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSticker.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsSticker.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsSticker.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", true, 0));
        _columnsSticker.put("hint", new TableInfo.Column("hint", "TEXT", false, 0));
        _columnsSticker.put("version", new TableInfo.Column("version", "TEXT", true, 0));
        _columnsSticker.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        _columnsSticker.put("arUrl", new TableInfo.Column("arUrl", "TEXT", true, 0));
        _columnsSticker.put("tag", new TableInfo.Column("tag", "TEXT", true, 0));
        _columnsSticker.put("isChartlet", new TableInfo.Column("isChartlet", "INTEGER", true, 0));
        _columnsSticker.put("isInCollection", new TableInfo.Column("isInCollection", "INTEGER", true, 0));
        _columnsSticker.put("isLocalNew", new TableInfo.Column("isLocalNew", "INTEGER", true, 0));
        _columnsSticker.put("isRemoteNew", new TableInfo.Column("isRemoteNew", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSticker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSticker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSticker = new TableInfo("sticker", _columnsSticker, _foreignKeysSticker, _indicesSticker);
        final TableInfo _existingSticker = TableInfo.read(_db, "sticker");
        if (! _infoSticker.equals(_existingSticker)) {
          throw new IllegalStateException("Migration didn't properly handle sticker(com.iqiyi.pizza.data.local.db.entities.Sticker).\n"
                  + " Expected:\n" + _infoSticker + "\n"
                  + " Found:\n" + _existingSticker);
        }
        // sticker_type has three columns, and all of them are non-null.
        final HashMap<String, TableInfo.Column> _columnsStickerType = new HashMap<String, TableInfo.Column>(3);
        _columnsStickerType.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStickerType.put("typeIndex", new TableInfo.Column("typeIndex", "TEXT", true, 0));
        _columnsStickerType.put("chineseName", new TableInfo.Column("chineseName", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStickerType = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStickerType = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStickerType = new TableInfo("sticker_type", _columnsStickerType, _foreignKeysStickerType, _indicesStickerType);
        final TableInfo _existingStickerType = TableInfo.read(_db, "sticker_type");
        if (! _infoStickerType.equals(_existingStickerType)) {
          throw new IllegalStateException("Migration didn't properly handle sticker_type(com.iqiyi.pizza.data.local.db.entities.StickerType).\n"
                  + " Expected:\n" + _infoStickerType + "\n"
                  + " Found:\n" + _existingStickerType);
        }
        // Every pingback column is NOT NULL. id is still described simply as key position 1,
        // because a TableInfo column records type, nullability and key position but not the
        // AUTOINCREMENT keyword.
        final HashMap<String, TableInfo.Column> _columnsPingback = new HashMap<String, TableInfo.Column>(13);
        _columnsPingback.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPingback.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0));
        _columnsPingback.put("passportId", new TableInfo.Column("passportId", "TEXT", true, 0));
        _columnsPingback.put("randomNumber", new TableInfo.Column("randomNumber", "INTEGER", true, 0));
        _columnsPingback.put("platform", new TableInfo.Column("platform", "TEXT", true, 0));
        _columnsPingback.put("version", new TableInfo.Column("version", "TEXT", true, 0));
        _columnsPingback.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 0));
        _columnsPingback.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsPingback.put("netType", new TableInfo.Column("netType", "INTEGER", true, 0));
        _columnsPingback.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 0));
        _columnsPingback.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", true, 0));
        _columnsPingback.put("osLevel", new TableInfo.Column("osLevel", "TEXT", true, 0));
        _columnsPingback.put("fingerPrint", new TableInfo.Column("fingerPrint", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPingback = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPingback = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPingback = new TableInfo("pingback", _columnsPingback, _foreignKeysPingback, _indicesPingback);
        final TableInfo _existingPingback = TableInfo.read(_db, "pingback");
        if (! _infoPingback.equals(_existingPingback)) {
          throw new IllegalStateException("Migration didn't properly handle pingback(com.iqiyi.pizza.data.local.db.entities.Pingback).\n"
                  + " Expected:\n" + _infoPingback + "\n"
                  + " Found:\n" + _existingPingback);
        }
        // In album_category, name and status may be null, while createTime and modifiedTime must
        // not be.
        final HashMap<String, TableInfo.Column> _columnsAlbumCategory = new HashMap<String, TableInfo.Column>(5);
        _columnsAlbumCategory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlbumCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsAlbumCategory.put("status", new TableInfo.Column("status", "INTEGER", false, 0));
        _columnsAlbumCategory.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsAlbumCategory.put("modifiedTime", new TableInfo.Column("modifiedTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumCategory = new TableInfo("album_category", _columnsAlbumCategory, _foreignKeysAlbumCategory, _indicesAlbumCategory);
        final TableInfo _existingAlbumCategory = TableInfo.read(_db, "album_category");
        if (! _infoAlbumCategory.equals(_existingAlbumCategory)) {
          throw new IllegalStateException("Migration didn't properly handle album_category(com.iqiyi.pizza.data.model.AlbumCategory).\n"
                  + " Expected:\n" + _infoAlbumCategory + "\n"
                  + " Found:\n" + _existingAlbumCategory);
        }
        // In album_focus_image, every column except the id key may be null.
        final HashMap<String, TableInfo.Column> _columnsAlbumFocusImage = new HashMap<String, TableInfo.Column>(6);
        _columnsAlbumFocusImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlbumFocusImage.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsAlbumFocusImage.put("linkText", new TableInfo.Column("linkText", "TEXT", false, 0));
        _columnsAlbumFocusImage.put("linkType", new TableInfo.Column("linkType", "TEXT", false, 0));
        _columnsAlbumFocusImage.put("superscriptFile", new TableInfo.Column("superscriptFile", "TEXT", false, 0));
        _columnsAlbumFocusImage.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumFocusImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumFocusImage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumFocusImage = new TableInfo("album_focus_image", _columnsAlbumFocusImage, _foreignKeysAlbumFocusImage, _indicesAlbumFocusImage);
        final TableInfo _existingAlbumFocusImage = TableInfo.read(_db, "album_focus_image");
        if (! _infoAlbumFocusImage.equals(_existingAlbumFocusImage)) {
          throw new IllegalStateException("Migration didn't properly handle album_focus_image(com.iqiyi.pizza.data.local.db.entities.AlbumFocusImage).\n"
                  + " Expected:\n" + _infoAlbumFocusImage + "\n"
                  + " Found:\n" + _existingAlbumFocusImage);
        }
        // In album_card, albums and type are required, while cardId, title and elements may be
        // null. The auto-assigned id, not cardId, is the primary key.
        final HashMap<String, TableInfo.Column> _columnsAlbumCard = new HashMap<String, TableInfo.Column>(6);
        _columnsAlbumCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAlbumCard.put("cardId", new TableInfo.Column("cardId", "INTEGER", false, 0));
        _columnsAlbumCard.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAlbumCard.put("albums", new TableInfo.Column("albums", "TEXT", true, 0));
        _columnsAlbumCard.put("elements", new TableInfo.Column("elements", "TEXT", false, 0));
        _columnsAlbumCard.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumCard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumCard = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumCard = new TableInfo("album_card", _columnsAlbumCard, _foreignKeysAlbumCard, _indicesAlbumCard);
        final TableInfo _existingAlbumCard = TableInfo.read(_db, "album_card");
        if (! _infoAlbumCard.equals(_existingAlbumCard)) {
          throw new IllegalStateException("Migration didn't properly handle album_card(com.iqiyi.pizza.data.model.AlbumCard).\n"
                  + " Expected:\n" + _infoAlbumCard + "\n"
                  + " Found:\n" + _existingAlbumCard);
        }
      }
    }, "2608d1dd9dc8ef86778470defe305535", "d3814df23c69b7b2bfa24f281e50f481");
    // The helper is named after configuration.name, and a null name makes it open an in-memory
    // database. Attaching _openCallback is what routes create, open and upgrade events into the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration chooses the concrete SQLite implementation. This
    // class only supplies the configuration and callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * The tracker watches the listed table names for writes and notifies observers of those tables.
   * A table left out of this list would never signal its observers.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "feed","album","sticker","sticker_type","pingback","album_category","album_focus_image","album_card");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main-thread queries, because the
    // deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    // A writable connection is needed for the deletes, so this also opens the file if it is not
    // open yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes commit together or not at all. Going through super.beginTransaction
      // rather than _db directly also lets the invalidation tracker pick up the changed tables
      // when the transaction ends.
      super.beginTransaction();
      // The order of the deletes does not matter, because no foreign keys link these tables.
      _db.execSQL("DELETE FROM `feed`");
      _db.execSQL("DELETE FROM `album`");
      _db.execSQL("DELETE FROM `sticker`");
      _db.execSQL("DELETE FROM `sticker_type`");
      _db.execSQL("DELETE FROM `pingback`");
      _db.execSQL("DELETE FROM `album_category`");
      _db.execSQL("DELETE FROM `album_focus_image`");
      _db.execSQL("DELETE FROM `album_card`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even if a DELETE throws. If setTransactionSuccessful was not reached,
      // the deletes are rolled back.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages back into the main file before compaction.
      // The returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already held an
      // outer transaction. In that case the nested endTransaction leaves the outer one open, and
      // the freed space is not reclaimed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * This is double-checked lazy creation. The unlocked read returns the cached DAO on the fast
   * path, and the second check inside the lock stops two racing threads from each building one.
   * The lock is this database object, shared by every getter, so first calls to different getters
   * also wait on one another.
   */
  @Override
  public FeedDao getFeedDao() {
    if (_feedDao != null) {
      return _feedDao;
    } else {
      synchronized(this) {
        // This re-check sees a DAO published by a thread that held the lock first, and then
        // returns it instead of replacing it.
        if(_feedDao == null) {
          _feedDao = new FeedDao_Impl(this);
        }
        return _feedDao;
      }
    }
  }

  /**
   * This follows the same pattern as getFeedDao. Every caller of this database instance receives
   * the one AlbumDao_Impl built here.
   */
  @Override
  public AlbumDao getAlbumDao() {
    if (_albumDao != null) {
      return _albumDao;
    } else {
      synchronized(this) {
        if(_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
        return _albumDao;
      }
    }
  }

  /**
   * The StickerDao is created on first request under the shared lock and then read without
   * locking.
   */
  @Override
  public StickerDao getStickerDao() {
    if (_stickerDao != null) {
      return _stickerDao;
    } else {
      synchronized(this) {
        if(_stickerDao == null) {
          _stickerDao = new StickerDao_Impl(this);
        }
        return _stickerDao;
      }
    }
  }

  /**
   * The StickerTypeDao is cached the same way. A second instance can only appear if the field is
   * cleared, and nothing in this class clears it.
   */
  @Override
  public StickerTypeDao getStickerTypeDao() {
    if (_stickerTypeDao != null) {
      return _stickerTypeDao;
    } else {
      synchronized(this) {
        if(_stickerTypeDao == null) {
          _stickerTypeDao = new StickerTypeDao_Impl(this);
        }
        return _stickerTypeDao;
      }
    }
  }

  /**
   * The PingbackDao is built once per database instance. Later calls return the volatile cached
   * reference without synchronizing.
   */
  @Override
  public PingbackDao getPingbackDao() {
    if (_pingbackDao != null) {
      return _pingbackDao;
    } else {
      synchronized(this) {
        if(_pingbackDao == null) {
          _pingbackDao = new PingbackDao_Impl(this);
        }
        return _pingbackDao;
      }
    }
  }

  /**
   * The AlbumCategoryDao uses the same double-checked creation. It is constructed with this
   * database, so it works on the connection that createOpenHelper set up.
   */
  @Override
  public AlbumCategoryDao getAlbumCategoryDao() {
    if (_albumCategoryDao != null) {
      return _albumCategoryDao;
    } else {
      synchronized(this) {
        if(_albumCategoryDao == null) {
          _albumCategoryDao = new AlbumCategoryDao_Impl(this);
        }
        return _albumCategoryDao;
      }
    }
  }

  /**
   * The AlbumFocusImageDao is lazily created and shared. The null check outside the lock keeps
   * repeated calls cheap.
   */
  @Override
  public AlbumFocusImageDao getAlbumFocusImageDao() {
    if (_albumFocusImageDao != null) {
      return _albumFocusImageDao;
    } else {
      synchronized(this) {
        if(_albumFocusImageDao == null) {
          _albumFocusImageDao = new AlbumFocusImageDao_Impl(this);
        }
        return _albumFocusImageDao;
      }
    }
  }

  /**
   * The AlbumCardDao is the last cached DAO. Its getter follows the same locking order as every
   * other getter, all synchronizing on this object.
   */
  @Override
  public AlbumCardDao getAlbumCardDao() {
    if (_albumCardDao != null) {
      return _albumCardDao;
    } else {
      synchronized(this) {
        if(_albumCardDao == null) {
          _albumCardDao = new AlbumCardDao_Impl(this);
        }
        return _albumCardDao;
      }
    }
  }
}

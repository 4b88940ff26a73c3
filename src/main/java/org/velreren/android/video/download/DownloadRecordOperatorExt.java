/*
 * Stores and loads video download records as DownloadObject rows in the SQLite table download_tbl.
 * It reaches the table through QiyiContentProvider and the ContentResolver, not through a database
 * handle. The constructor registers the class as that table's DbTableAdapter, which supplies the
 * create statement, the versioned column migrations and the albumId/tvId selection for updates.
 * Reads run a query and turn each row into an object with cursor2DownloadObject, matching columns
 * by position. Writes build ContentValues with downloadObject2HashMap and send them as batched
 * ContentProviderOperations. Several lookups also check the record's file on disk before returning
 * it.
 */
package org.velreren.android.video.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.iqiyi.cable.util.CableUtils;
import com.velreren.baselib.utils.StringUtils;

import database.provider.table.api.adapter.DbTableAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Holds only the Context. All table access goes through the content resolver, so each public
 * method is a separate provider call and nothing is cached between calls.
 */
@Keep
public class DownloadRecordOperatorExt implements DbTableAdapter {
    /**
     * Separator that getDownloadFilePath puts between a record's directory and its file name.
     */
    public static final String ROOT_FILE_PATH = "/";
    public static final String TAG = "DownloadRecordOperatorExt";

    private static final String TABLE_NAME = "download_tbl";
    private static final String TABLE_COLUMN_0 = "id";
    private static final String TABLE_COLUMN_1 = "albumId";
    private static final String TABLE_COLUMN_2 = "tvId";
    private static final String TABLE_COLUMN_3 = "imgUrl";
    private static final String TABLE_COLUMN_4 = "fileName";
    private static final String TABLE_COLUMN_5 = "fileSize";
    private static final String TABLE_COLUMN_6 = "text";
    private static final String TABLE_COLUMN_7 = "status";
    private static final String TABLE_COLUMN_8 = "progress";
    private static final String TABLE_COLUMN_9 = "downloadRequestUrl";
    private static final String TABLE_COLUMN_10 = "downloadFileDir";
    private static final String TABLE_COLUMN_11 = "promptCode";
    private static final String TABLE_COLUMN_12 = "fDownloadRequestUrl";
    private static final String TABLE_COLUMN_13 = "episode";
    private static final String TABLE_COLUMN_14 = "videoDuration";
    private static final String TABLE_COLUMN_15 = "clm";
    private static final String TABLE_COLUMN_16 = "cid";
    private static final String TABLE_COLUMN_17 = "res_type";
    private static final String TABLE_COLUMN_18 = "paused_reason";
    private static final String TABLE_COLUMN_19 = "display_type";
    private static final String TABLE_COLUMN_20 = "_a_t";
    private static final String TABLE_COLUMN_21 = "year";
    private static final String TABLE_COLUMN_22 = "clicked";
    private static final String TABLE_COLUMN_23 = "isDownloadPlay";
    private static final String TABLE_COLUMN_24 = "errorCode";
    private static final String TABLE_COLUMN_25 = "f4vJsonUrl";
    private static final String TABLE_COLUMN_26 = "downloadWay";
    private static final String TABLE_COLUMN_27 = "downloadTime";
    private static final String TABLE_COLUMN_28 = "pps";
    private static final String TABLE_COLUMN_29 = "f4vSections";
    private static final String TABLE_COLUMN_30 = "_pc";
    private static final String TABLE_COLUMN_31 = "vid";
    private static final String TABLE_COLUMN_32 = "needdel";
    private static final String TABLE_COLUMN_33 = "auto";
    private static final String TABLE_COLUMN_34 = "playrc";
    private static final String TABLE_COLUMN_35 = "ctype";
    private static final String TABLE_COLUMN_36 = "sourceId";
    private static final String TABLE_COLUMN_37 = "vipVideo";
    private static final String TABLE_COLUMN_38 = "t_pano"; // 全景
    private static final String TABLE_COLUMN_39 = "t_3d"; // 3d
    private static final String TABLE_COLUMN_40 = "isDubi";
    private static final String TABLE_COLUMN_41 = "showDubi";
    private static final String TABLE_COLUMN_42 = "preImgUrl";
    private static final String TABLE_COLUMN_43 = "preImgRule";
    private static final String TABLE_COLUMN_44 = "preImgInterval";
    private static final String TABLE_COLUMN_45 = "plistId";
    private static final String TABLE_COLUMN_46 = "supportStar";
    private static final String TABLE_COLUMN_47 = "starInfo";
    private static final String TABLE_COLUMN_48 = "viptype";
    private static final String TABLE_COLUMN_49 = "payMark";

    private static final String TABLE_COLUMN_50 = "dl_cache_day";
    private static final String TABLE_COLUMN_51 = "dl_complete_time";

    private static final String TABLE_COLUMN_52 = "danmakuStateOnAdd";

    private static final String TABLE_COLUMN_53 = "logo_position";
    private static final String TABLE_COLUMN_54 = "logo_hidden";
    private static final String TABLE_COLUMN_55 = "cpt_r";
    private static final String TABLE_COLUMN_56 = "logo";

    private static final String TABLE_COLUMN_57 = "videoBizType";

    private static final String TABLE_COLUMN_58 = "rates";

    private static final String TABLE_COLUMN_59 = "unlock";

    private static final String TABLE_COLUMN_60 = "play_mode";

    private static final String TABLE_COLUMN_61 = "imgUrlState";

    private static final String TABLE_COLUMN_62 = "lid";
    private static final String TABLE_COLUMN_63 = "cf";
    private static final String TABLE_COLUMN_64 = "ct";
    private static final String TABLE_COLUMN_65 = "exJson";
    private static final String TABLE_COLUMN_66 = "audioVid";
    private static final String TABLE_COLUMN_67 = "isDolbyVision";
    private static final String TABLE_COLUMN_68 = "tail_start_point";
    private static final String TABLE_COLUMN_69 = "bullet_num";

    /**
     * Position in this array is the column index everywhere else. Every query passes this array as
     * its projection, so cursor2DownloadObject's getX(n) reads TABLE_COLUMNS[n], and
     * downloadObject2HashMap writes by the same indexes. A new column must be appended here and
     * added to CREATE_TABLE_SQL, to an onUpgrade step and to both mappers.
     */
    private static final String[] TABLE_COLUMNS = new String[]{TABLE_COLUMN_0, TABLE_COLUMN_1, TABLE_COLUMN_2,
            TABLE_COLUMN_3, TABLE_COLUMN_4, TABLE_COLUMN_5, TABLE_COLUMN_6, TABLE_COLUMN_7, TABLE_COLUMN_8,
            TABLE_COLUMN_9, TABLE_COLUMN_10, TABLE_COLUMN_11, TABLE_COLUMN_12, TABLE_COLUMN_13,
            TABLE_COLUMN_14, TABLE_COLUMN_15, TABLE_COLUMN_16, TABLE_COLUMN_17, TABLE_COLUMN_18, TABLE_COLUMN_19,
            TABLE_COLUMN_20, TABLE_COLUMN_21, TABLE_COLUMN_22, TABLE_COLUMN_23, TABLE_COLUMN_24, TABLE_COLUMN_25,
            TABLE_COLUMN_26, TABLE_COLUMN_27, TABLE_COLUMN_28, TABLE_COLUMN_29, TABLE_COLUMN_30, TABLE_COLUMN_31,
            TABLE_COLUMN_32, TABLE_COLUMN_33, TABLE_COLUMN_34, TABLE_COLUMN_35, TABLE_COLUMN_36, TABLE_COLUMN_37,
            TABLE_COLUMN_38, TABLE_COLUMN_39, TABLE_COLUMN_40, TABLE_COLUMN_41, TABLE_COLUMN_42, TABLE_COLUMN_43,
            TABLE_COLUMN_44, TABLE_COLUMN_45, TABLE_COLUMN_46, TABLE_COLUMN_47, TABLE_COLUMN_48, TABLE_COLUMN_49,
            TABLE_COLUMN_50, TABLE_COLUMN_51, TABLE_COLUMN_52, TABLE_COLUMN_53, TABLE_COLUMN_54, TABLE_COLUMN_55,
            TABLE_COLUMN_56, TABLE_COLUMN_57, TABLE_COLUMN_58, TABLE_COLUMN_59, TABLE_COLUMN_60, TABLE_COLUMN_61,
            TABLE_COLUMN_62, TABLE_COLUMN_63, TABLE_COLUMN_64, TABLE_COLUMN_65, TABLE_COLUMN_66, TABLE_COLUMN_67,
            TABLE_COLUMN_68, TABLE_COLUMN_69
    };
    private static final String INTEGER = " integer,";
    private static final String LONG = " long,";
    private static final String LONG_NOT_NULL = " long not null,";
    private static final String TEXT = " text,";
    private static final String TEXT_NOT_NULL = " text not null,";
    private static final String INT_NOT_NULL = " integer not null,";

    /**
     * Starts with a quote so it closes the quoted value before it, as in albumId='a' AND tvId='t'.
     */
    private static final String AND = "' AND ";
    /**
     * A newly created table gets its columns only from this statement, so it must list every
     * column that the onUpgrade steps add. Many columns are not null, which is why
     * downloadObject2HashMap replaces null strings with "" for those columns.
     */
    private static final String CREATE_TABLE_SQL = "create table download_tbl(id integer primary key autoincrement,"
            + "albumId text not null,tvId text not null,imgUrl text not null,fileName text not null,"
            + "fileSize long not null,text text not null,status integer not null,progress float not null,"
            + "downloadRequestUrl text not null,downloadFileDir text not null,promptCode integer not null,"
            + "fDownloadRequestUrl text not null,episode integer not null,videoDuration long not null,clm text,"
            + "cid integer not null,res_type integer not null,paused_reason integer,display_type integer,"
            + "_a_t text,year text," + "clicked integer,isDownloadPlay integer,errorCode text,f4vJsonUrl text,"
            + "downloadWay integer,downloadTime long,pps integer,f4vSections blob,_pc integer,vid text,"
            + "needdel integer,auto integer,playrc integer,ctype integer,sourceId text,vipVideo integer,"
            + "t_pano integer,t_3d integer,isDubi integer,showDubi integer,preImgUrl text,preImgRule text,"
            + "preImgInterval integer,plistId text,supportStar integer,starInfo text,viptype text,payMark text,"
            + "dl_cache_day text,dl_complete_time long," + "danmakuStateOnAdd integer,"
            + "logo_position integer,logo_hidden text,cpt_r integer,logo integer,"
            + "videoBizType integer,rates text,unlock integer,play_mode integer,imgUrlState integer"
            + ",lid text,cf text,ct text,exJson text,audioVid text," + "isDolbyVision integer,tail_start_point long,bullet_num integer);";

    /**
     * Used only to get the ContentResolver for each query, delete, update and insert.
     */
    private final Context mContext;
    /**
     * Index statements for cid, albumId, tvId, status and episode, run together with the create
     * statement in onCreate. albumId, tvId and episode are the columns the where clauses in this
     * class filter on.
     */
    private static String CREATE_INDEX_SQL = new StringBuffer().append(
            QiyiContentProvider.buildCreateIndexSql(TABLE_NAME, TABLE_COLUMNS[16]))
            .append(QiyiContentProvider.buildCreateIndexSql(TABLE_NAME, TABLE_COLUMNS[1]))
            .append(QiyiContentProvider.buildCreateIndexSql(TABLE_NAME, TABLE_COLUMNS[2]))
            .append(QiyiContentProvider.buildCreateIndexSql(TABLE_NAME, TABLE_COLUMNS[7]))
            .append(QiyiContentProvider.buildCreateIndexSql(TABLE_NAME, TABLE_COLUMNS[13])).toString();

    /**
     * Registers this adapter for download_tbl with QiyiContentProvider. That is the same table
     * name every uri in this class is built from.
     */
    public DownloadRecordOperatorExt(Context context) {
        mContext = context;
        QiyiContentProvider.register(context, TABLE_NAME, this);
    }

    /**
     * 把值中的单引号转义后再拼进 SQL 条件
     */
    private static String escapeSqlValue(Object value) {
        // Doubles each single quote so a value cannot end the quoted SQL literal it is put into.
        // For example O'Neil becomes O''Neil. A null value becomes the text null through
        // String.valueOf, so it matches a stored string and not SQL NULL.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * The cursor must already sit on a row, and its columns must follow TABLE_COLUMNS order,
     * because every field is read by index. Column names and field names differ in several places,
     * so the mapping follows position, not meaning. It mirrors downloadObject2HashMap, and any
     * change must be made in both.
     */
    public static DownloadObject cursor2DownloadObject(Cursor cursor) {
        DownloadObject downloadObject = new DownloadObject(cursor.getString(1), cursor.getString(2), "");
        downloadObject.dbId = cursor.getInt(0);
        downloadObject.imgUrl = StringUtils.toStr(cursor.getString(3), "");
        downloadObject.fileName = StringUtils.toStr(cursor.getString(4), "");
        downloadObject.fileSize = cursor.getLong(5);
        //text 列里用 "~" 分隔 text 和 subTitle，没有 "~" 时整列都是 text
        String text = StringUtils.toStr(cursor.getString(6), "");
        // The writer joins text and subTitle as text~subTitle. A ~ at index 0, or no ~ at all,
        // leaves the whole value as text. For example Ep1~Pilot gives text Ep1 and subTitle Pilot.
        // A later ~ stays inside subTitle, because only the first one splits.
        if (text == null || text.indexOf('~') <= 0) {
            downloadObject.text = text;
            downloadObject.subTitle = "";
        } else {
            downloadObject.text = text.substring(0, text.indexOf('~'));
            downloadObject.subTitle = text.substring(text.indexOf('~') + 1);
        }
        // The stored integer is used as an index into DownloadStatus.values(). The writer stores
        // status.ordinal(), so reordering that enum would change the meaning of every saved row.
        downloadObject.status = DownloadStatus.values()[StringUtils.toInt(cursor.getInt(7),
                DownloadStatus.WAITING.ordinal())];
        downloadObject.progress = cursor.getInt(8);
        downloadObject.downloadRequestUrl = StringUtils.toStr(cursor.getString(9), "");
        downloadObject.downloadFileDir = StringUtils.toStr(cursor.getString(10), "");
        downloadObject.quality = cursor.getInt(11);
        downloadObject.name = StringUtils.toStr(cursor.getString(12), "");
        downloadObject.episode = cursor.getInt(13);
        downloadObject.videoDuration = cursor.getLong(14);
        downloadObject.clm = cursor.getString(15);
        downloadObject.pageCount = cursor.getInt(16);
        downloadObject.resType = cursor.getInt(17);
        // downloadObject2HashMap puts the boolean autoDownload into this column, which SQLite
        // stores as 1 or 0, so only 1 reads back as true.
        downloadObject.autoDownload = cursor.getInt(18) == 1;
        // Same ordinal rule as status: the writer stores displayType.ordinal(), so the DisplayType
        // enum order must stay fixed.
        downloadObject.displayType = DownloadObject.DisplayType.values()[StringUtils.toInt(cursor.getInt(19),
                DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        downloadObject.aT = cursor.getString(20);
        downloadObject.year = cursor.getString(21);
        downloadObject.clicked = cursor.getInt(22);
        downloadObject.isSelected = (cursor.getInt(23) == 1);
        downloadObject.errorCode = cursor.getString(24);
        downloadObject.extraText = cursor.getString(25);
        downloadObject.downloadWay = cursor.getInt(26);
        downloadObject.createTime = cursor.getLong(27);
        // The blob comes from downloadObject.serialize() in the writer, and the object's own
        // deserialize turns it back.
        downloadObject.f4vSections = downloadObject.deserialize(cursor.getBlob(29));
        downloadObject.playCount = cursor.getInt(30);
        downloadObject.vid = cursor.getString(31);
        downloadObject.order = cursor.getInt(32);
        downloadObject.retryCount = cursor.getInt(33);
        downloadObject.playRc = (long) cursor.getLong(34);
        downloadObject.subOrder = cursor.getInt(35);
        downloadObject.subType = cursor.getString(36);
        downloadObject.bizFlag = cursor.getInt(37);
        downloadObject.videoIndex = cursor.getInt(38);
        downloadObject.downloadMode = cursor.getInt(39);
        downloadObject.isAutoPlay = (cursor.getInt(40) == 1);
        downloadObject.isHidden = (cursor.getInt(41) == 1);
        downloadObject.albumName = cursor.getString(42);
        downloadObject.albumTitle = cursor.getString(43);
        downloadObject.channelId = cursor.getInt(44);
        downloadObject.channelName = cursor.getString(45);
        downloadObject.isPaid = (cursor.getInt(46) == 1);
        downloadObject.paidInfo = cursor.getString(47);
        downloadObject.vipType = cursor.getString(48);
        downloadObject.payMark = cursor.getString(49);
        downloadObject.dlCacheDay = cursor.getString(50);
        downloadObject.dlCompleteTime = cursor.getLong(51);
        downloadObject.danmakuStateOnAdd = (cursor.getInt(52) == 1);
        downloadObject.logoPosition = cursor.getInt(53);
        downloadObject.logoHidden = cursor.getString(54);
        downloadObject.cptR = cursor.getInt(55);
        downloadObject.logo = cursor.getInt(56);
        downloadObject.videoBizType = cursor.getInt(57);
        downloadObject.videoFormat = cursor.getString(58);
        downloadObject.unlock = cursor.getInt(59);
        downloadObject.playMode = cursor.getInt(60);
        downloadObject.playState = cursor.getInt(61);
        downloadObject.extraStr1 = cursor.getString(62);
        downloadObject.extraStr2 = cursor.getString(63);
        downloadObject.extraStr3 = cursor.getString(64);
        downloadObject.extraStr4 = cursor.getString(65);
        downloadObject.extraStr5 = cursor.getString(66);
        downloadObject.isVisible = (cursor.getInt(67) == 1);
        downloadObject.extraLong = cursor.getLong(68);
        downloadObject.extraInt = cursor.getInt(69);
        return downloadObject;
    }

    /**
     * Each where string becomes one delete operation, and all of them go to the provider in a
     * single applyBatch call. Null varargs give an empty batch. Batch failures are only logged, so
     * callers cannot tell whether rows were removed.
     */
    private void deleteDownloadRecordByWhereCondition(String... whereString) {
        long begin = System.currentTimeMillis();

        ArrayList<ContentProviderOperation> operationList = new ArrayList<>();
        for (int i = 0; whereString != null && i < whereString.length; i++) {
            operationList.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withSelection(whereString[i], null).build());
        }

        ContentProviderResult[] results = null;
        try {
            results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operationList);
        } catch (OperationApplicationException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (RemoteException e) {
            ExceptionUtils.printStackTrace(e);
        }
        // The deleted row count is summed only for debug logging. When the batch failed, results
        // stays null and the count logged is 0.
        if (DebugLog.isDebug()) {
            int deletedNum = 0;
            if (results != null) {
                for (ContentProviderResult result : results) {
                    deletedNum += result.count.intValue();
                }
            }
            DebugLog.d(TAG, "delete task>>deletedNum:", deletedNum);
        }
        DebugLog.d(TAG, "deleteDownloadRecordByWhereCondition cost time:", System.currentTimeMillis() - begin);
    }

    /**
     * Builds the values for every column except id, which the table fills by autoincrement. The
     * same map serves inserts and updates, so an update rewrites every column, including albumId
     * and tvId.
     */
    private ContentValues downloadObject2HashMap(DownloadObject downloadObject) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(TABLE_COLUMNS[1], downloadObject.getAlbumId());
        contentValues.put(TABLE_COLUMNS[2], downloadObject.getTvId());
        // imgUrl is declared not null, so null becomes an empty string. The same pattern follows
        // for downloadRequestUrl, downloadFileDir and name.
        if (downloadObject.imgUrl != null) {
            contentValues.put(TABLE_COLUMNS[3], downloadObject.imgUrl);
        } else {
            contentValues.put(TABLE_COLUMNS[3], "");
        }

        //文件名去掉 ":"，并把 "/" 换成 "~"，避免改变文件路径的层级
        String fileName = "";
        if (!TextUtils.isEmpty(downloadObject.fileName)) {
            // Removes colons and turns slashes into ~, so the name cannot add directory levels
            // when getDownloadFilePath joins it to the directory. For example a/b:c is stored as
            // a~bc.
            fileName = downloadObject.fileName.replace(":", "").replaceAll("/", "~");
        }
        contentValues.put(TABLE_COLUMNS[4], fileName);

        contentValues.put(TABLE_COLUMNS[5], downloadObject.fileSize);
        //这里直接把subTitle插入到text里
        String text = downloadObject.text;
        // Appends the subtitle only when both parts are non-empty, text has no ~ after its first
        // character, and the two differ. For example text Ep1 with subTitle Pilot is stored as
        // Ep1~Pilot, while text A~B is stored unchanged. This is the format cursor2DownloadObject
        // splits on.
        if (!StringUtils.isEmpty(text) && !StringUtils.isEmpty(downloadObject.subTitle)
                && downloadObject.text.indexOf('~') <= 0 && !downloadObject.subTitle.equals(downloadObject.text)) {
            text += ("~" + downloadObject.subTitle);
        }
        if (text == null) {
            text = "";
        }
        contentValues.put(TABLE_COLUMNS[6], text);
        // Stored as the enum ordinal; cursor2DownloadObject indexes DownloadStatus.values() with
        // it.
        contentValues.put(TABLE_COLUMNS[7], downloadObject.status.ordinal());
        contentValues.put(TABLE_COLUMNS[8], downloadObject.progress);
        if (downloadObject.downloadRequestUrl != null) {
            contentValues.put(TABLE_COLUMNS[9], downloadObject.downloadRequestUrl);
        } else {
            contentValues.put(TABLE_COLUMNS[9], "");
        }
        if (downloadObject.downloadFileDir != null) {
            contentValues.put(TABLE_COLUMNS[10], downloadObject.downloadFileDir);
        } else {
            contentValues.put(TABLE_COLUMNS[10], "");
        }
        contentValues.put(TABLE_COLUMNS[11], downloadObject.quality);
        if (downloadObject.name != null) {
            contentValues.put(TABLE_COLUMNS[12], downloadObject.name);
        } else {
            contentValues.put(TABLE_COLUMNS[12], "");
        }
        contentValues.put(TABLE_COLUMNS[13], downloadObject.episode);
        contentValues.put(TABLE_COLUMNS[14], downloadObject.videoDuration);
        contentValues.put(TABLE_COLUMNS[15], downloadObject.clm);
        contentValues.put(TABLE_COLUMNS[16], downloadObject.pageCount);
        contentValues.put(TABLE_COLUMNS[17], downloadObject.resType);
        contentValues.put(TABLE_COLUMNS[18], downloadObject.autoDownload);
        contentValues.put(TABLE_COLUMNS[19], downloadObject.displayType.ordinal());
        contentValues.put(TABLE_COLUMNS[20], downloadObject.aT);
        contentValues.put(TABLE_COLUMNS[21], downloadObject.year);
        contentValues.put(TABLE_COLUMNS[22], downloadObject.clicked);
        // isSelected is stored as 1 or 0, and the reader treats only 1 as true.
        int downloadPlayState = 0;
        if (downloadObject.isSelected) {
            downloadPlayState = 1;
        } else {
            downloadPlayState = 0;
        }
        contentValues.put(TABLE_COLUMNS[23], downloadPlayState);
        contentValues.put(TABLE_COLUMNS[24], downloadObject.errorCode);
        contentValues.put(TABLE_COLUMNS[25], downloadObject.extraText);
        contentValues.put(TABLE_COLUMNS[26], downloadObject.downloadWay);
        contentValues.put(TABLE_COLUMNS[27], downloadObject.createTime);
        // This column is written as a constant 0 rather than from the object.
        contentValues.put(TABLE_COLUMNS[28], 0);
        // Serialized section data goes into the blob column, and deserialize reads it back on
        // load.
        contentValues.put(TABLE_COLUMNS[29], downloadObject.serialize());
        contentValues.put(TABLE_COLUMNS[30], downloadObject.playCount);
        contentValues.put(TABLE_COLUMNS[31], downloadObject.vid);
        contentValues.put(TABLE_COLUMNS[32], downloadObject.order);
        contentValues.put(TABLE_COLUMNS[33], downloadObject.retryCount);
        contentValues.put(TABLE_COLUMNS[34], downloadObject.playRc);
        contentValues.put(TABLE_COLUMNS[35], downloadObject.subOrder);
        contentValues.put(TABLE_COLUMNS[36], downloadObject.subType);
        contentValues.put(TABLE_COLUMNS[37], downloadObject.bizFlag);
        contentValues.put(TABLE_COLUMNS[38], downloadObject.videoIndex);
        contentValues.put(TABLE_COLUMNS[39], downloadObject.downloadMode);
        contentValues.put(TABLE_COLUMNS[40], downloadObject.isAutoPlay ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[41], downloadObject.isHidden ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[42], downloadObject.albumName);
        contentValues.put(TABLE_COLUMNS[43], downloadObject.albumTitle);
        contentValues.put(TABLE_COLUMNS[44], downloadObject.channelId);
        contentValues.put(TABLE_COLUMNS[45], downloadObject.channelName);
        contentValues.put(TABLE_COLUMNS[46], downloadObject.isPaid ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[47], downloadObject.paidInfo);
        contentValues.put(TABLE_COLUMNS[48], downloadObject.vipType);
        contentValues.put(TABLE_COLUMNS[49], downloadObject.payMark);
        contentValues.put(TABLE_COLUMNS[50], downloadObject.dlCacheDay);
        contentValues.put(TABLE_COLUMNS[51], downloadObject.dlCompleteTime);
        contentValues.put(TABLE_COLUMNS[52], downloadObject.danmakuStateOnAdd ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[53], downloadObject.logoPosition);
        contentValues.put(TABLE_COLUMNS[54], downloadObject.logoHidden);
        contentValues.put(TABLE_COLUMNS[55], downloadObject.cptR);
        contentValues.put(TABLE_COLUMNS[56], downloadObject.logo);
        contentValues.put(TABLE_COLUMNS[57], downloadObject.videoBizType);
        contentValues.put(TABLE_COLUMNS[58], downloadObject.videoFormat);
        contentValues.put(TABLE_COLUMNS[59], downloadObject.unlock);
        contentValues.put(TABLE_COLUMNS[60], downloadObject.playMode);
        contentValues.put(TABLE_COLUMNS[61], downloadObject.playState);
        contentValues.put(TABLE_COLUMNS[62], downloadObject.extraStr1);
        contentValues.put(TABLE_COLUMNS[63], downloadObject.extraStr2);
        contentValues.put(TABLE_COLUMNS[64], downloadObject.extraStr3);
        contentValues.put(TABLE_COLUMNS[65], downloadObject.extraStr4);
        contentValues.put(TABLE_COLUMNS[66], downloadObject.extraStr5);
        contentValues.put(TABLE_COLUMNS[67], downloadObject.isVisible ? 1 : 0);
        contentValues.put(TABLE_COLUMNS[68], downloadObject.extraLong);
        contentValues.put(TABLE_COLUMNS[69], downloadObject.extraInt);
        return contentValues;
    }

    /**
     * 拼接下载文件的路径
     */
    public static String getDownloadFilePath(String parentFilePath, String fileName) {
        // Joins the directory and the file name with a slash. For example /sdcard/dl and ep1.mp4
        // give /sdcard/dl/ep1.mp4. A null part is concatenated as the text null.
        return parentFilePath + ROOT_FILE_PATH + fileName;
    }

    /**
     * Returns the first matching row, or null when nothing matches or the query threw an
     * SQLException. The cursor is closed in all cases once it was opened.
     */
    private DownloadObject getDownloadObjectByWhereCondition(String whereString) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, whereString, null, null);
        } catch (SQLException e) {
            ExceptionUtils.printStackTrace(e);
        }
        DownloadObject downloadObject = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    downloadObject = cursor2DownloadObject(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return downloadObject;
    }

    /**
     * Like getDownloadObjectByWhereCondition, but a FINISHED record whose file is missing gives
     * null. Records in any other status are returned without a file check. The early return still
     * closes the cursor through the finally block.
     */
    private DownloadObject isFinishDownloadByWhereCondition(String whereString) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, whereString, null, null);
        } catch (SQLException e) {
            ExceptionUtils.printStackTrace(e);
        }
        DownloadObject downloadObject = null;
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    downloadObject = cursor2DownloadObject(cursor);

                    if (downloadObject.status == DownloadStatus.FINISHED) {
                        String path = DownloadRecordOperatorExt
                                .getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName);
                        // Only existence is checked here; unlike getFinishedVideoByTvid, a
                        // zero-length file still counts.
                        File file = null;
                        file = new File(path);
                        if (!file.exists()) {
                            return null;
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return downloadObject;
    }

    /**
     * Returns null when the query throws SQLException or NullPointerException, or when the
     * resolver returns null. The caller owns a returned cursor and must close it.
     */
    private Cursor queryAll() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(QiyiContentProvider.getTableUri(TABLE_NAME),
                    TABLE_COLUMNS, null, null, null);
        } catch (SQLException | NullPointerException e) {
            ExceptionUtils.printStackTrace(e);
        }
        return cursor;
    }

    private Cursor queryAllTryAgain() {
        // Waits 100 ms before the second attempt only when CableUtils reports it is not ready.
        // Otherwise it queries again at once, and only this one extra time.
        if (!CableUtils.isReady()) {
            SystemClock.sleep(100);
        }

        return queryAll();
    }

    /**
     * Deletes rows whose albumId and tvId pair matches an object in the list. The pairs are
     * grouped into where clauses of up to 500 pairs each, and all clauses are sent in one batch. A
     * null list does nothing.
     */
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> targetListObject) {
        if (targetListObject == null) {
            return;
        }

        // 每 500 条记录拼成一个删除条件
        int size = targetListObject.size();
        int split = 500;
        // Rounds the number of chunks up. For example 1201 objects give 1201 / 500 + 1 = 3 chunks,
        // covering [0,500), [500,1000) and [1000,1201). An empty list gives 0 chunks and an empty
        // batch.
        int count = size % split == 0 ? size / split : size / split + 1;
        DebugLog.d(TAG, "size:", size % split, " count:", count);
        String whereStr[] = new String[count];
        for (int countIndex = 0; countIndex < count; countIndex++) {
            int startIndex = countIndex * split;
            int endIndex = Math.min((countIndex * split) + split, size);
            int i = startIndex;
            StringBuilder sb = new StringBuilder();
            for (; i < endIndex; i++) {
                DownloadObject downloadObject = targetListObject.get(i);
                // Null entries add nothing to their clause. Each pair becomes (albumId='a' AND
                // tvId='t'), and the pairs are joined with OR.
                if (downloadObject != null) {
                    if (sb.length() > 0) {
                        sb.append(" OR ");
                    }
                    sb.append("(");
                    sb.append(TABLE_COLUMNS[1]);
                    sb.append("='");
                    sb.append(escapeSqlValue(downloadObject.getAlbumId()));
                    sb.append(AND);
                    sb.append(TABLE_COLUMNS[2]);
                    sb.append("='");
                    sb.append(escapeSqlValue(downloadObject.getTvId()));
                    sb.append("') ");
                }
            }
            whereStr[countIndex] = sb.toString();
        }
        deleteDownloadRecordByWhereCondition(whereStr);
    }

    /**
     * Loads every row. A failed first query is retried once through queryAllTryAgain. The result
     * is never null: when both attempts fail, the list is empty.
     */
    public List<DownloadObject> getDownloadRecordByAll() {
        long begin = System.currentTimeMillis();

        List<DownloadObject> downloadObjectList = new ArrayList<>();
        Cursor cursor = queryAll();
        if (cursor == null) {
            cursor = queryAllTryAgain();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    downloadObjectList.add(cursor2DownloadObject(cursor));
                }
            } finally {
                cursor.close();
            }
        }

        DebugLog.d(TAG, "getDownloadRecordByAll cost time:", System.currentTimeMillis() - begin);

        return downloadObjectList;
    }

    /**
     * Matches on tvId alone and takes the first row, whatever its status. It returns the record
     * only when its file exists and is longer than zero bytes; otherwise it returns null.
     */
    public DownloadObject getDownloadVideoByTvid(String tvid) {
        DownloadObject downloadObject = getDownloadObjectByWhereCondition(TABLE_COLUMNS[2] + "='"
                + escapeSqlValue(tvid) + "'");
        if (downloadObject != null) {
            String path = DownloadRecordOperatorExt.getDownloadFilePath(downloadObject.downloadFileDir,
                    downloadObject.fileName);
            File file = null;
            file = new File(path);
            if (!file.exists()) {
                return null;
            }

            if (file.length() > 0) {
                return downloadObject;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Matches albumId and episode, both compared as quoted strings. The file check applies only to
     * FINISHED records; see isFinishDownloadByWhereCondition.
     */
    public DownloadObject getFinishedVideoByAidEpisode(String aid, String episode) {
        return isFinishDownloadByWhereCondition(TABLE_COLUMNS[1] + "='" + escapeSqlValue(aid) + AND
                + TABLE_COLUMNS[13] + "='" + escapeSqlValue(episode) + "'");
    }

    /**
     * Matches albumId and tvId, with the same rule: a FINISHED record needs an existing file, and
     * other statuses are returned as found.
     */
    public DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        return isFinishDownloadByWhereCondition(TABLE_COLUMNS[1] + "='" + escapeSqlValue(aid) + AND
                + TABLE_COLUMNS[2] + "='" + escapeSqlValue(tvid) + "'");
    }

    /**
     * Stricter than getFinishedVideoByAidTvid: the first row for the tvid must be FINISHED and its
     * file must exist with a non-zero length. Otherwise the result is null.
     */
    public DownloadObject getFinishedVideoByTvid(String tvid) {
        DownloadObject downloadObject = getDownloadObjectByWhereCondition(TABLE_COLUMNS[2] + "='"
                + escapeSqlValue(tvid) + "'");
        if ((downloadObject != null) && (downloadObject.status == DownloadStatus.FINISHED)) {
            String path = DownloadRecordOperatorExt
                    .getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName);
            File file = null;
            file = new File(path);
            if (!file.exists()) {
                return null;
            }

            if (file.length() > 0) {
                return downloadObject;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Gives the DbTableAdapter a where clause that matches rows by the albumId and tvId values
     * being written. It is the same pair updateDownloadRecord and the delete method match on. The
     * values are escaped and embedded in the clause.
     */
    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return TABLE_COLUMNS[1] + "='" + escapeSqlValue(values.get(TABLE_COLUMNS[1])) + AND + TABLE_COLUMNS[2] + "='"
                + escapeSqlValue(values.get(TABLE_COLUMNS[2])) + "'";
    }

    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
        dbHelper.execSql(db, CREATE_TABLE_SQL, CREATE_INDEX_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion,
                          QiyiContentProvider.AppAdapter.BaseDBHelper dbHelper) {
        DebugLog.d(TAG, "onUpgrade:", oldVersion, " to ", newVersion);
        // ctype and vipVideo get DEFAULT -1 here, so existing rows read -1 for them. A table made
        // by CREATE_TABLE_SQL declares no default for these columns.
        if (oldVersion < 57) {
            try {
                DebugLog.log(TAG, "add column ctype sourceId");
                dbHelper.execSql(db, "alter table download_tbl add column ctype integer " + "DEFAULT -1");
                dbHelper.execSql(db, "alter table download_tbl add column sourceId text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 65) {
            try {
                DebugLog.log(TAG, "add column vipVideo");
                dbHelper.execSql(db, "alter table download_tbl add column vipVideo integer " + "DEFAULT -1");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 66) {
            try {
                DebugLog.log(TAG, "add column isDubi");
                dbHelper.execSql(db, "alter table download_tbl add column t_pano integer");
                dbHelper.execSql(db, "alter table download_tbl add column t_3d integer");
                dbHelper.execSql(db, "alter table download_tbl add column isDubi integer");
                dbHelper.execSql(db, "alter table download_tbl add column showDubi integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        try {
            // In a special build this step also runs when upgrading from exactly version 67, not
            // only from versions below it.
            if (oldVersion < 67
                    || (QYProperties.isSpecialBuild() && oldVersion <= 67)) {
                DebugLog.log(TAG, "add column preImgUrl");
                dbHelper.execSql(db, "alter table download_tbl add column preImgUrl text");
                dbHelper.execSql(db, "alter table download_tbl add column preImgRule text");
                dbHelper.execSql(db, "alter table download_tbl add column preImgInterval integer");
            }
        } catch (SQLException sqe) {
            ExceptionUtils.printStackTrace(sqe);
        }
        if (oldVersion < 69) {
            try {
                DebugLog.log(TAG, "add column plistId");
                dbHelper.execSql(db, "alter table download_tbl add column plistId text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 72) {
            try {
                DebugLog.log(TAG, "add column supportStar");
                dbHelper.execSql(db, "alter table download_tbl add column supportStar integer");
                dbHelper.execSql(db, "alter table download_tbl add column starInfo text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 73) {
            try {
                DebugLog.log(TAG, "add column viptype");
                dbHelper.execSql(db, "alter table download_tbl add column viptype text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 74) {
            try {
                DebugLog.log(TAG, "add column payMark");
                dbHelper.execSql(db, "alter table download_tbl add column payMark text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 78) {
            try {
                DebugLog.log(TAG, "add column dl_cache_day");
                dbHelper.execSql(db, "alter table download_tbl add column dl_cache_day text");
                dbHelper.execSql(db, "alter table download_tbl add column dl_complete_time long");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 81) {
            try {
                DebugLog.log(TAG, "add column danmakuStateOnAdd");
                dbHelper.execSql(db, "alter table download_tbl add column danmakuStateOnAdd integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 82) {
            try {
                DebugLog.log(TAG, "add column logo_position");
                dbHelper.execSql(db, "alter table download_tbl add column logo_position integer");
                dbHelper.execSql(db, "alter table download_tbl add column logo_hidden text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 84) {
            try {
                DebugLog.log(TAG, "add column cpt_r");
                dbHelper.execSql(db, "alter table download_tbl add column cpt_r integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 85) {
            try {
                DebugLog.log(TAG, "add column logo");
                dbHelper.execSql(db, "alter table download_tbl add column logo integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 89) {
            try {
                DebugLog.log(TAG, "add column videoBizType");
                dbHelper.execSql(db, "alter table download_tbl add column videoBizType integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 91) {
            try {
                DebugLog.log(TAG, "add column rates");
                dbHelper.execSql(db, "alter table download_tbl add column rates text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }
        if (oldVersion < 92) {
            try {
                DebugLog.log(TAG, "add column unlock");
                dbHelper.execSql(db, "alter table download_tbl add column unlock integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

        if (oldVersion < 96) {
            try {
                DebugLog.log(TAG, "add column play_mode");
                dbHelper.execSql(db, "alter table download_tbl add column play_mode integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

        if (oldVersion < 99) {
            try {
                DebugLog.log(TAG, "add column imgUrlState");
                dbHelper.execSql(db, "alter table download_tbl add column imgUrlState integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

        // Adds five text columns in one step; if lid fails to add, the other four are skipped too.
        if (oldVersion < 102) {
            try {
                DebugLog.log(TAG, "add column audioVid");
                dbHelper.execSql(db, "alter table download_tbl add column lid text");
                dbHelper.execSql(db, "alter table download_tbl add column cf text");
                dbHelper.execSql(db, "alter table download_tbl add column ct text");
                dbHelper.execSql(db, "alter table download_tbl add column exJson text");
                dbHelper.execSql(db, "alter table download_tbl add column audioVid text");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

        if (oldVersion < 105) {
            try {
                DebugLog.log(TAG, "add column isDolbyVision");
                dbHelper.execSql(db, "alter table download_tbl add column isDolbyVision integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

        if (oldVersion < 106) {
            try {
                DebugLog.log(TAG, "add column tail_start_point");
                dbHelper.execSql(db, "alter table download_tbl add column tail_start_point long");
                dbHelper.execSql(db, "alter table download_tbl add column bullet_num integer");
            } catch (SQLException sqe) {
                ExceptionUtils.printStackTrace(sqe);
            }
        }

    }

    /**
     * Issues one update per object, each matching albumId and tvId, and returns the total rows
     * changed across the batch. For example, if two rows share a pair, that object adds 2. A null
     * or empty list, or a failed batch, returns 0.
     */
    public int updateDownloadRecord(List<DownloadObject> downloadObjectList) {
        long begin = System.currentTimeMillis();

        int result = 0;
        if ((downloadObjectList != null) && (downloadObjectList.size() != 0)) {
            ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
            for (DownloadObject downloadObject : downloadObjectList) {
                // Rows are found by the object's own albumId and tvId, escaped the same way as the
                // delete clauses.
                String selection = TABLE_COLUMNS[1] + "='" + escapeSqlValue(downloadObject.getAlbumId()) + AND
                        + TABLE_COLUMNS[2] + "='" + escapeSqlValue(downloadObject.getTvId()) + "'";
                contentProviderOperations.add(ContentProviderOperation
                        .newUpdate(QiyiContentProvider.getTableUri(TABLE_NAME)).withSelection(selection, null)
                        .withValues(downloadObject2HashMap(downloadObject)).build());
            }
            try {
                ContentProviderResult[] results = mContext.getContentResolver()
                        .applyBatch(QiyiContentProvider.AUTHORITY, contentProviderOperations);
                for (ContentProviderResult contentProviderResult : results) {
                    result += contentProviderResult.count.intValue();
                }
            } catch (OperationApplicationException e) {
                ExceptionUtils.printStackTrace(e);
            } catch (RemoteException e) {
                ExceptionUtils.printStackTrace(e);
            }
            DebugLog.d(TAG, "update task>>insertNum:", result);
            DebugLog.d(TAG, "updateDownloadRecord cost time:", System.currentTimeMillis() - begin);
        }

        return result;
    }

    /**
     * Builds one insert per object, with no update step, and sends them in one batch. The list
     * must not be null, since the for-each loop dereferences it. The return value is the number of
     * inserts that produced a row id.
     */
    public int updateOrAddDownloadRecord(List<DownloadObject> downloadObjectList) {
        long begin = System.currentTimeMillis();

        /** 批量方式操作数据库 */
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<>();
        for (DownloadObject object : downloadObjectList) {
            contentProviderOperations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri(TABLE_NAME))
                    .withValues(downloadObject2HashMap(object)).build());
        }

        ContentProviderResult[] results = null;
        try {
            results = mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, contentProviderOperations);
        } catch (OperationApplicationException e) {
            ExceptionUtils.printStackTrace(e);
        } catch (RemoteException e) {
            ExceptionUtils.printStackTrace(e);
        }

        int insertNum = 0;
        if (results != null) {
            for (ContentProviderResult result : results) {
                // An insert counts as successful when its returned uri ends in a row id other than
                // -1. When the batch throws, results stays null and the count is 0.
                if (ContentUris.parseId(result.uri) != -1) {
                    insertNum++;
                }
            }
        }
        DebugLog.d(TAG, "add task>>insertNum:", insertNum);

        DebugLog.d(TAG, "updateOrAddDownloadRecord cost time:", System.currentTimeMillis() - begin);
        return insertNum;
    }

    @Override
    public boolean endRegister() {
        return false;
    }
}

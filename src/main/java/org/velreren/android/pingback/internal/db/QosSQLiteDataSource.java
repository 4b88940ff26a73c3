/*
 * Stores QoS records as rows behind a content provider URI, writing start and end times plus the
 * record's JSON, and rebuilding records from the JSON column when reading. A loaded record carries
 * its row id in dbId, and delete later uses that id to target the same row; a record whose dbId is
 * -1 is left alone. Database and argument failures are reported through the base class. Other
 * runtime errors are rethrown in debug builds and only logged otherwise.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosData;

/**
 * Sqlite implementation of QosDataSource.
 */
public class QosSQLiteDataSource extends BaseSQLiteDataSource implements QosDataSource {
    private static final String TAG = "PingbackManager.QosSQLiteDataSource";

    /**
     * Only the id, start time and JSON are read back, because readQosData rebuilds each record
     * from the JSON column alone; end_time is written but not queried.
     */
    private static final String[] PROJECTION = {
            "_id",
            "start_time",
            "content_json"
    };

    QosSQLiteDataSource(Context context) {
        super(context);
    }

    private ContentValues buildContentValues(QosData qosData) {
        ContentValues cv = new ContentValues();
        cv.put("start_time", qosData.getStartTime());
        cv.put("end_time", qosData.getEndTime());
        cv.put("content_json", qosData.toJson());

        return cv;
    }

    public void delete(QosData qosData) {
        if (qosData == null) {
            return;
        }

        // -1 marks a record with no known row, so no delete is issued.
        if (qosData.dbId == -1) {
            return;
        }

        try {
            context.getContentResolver().delete(contentUri, "_id=?",
                    new String[]{String.valueOf(qosData.dbId)});
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportError(ex, "PM_DB_delete_qos_data", "");
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            if (PingbackLog.isDebug()) {
                throw ex;
            } else {
                PingbackLog.e(TAG, ex);
            }
        }
    }

    public long insert(QosData qosData) {
        if (qosData == null) {
            return -1;
        }

        // Disabled storage returns -1, the same value a failed insert returns.
        if (!enabled) {
            return -1;
        }

        ContentValues cv = buildContentValues(qosData);

        long id = -1;
        try {
            Uri uri = context.getContentResolver().insert(contentUri, cv);
            if (uri != null) {
                // parseId reads the trailing numeric segment of the returned URI, so a URI ending
                // in /17 gives 17; a null URI leaves id at -1.
                id = ContentUris.parseId(uri);
            }
            PingbackLog.d(TAG, "QosData saved with id: ", id);
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportError(ex, "PM_db_insert_failure", String.valueOf(qosData));
        } catch (RuntimeException | ExceptionInInitializerError ex) {
            if (PingbackLog.isDebug()) {
                throw ex;
            } else {
                PingbackLog.e(TAG, ex);
            }
        }

        return id;
    }

    public List<QosData> loadAll() {
        Cursor c = null;
        List<QosData> qosDataList = new ArrayList<>();
        try {
            // Oldest first by start time; a null cursor yields an empty list rather than null.
            c = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    "start_time ASC");
            if (c != null) {
                while (c.moveToNext()) {
                    QosData qosData = readQosData(c);
                    // Rows whose JSON cannot be turned into a record are skipped instead of
                    // failing the whole load.
                    if (qosData != null) {
                        qosDataList.add(qosData);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException ex) {
            reportError(ex, "PM_DB_load_qos_data", "");
        }  catch (RuntimeException | ExceptionInInitializerError ex) {
            if (PingbackLog.isDebug()) {
                throw ex;
            } else {
                PingbackLog.e(TAG, ex);
            }
        } finally {
            // Runs on every path, including a debug rethrow, so the cursor is always released.
            closeQuietly(c);
        }

        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "loaded QosData: ", qosDataList.size(), " QosData");
        }
        return qosDataList;
    }

    private QosData readQosData(Cursor c) {
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; that
            // exception is caught below and the row is treated as unreadable.
            long id = readLong(c, c.getColumnIndexOrThrow("_id"), -1L);
            String json = readString(c, c.getColumnIndexOrThrow("content_json"), "");
            QosData qosData = QosData.fromJson(json);
            if (qosData != null) {
                qosData.dbId = id;
                return qosData;
            }

            return null;
        } catch (IllegalArgumentException ex) {
            PingbackLog.e(TAG, ex);
        }

        return null;
    }

    @Override
    protected String getTableName() {
        return "pingback_qos_data";
    }
}

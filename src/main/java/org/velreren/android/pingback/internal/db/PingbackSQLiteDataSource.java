/*
 * Stores, reads and deletes Pingback records in the pingback_storage table through the content
 * resolver at contentUri rather than through a database handle. Each pingback is written as index
 * columns (uuid, state, type, target_timestamp) plus the whole object serialized into the object
 * blob. Reads deserialize that blob and copy _id and state back onto the object. WHERE text is
 * built by hand from numbers and escaped uuids, and rows whose blob cannot be turned back into a
 * Pingback are collected and then deleted by uuid once the cursor is closed. Each insert, delete,
 * count and query method returns zero or an empty list when enabled is false, and saved and
 * deleted row counts go to QosMonitor.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.internal.logger.PingbackLog;
import org.velreren.android.pingback.internal.qos.QosMonitor;

class PingbackSQLiteDataSource extends BaseSQLiteDataSource
        implements PingbackDataSource {

    private static final String TAG = "PingbackManager.PingbackSQLiteDataSource";

    /**
     * Projection used by every query here; readPingback looks each column up by name, so the order
     * of this array does not matter to it.
     */
    private static final String[] columns = {
            "_id",
            "uuid",
            "state",
            "type",
            "target_timestamp",
            "object"
    };

    PingbackSQLiteDataSource(Context context) {
        super(context);
    }

    /**
     * Sends every insert in one applyBatch call and counts the results whose URI parses to a
     * non-negative row id, so three results whose URIs end in 5, 6 and 7 give 3. After a caught
     * failure results stays null, 0 is returned and nothing is reported to QosMonitor.
     */
    @Override
    public int insertAll(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }
        if (pingbacks == null || pingbacks.isEmpty()) {
            return 0;
        }
        int expectedNum = pingbacks.size();
        ArrayList<ContentProviderOperation> operations = new ArrayList<>(expectedNum);
        for (Pingback pingback : pingbacks) {
            operations.add(ContentProviderOperation.newInsert(contentUri)
                    .withValues(toContentValues(pingback))
                    .build());
        }
        ContentProviderResult[] results = null;
        try {
            results = context.getContentResolver()
                    .applyBatch(PingbackContentProvider.AUTHORITY, operations);
        } catch (SQLException | IllegalArgumentException | RemoteException | OperationApplicationException e) {
            reportError(e, "PM_db_insert_multiple_failure", pingbacks);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            // This catch comes after the narrower one, so SQLException and
            // IllegalArgumentException go to reportError, while any other runtime failure is
            // rethrown in debug builds and only logged otherwise.
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        }
        if (results == null) {
            return 0;
        }
        int count = 0;
        for (ContentProviderResult result : results) {
            long id = getIdFromUri(result.uri);
            if (id >= 0) {
                count += 1;
            }
        }
        if (count > 0) {
            QosMonitor.getInstance().onDbSave(count);
        }
        return count;
    }

    /**
     * Returns the row id parsed from the inserted URI, or -1 when the insert failed or the URI has
     * no numeric id. A null pingback or a disabled source returns 0 instead.
     */
    @Override
    public long insertOne(Pingback pingback) {
        if (pingback == null) {
            return 0;
        }
        if (!enabled) {
            return 0;
        }
        long id = -1;
        ContentValues values = toContentValues(pingback);
        Uri stored = null;
        try {
            stored = context.getContentResolver().insert(contentUri, values);
        } catch (SQLException | IllegalArgumentException e) {
            reportError(e, "PM_db_insert_failure", String.valueOf(pingback));
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        }
        if (stored != null) {
            id = getIdFromUri(stored);
            PingbackLog.log(TAG, "Pingback inserted with id: ", id);
            if (id >= 0) {
                QosMonitor.getInstance().onDbSave(1);
            }
        }
        return id;
    }

    /**
     * Deletes every row whose uuid is in the list with a single IN clause. The read methods use it
     * to purge rows whose blob could not be deserialized.
     */
    public int deleteByUuids(List<String> uuids) {
        if (!enabled) {
            return 0;
        }
        if (uuids != null && !uuids.isEmpty()) {
            String[] params = new String[uuids.size()];
            int i = 0;
            for (String uuid : uuids) {
                if (uuid == null) {
                    continue;
                }
                // sqlEscapeString wraps the value in single quotes and doubles any inner quote, so
                // ab'c becomes 'ab''c' and can go straight into the IN list.
                params[i] = DatabaseUtils.sqlEscapeString(uuid);
                i += 1;
            }
            return deleteWhere("uuid" + " IN (" + TextUtils.join(",", params) + ")");
        }
        return 0;
    }

    /**
     * Deletes by uuid, not by _id. Null entries are skipped. Entries whose id is -1 are removed
     * from the caller's list, which must therefore be modifiable whenever it holds such an entry,
     * and they are not deleted. If nothing is left, 0 is returned without a database call.
     */
    @Override
    public int deletePingbacks(List<Pingback> pingbacks) {
        if (!enabled) {
            return 0;
        }
        if (pingbacks != null && !pingbacks.isEmpty()) {
            List<String> params = new ArrayList<>(pingbacks.size());
            for (Iterator<Pingback> iterator = pingbacks.iterator(); iterator.hasNext(); ) {
                Pingback pingback = iterator.next();
                if (pingback == null) {
                    continue;
                }
                if (pingback.getId() == -1L) {
                    iterator.remove();
                    continue;
                }
                params.add(DatabaseUtils.sqlEscapeString(String.valueOf(pingback.getUuidString())));
            }
            if (params.isEmpty()) {
                return 0;
            }
            return deleteWhere("uuid" + " IN (" + TextUtils.join(",", params) + ")");
        }
        return 0;
    }

    /**
     * Deletes the row whose uuid matches and returns the affected count. That count is passed to
     * QosMonitor.onDbDelete even when it is 0 after a caught failure.
     */
    @Override
    public int deleteOne(Pingback pingback) {
        if (!enabled) {
            return 0;
        }
        if (pingback == null || pingback.getUuid() == null) {
            return 0;
        }
        StringBuilder where = new StringBuilder()
                .append("uuid")
                .append("=")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(pingback.getUuidString())));
        int affected = 0;
        try {
            affected = context.getContentResolver().delete(contentUri, where.toString(), null);
        } catch (SQLException | IllegalArgumentException e) {
            reportError(e, "PM_db_deleteOne_failure", pingback);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        }
        QosMonitor.getInstance().onDbDelete(affected);
        if (PingbackLog.isDebug()) {
            PingbackLog.log(TAG, "deleteOne, affected: ",
                    affected, ", uuid: ", pingback.getUuidString());
        }
        return affected;
    }

    /**
     * A negative type or state drops that filter, and with both negative the selection is empty,
     * so every row is counted. For type 2 and state 0 the selection is state=0 AND type=2, and the
     * result is the matching cursor's row count.
     */
    public int countPingbacks(int type, int state) {
        if (!enabled) {
            return 0;
        }
        StringBuilder where = new StringBuilder();
        if (state >= 0) {
            where.append("state")
                    .append("=")
                    .append(state);
        }
        if (type >= 0) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("type")
                    .append("=")
                    .append(type);
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    contentUri, columns, where.toString(), null, null);
            if (cursor != null) {
                return cursor.getCount();
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getPingbacks", "Failed");
            return 0;
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        } finally {
            // Runs on every path, including the return inside the try, so the cursor is released
            // only after its count has been read.
            closeQuietly(cursor);
        }
        return 0;
    }

    /**
     * Shared by both bulk deletes. str becomes the selection verbatim, so callers must pass values
     * that are already escaped. The affected count, or 0 after a caught failure, is reported to
     * QosMonitor.
     */
    private int deleteWhere(String str) {
        int affected = 0;
        try {
            affected = context.getContentResolver().delete(contentUri, str, null);
        } catch (SQLException | IllegalArgumentException e) {
            reportError(e, "PM_db_delete_failure", str);
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        }
        QosMonitor.getInstance().onDbDelete(affected);
        if (PingbackLog.isDebug()) {
            PingbackLog.log(TAG, "deleteAll, affected: ", affected, " Where: ", str);
        }
        return affected;
    }

    /**
     * Loads every pingback whose type is not 0, plus type-0 ones scheduled at or before
     * oldestTimestamp when that is positive. For oldestTimestamp 1000 and limit 50 the selection
     * is type<>0 OR (type=0 AND target_timestamp<=1000), ordered target_timestamp DESC LIMIT 50.
     * For oldestTimestamp 0 it is just type<>0, ordered newest _id first.
     */
    @Override
    public List<Pingback> getAllForStart(long oldestTimestamp, int limit) {
        List<Pingback> pingbacks = new ArrayList<>();
        if (!enabled) {
            return pingbacks;
        }
        StringBuilder whereClause = new StringBuilder();
        whereClause.append("type")
                .append("<>")
                .append(0);
        String sort;
        if (oldestTimestamp > 0) {
            whereClause.append(" OR (")
                    .append("type")
                    .append("=").append(0)
                    .append(" AND ")
                    .append("target_timestamp")
                    .append("<=")
                    .append(oldestTimestamp)
                    .append(")");
            sort = "target_timestamp DESC";
        } else {
            sort = "_id DESC";
        }
        // This ContentResolver.query form has no limit argument, so the limit travels on the end
        // of the sort order text.
        if (limit > 0) {
            sort = sort + " LIMIT " + limit;
        }
        Cursor cursor = null;
        List<String> invalidIds = null;
        try {
            cursor = context.getContentResolver().query(
                    contentUri,
                    columns,
                    whereClause.toString(),
                    null,
                    sort);
            if (cursor != null) {
                invalidIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Pingback pingback = readPingback(cursor, invalidIds);
                    if (pingback != null) {
                        pingbacks.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getAllForStart",
                    String.format(Locale.SIMPLIFIED_CHINESE, "getAllForStart: limit: %d, targetTime: %d", limit, oldestTimestamp));
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        } finally {
            closeQuietly(cursor);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "getAllForStart: ", pingbacks.size(), " pingbacks");
        }
        // The purge runs only after finally has closed the cursor. invalidIds stays null when the
        // query throws or returns no cursor, and then no purge happens.
        if (invalidIds != null && !invalidIds.isEmpty()) {
            int failed = deleteByUuids(invalidIds);
            PingbackLog.d(TAG, "Failed to convert persistent Pingback: ",
                    String.valueOf(invalidIds.size()), "; Deleted ", String.valueOf(failed));
        }
        return pingbacks;
    }

    /**
     * Requests type-0, state-0 rows at or before oldestTimestamp, with Integer.MAX_VALUE as the
     * limit.
     */
    @Override
    public List<Pingback> getPendingBefore(long oldestTimestamp) {
        return getPending(0, Integer.MAX_VALUE, oldestTimestamp, 0);
    }

    /**
     * A zero timestamp drops the time filter, so this returns state-0 rows of the type, newest _id
     * first.
     */
    @Override
    public List<Pingback> getPendingByType(int type, int limit) {
        return getPending(type, limit, 0, 0);
    }

    @Override
    public List<Pingback> getPendingByTypeBefore(int type, int limit, long oldestTimestamp) {
        return getPending(type, limit, oldestTimestamp, 0);
    }

    /**
     * Joins with AND the filters that apply: state and type when non-negative, and
     * target_timestamp<=oldestTimestamp when that is positive. For type 1, limit 20,
     * oldestTimestamp 500 and state 0 the query is state=0 AND type=1 AND target_timestamp<=500,
     * ordered target_timestamp DESC LIMIT 20. Rows that fail to decode are purged afterwards, as
     * in getAllForStart.
     */
    public List<Pingback> getPending(int type, int limit, long oldestTimestamp, int state) {
        List<Pingback> pingbacks = new ArrayList<>();
        if (!enabled) {
            return pingbacks;
        }
        StringBuilder whereClause = new StringBuilder();
        if (state >= 0) {
            whereClause.append("state")
                    .append("=")
                    .append(state);
        }
        if (type >= 0) {
            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append("type")
                    .append("=")
                    .append(type);
        }
        String sort;
        if (oldestTimestamp > 0) {
            if (whereClause.length() > 0) {
                whereClause.append(" AND ");
            }
            whereClause.append("target_timestamp")
                    .append("<=")
                    .append(oldestTimestamp);
            sort = "target_timestamp DESC";
        } else {
            sort = "_id DESC";
        }
        if (limit > 0) {
            sort = sort + " LIMIT " + limit;
        }
        Cursor cursor = null;
        List<String> invalidIds = null;
        try {
            cursor = context.getContentResolver().query(
                    contentUri,
                    columns,
                    whereClause.toString(),
                    null,
                    sort);
            if (cursor != null) {
                invalidIds = new ArrayList<>();
                while (cursor.moveToNext()) {
                    Pingback pingback = readPingback(cursor, invalidIds);
                    if (pingback != null) {
                        pingbacks.add(pingback);
                    }
                }
            }
        } catch (SQLException | IllegalArgumentException | IllegalStateException e) {
            reportError(e, "PM_db_getPingbacks",
                    String.format(Locale.SIMPLIFIED_CHINESE, "type: %d, limit: %d, targetTime: %d", type, limit, oldestTimestamp));
        } catch (RuntimeException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            } else {
                PingbackLog.logException(TAG, e);
            }
        } finally {
            closeQuietly(cursor);
        }
        if (PingbackLog.isDebug()) {
            PingbackLog.d(TAG, "getPending: ", pingbacks.size(), " pingbacks");
        }
        if (invalidIds != null && !invalidIds.isEmpty()) {
            int failed = deleteByUuids(invalidIds);
            PingbackLog.d(TAG, "Failed to convert persistent Pingback: ",
                    String.valueOf(invalidIds.size()), "; Deleted ", String.valueOf(failed));
        }
        return pingbacks;
    }

    // Rows whose stored object can't be deserialized have their uuid collected into invalidIds
    private Pingback readPingback(Cursor cursor, List<String> invalidIds) {
        // A null blob returns null before the uuid is read, so such a row is skipped but not
        // queued for deletion.
        byte[] pingbackObj = readBlob(cursor, cursor.getColumnIndexOrThrow("object"));
        if (pingbackObj == null) {
            return null;
        }
        Pingback pingback = null;
        try {
            pingback = (Pingback) ObjectUtils.toObject(pingbackObj);
            long id = readLong(cursor, cursor.getColumnIndexOrThrow("_id"), -1L);
            int state = readInt(cursor, cursor.getColumnIndexOrThrow("state"), -1);
            if (pingback != null) {
                // _id and state come from the table columns rather than the blob, so the stored
                // row's values replace whatever was serialized. -1 is the default handed to the
                // readers for each.
                pingback.setId(id);
                pingback.setStatus(state);
                // The uuid column is used only to fill in a uuid the deserialized object lacks.
                if (pingback.getUuid() == null) {
                    pingback.setUuid(readString(cursor, cursor.getColumnIndexOrThrow("uuid"), ""));
                }
                return pingback;
            } else {
                if (invalidIds != null) {
                    String uuid = readString(cursor, cursor.getColumnIndexOrThrow("uuid"), "");
                    if (!TextUtils.isEmpty(uuid)) {
                        invalidIds.add(uuid);
                    }
                }
            }
        } catch (IllegalArgumentException | ExceptionInInitializerError e) {
            if (PingbackLog.isDebug()) {
                throw e;
            }
        }
        return pingback;
    }

    /**
     * Counts state-0 rows of the given type; a negative type counts state-0 rows of every type.
     */
    @Override
    public int countByState(int type) {
        return countPingbacks(type, 0);
    }

    @Override
    protected String getTableName() {
        return "pingback_storage";
    }

    /**
     * _id is put only for a stored pingback; for a new one it is left out, so the INTEGER PRIMARY
     * KEY column gets a fresh value. type holds the send policy and target_timestamp the schedule
     * time, which the queries above filter and sort on.
     */
    private static ContentValues toContentValues(Pingback pingback) {
        ContentValues values = new ContentValues();
        if (pingback.isStored()) {
            values.put("_id", pingback.getId());
        }
        values.put("uuid", pingback.getUuidString());
        values.put("state", pingback.getStatus());
        values.put("type", pingback.getSendPolicy());
        values.put("target_timestamp", pingback.getScheduleTime());
        values.put("object", ObjectUtils.toBytes(pingback));
        return values;
    }

    /**
     * Returns -1 for a null URI, for one with no last path segment, and for one whose last segment
     * is not a number. parseId throws on a non-numeric segment or an opaque URI, which is why
     * those two exceptions are caught.
     */
    private static long getIdFromUri(Uri stored) {
        if (stored == null) return -1L;
        long id = -1L;
        try {
            id = ContentUris.parseId(stored);
        } catch (UnsupportedOperationException | NumberFormatException ignored) {
        }
        return id;
    }

}

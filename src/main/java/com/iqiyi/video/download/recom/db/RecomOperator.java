/*
 * Maps RecomBean objects to rows of the recom table and reads and writes them through the
 * context's ContentResolver at RecomContentProvider URIs. Reads run one query and convert each
 * cursor row in TABLE_COLUMNS order. Writes build one ContentProviderOperation per bean and apply
 * them as a single batch. Failures are printed and swallowed, so callers get an empty list, null
 * or a count of 0 instead of an exception.
 */
package com.iqiyi.video.download.recom.db;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.iqiyi.video.download.filedownload.utils.DlException;
import com.iqiyi.video.download.recom.db.bean.RecomBean;

import java.util.ArrayList;
import java.util.List;

public class RecomOperator {

	public static final String TAG = "RecommendController";

	public static final String TABLE_NAME = "recom";

	/**
	 * Order matters: query uses this array as its projection, and cursorToObject reads indexes 0
	 * to 3 in the same order.
	 */
	protected static final String[] TABLE_COLUMNS = { "bizId", "bizName", "bizClick", "bizTime" };

	/**
	 * bizId is the primary key, so the table holds one row per plugin.
	 */
	protected static final String CREATE_RECOM_TABLE = "create table recom(" 
			+ TABLE_COLUMNS[0] + " integer primary key ," 
			+ TABLE_COLUMNS[1] + " text not null," 
			+ TABLE_COLUMNS[2] + " integer," 
			+ TABLE_COLUMNS[3] + " long" + ");";

	private final Context context;

	public RecomOperator(final Context context) {
		this.context = context;
	}

	/**
	 * Expects a cursor positioned on a row whose columns follow TABLE_COLUMNS.
	 */
	public static RecomBean cursorToObject(final Cursor cursor) {
		RecomBean bean = new RecomBean();
		bean.setBizId(cursor.getInt(0));
		bean.setBizName(cursor.getString(1));
		bean.setBizClick(cursor.getInt(2));
		bean.setBizTime(cursor.getLong(3));
		return bean;
	}

	private ContentValues toContentValues(final RecomBean bean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TABLE_COLUMNS[0], bean.getBizId());
		initialValues.put(TABLE_COLUMNS[1], bean.getBizName());
		initialValues.put(TABLE_COLUMNS[2], bean.getBizClick());
		initialValues.put(TABLE_COLUMNS[3], bean.getBizTime());
		return initialValues;
	}

	public List<RecomBean> query(final String selection, final String[] selectionArgs, final String orderby) {
		System.currentTimeMillis();
		List<RecomBean> list = new ArrayList<RecomBean>();
		Cursor cursor = null;
		try {
			// If the provider throws or returns no cursor, the method returns an empty list.
			cursor = context.getContentResolver().query(RecomContentProvider.createUri(TABLE_NAME), TABLE_COLUMNS,
					selection, selectionArgs, orderby);
		} catch (Exception e) {
			DlException.printStackTrace(e);
		}

		if (cursor != null) {
			try {
				// A failure while reading keeps the rows converted so far; the cursor is closed
				// either way.
				while (cursor.moveToNext()) {
					RecomBean bean = cursorToObject(cursor);
					list.add(bean);
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			} finally {
				try {
					cursor.close();
				} catch (Exception e) {
					DlException.printStackTrace(e);
				}
			}
		}
		return list;
	}

	public List<RecomBean> query() {
		return query(null, null, null);
	}

	/**
	 * The LIMIT clause rides on the sort order string, e.g. topN 5 gives "bizClick DESC LIMIT 5",
	 * so the most-clicked rows come first.
	 */
	public List<RecomBean> queryTopN(final int topN) {
		StringBuffer orderBy = new StringBuffer();
		orderBy.append(TABLE_COLUMNS[2]).append(" DESC");
		orderBy.append(" LIMIT ").append(String.valueOf(topN));
		return query(null, null, orderBy.toString());
	}

	/**
	 * Builds a selection such as bizId=42 from the int id, then returns the first matching row, or
	 * null when none match.
	 */
	public RecomBean queryBizInfo(final int bizId) {
		StringBuffer where = new StringBuffer();
		where.append(TABLE_COLUMNS[0]).append("=").append(bizId);

		List<RecomBean> bizs = query(where.toString(), null, null);
		if (bizs != null && bizs.size() >= 1) {
			return bizs.get(0);
		}
		return null;
	}

	/**
	 * Deletes by bizId only; other bean fields are ignored. Returns the summed row counts, or 0
	 * for a null or empty list or when the batch throws.
	 */
	public int delete(List<RecomBean> operateList) {
		int ret = 0;

		if (operateList != null && operateList.size() != 0) {
			System.currentTimeMillis();

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (int i = 0; i < operateList.size(); i++) {
				RecomBean bean = operateList.get(i);
				int id = bean.getBizId();
				// The id is written as a quoted literal, e.g. bizId='42'.
				StringBuffer where = new StringBuffer();
				where.append(TABLE_COLUMNS[0]).append("='").append(id).append("'");
				ops.add(ContentProviderOperation.newDelete(RecomContentProvider.createUri(TABLE_NAME))
						.withSelection(where.toString(), null).build());
			}

			try {
				ContentProviderResult[] results = context.getContentResolver().applyBatch("com.velreren.video.recom",
						ops);
				for (ContentProviderResult result : results) {
					ret += result.count.intValue();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}

		return ret;
	}

	/**
	 * Returns how many inserts produced a row id other than -1, or 0 for a null or empty list or
	 * when the batch throws.
	 */
	public int insert(List<RecomBean> operateList) {
		int ret = 0;
		if (operateList != null && operateList.size() != 0) {
			System.currentTimeMillis();

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (RecomBean bean : operateList) {
				ops.add(ContentProviderOperation.newInsert(RecomContentProvider.createUri(TABLE_NAME))
						.withValues(toContentValues(bean)).build());
			}
			try {
				ContentProviderResult[] results = context.getContentResolver().applyBatch("com.velreren.video.recom",
						ops);
				if (results != null) {

					for (ContentProviderResult result : results) {
						long rowId = ContentUris.parseId(result.uri);
						if (rowId != -1)
							ret++;
					}
				}

			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}
		return ret;
	}

	/**
	 * Overwrites all four columns of the row matching each bean's bizId with the bean's values, so
	 * the bean must carry the full row. Returns the summed updated-row counts, or 0 for empty
	 * input or a failed batch.
	 */
	public int update(List<RecomBean> operateList) {
		int ret = 0;
		if (operateList != null && operateList.size() != 0) {
			System.currentTimeMillis();

			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			for (RecomBean bean : operateList) {
				StringBuffer where = new StringBuffer();
				int id = bean.getBizId();
				where.append(TABLE_COLUMNS[0]).append("='").append(id).append("'");
				ops.add(ContentProviderOperation.newUpdate(RecomContentProvider.createUri(TABLE_NAME))
						.withSelection(where.toString(), null).withValues(toContentValues(bean)).build());
			}

			try {
				ContentProviderResult[] results = context.getContentResolver().applyBatch("com.velreren.video.recom",
						ops);
				for (ContentProviderResult result : results) {
					ret += result.count.intValue();
				}
			} catch (Exception e) {
				DlException.printStackTrace(e);
			}
		}
		return ret;
	}
}

package com.iqiyi.video.download.recom.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.diagnostics.DebugLogger;

import java.util.ArrayList;

/**
 * <Pre>
 *      推荐区域database的操作provider，包含database table、table的操作、query、
 * 生成表nuri
 * </pre>
 */
public class RecomContentProvider extends ContentProvider {
	
	/**
	 * Set lazily by getAuthority from the package name plus ".recom"; static, so every instance in
	 * the process shares it.
	 */
	protected static String authority;
	private static String providerUri;
	/**
	 * Filled by initUris; until then every match returns NO_MATCH, so getTable yields null and
	 * operations touch nothing.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Null until the first provider call; ensureDb creates it, not onCreate.
	 */
	private DbManager dbManager;
	
	/**
	 * Each operation may read earlier results through back-references, which is why the shared
	 * results array is passed to apply. If any apply throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls the whole batch back. An empty list yields an empty array and an
	 * empty committed transaction.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		ensureDb();
		int size = operations.size();
		ContentProviderResult[] results = new ContentProviderResult[size];
		dbManager.beginTransaction();
		try {
			for(int i=0; i<results.length; i++){
				results[i] = operations.get(i).apply(this, results, i);
			}
			dbManager.setTransactionSuccessful();
		} finally {
			dbManager.endTransaction();
		}
		return results;
		
	}

	/**
	 * Wraps one SQLiteDatabase opened from recom.db at schema version 1. If opening fails,
	 * database stays null and every operation returns a neutral value instead of throwing: -1 from
	 * insert, 0 from update and delete, null from query.
	 */
	private class DbManager {
		private Context context;
		private DbOpenHelper helper;
		private SQLiteDatabase database;
		
		public DbManager(Context context){
			this.context = context;
			helper = new DbOpenHelper(this.context, "recom.db", null, 1);
		}
		
		protected void open(boolean readOnly){
			try {
				// Opening can create or upgrade the file and may throw SQLiteException; that
				// exception is swallowed and database is left null.
				database = readOnly ? helper.getReadableDatabase() : helper.getWritableDatabase();
			} catch (SQLiteException e){
				database = null;
			}
		}
		
		protected void endTransaction(){
			if (database != null) database.endTransaction();
		}
		
		public void init(){
			// Opened writable because the provider inserts, updates and deletes through this same
			// handle.
			open(false);
		}
		
		protected void setTransactionSuccessful(){
			if (database != null) database.setTransactionSuccessful();
		}
		
		protected void beginTransaction(){
			if(database != null) database.beginTransaction();
		}

		public long insert(String table, ContentValues value){
			long rowId = -1;
			if(database == null || !database.isOpen()){
				return rowId;
			}
			// CONFLICT_REPLACE deletes any row that clashes on a unique or primary key and inserts
			// the new one, so a repeated key replaces the row instead of failing; the result is
			// the new row id, or -1 on failure.
			rowId = database.insertWithOnConflict(table, null, value, SQLiteDatabase.CONFLICT_REPLACE);
			return rowId;
		}
		
		public int update(String table, ContentValues value, String selection, String[] selectionArgs){
			int updateRowNum = 0;
			// A null or empty ContentValues returns 0 before reaching SQLite, which rejects an
			// update with no columns.
			if(database == null || !database.isOpen() || table == null || value == null || value.size() <= 0){
				return updateRowNum;
			}
			
			updateRowNum = database.update(table, value, selection, selectionArgs);
			return updateRowNum;
		}
		
		public int delete(String table, String selection, String[] selectionArgs){
			int deleteNum = 0;
			if(database == null || !database.isOpen() || table == null){
				return deleteNum;
			}
			
			// A null selection deletes every row of the table.
			deleteNum = database.delete(table, selection, selectionArgs);
			return deleteNum;
		}
		
		public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder){
			Cursor cursor = null;
			if(database == null || !database.isOpen()){
				return null;
			}
			
			// The leading true makes this a SELECT DISTINCT, so duplicate result rows collapse; no
			// grouping, having or limit is applied.
			cursor = database.query(true, table, columns, selection, selectionArgs, null, null, sortOrder, null);
			return cursor;
		}
		
		/**
		 * Creates the schema from RecomTable.createSql on first open; onUpgrade only logs, so
		 * raising the version passed in DbManager changes no tables.
		 */
		private class DbOpenHelper extends SQLiteOpenHelper {

			public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
				super(context, name, factory, version);
			}

			private void runSql(SQLiteDatabase database, String sql) {
				runSql(database, sql, null);
			}

			/**
			 * Runs up to two statements in order, skipping any that is null or empty.
			 */
			private void runSql(SQLiteDatabase database, String sql1, String sql2) {
				if (database == null) return;
				if (!TextUtils.isEmpty(sql1)) database.execSQL(sql1);
				if (!TextUtils.isEmpty(sql2)) database.execSQL(sql2);
			}

			@Override
			public void onCreate(SQLiteDatabase database) {
				runSql(database, RecomTable.createSql);
			}
			
			@Override
			public void onOpen(SQLiteDatabase db) {
				super.onOpen(db);
			}

			@Override
			public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
				DebugLogger.logDebug("RecommendController", "onUpgrade from version " + oldVersion + " to " + newVersion);
			}
		}
	}
	
	
	/**
	 * Runs at the start of every provider entry point. initUris must come before the first match,
	 * or the matcher has no entry; since it runs only while dbManager is null, the route is added
	 * once per provider instance.
	 */
	private void ensureDb(){
		if(dbManager == null){
			initUris(getContext());
			dbManager = new DbManager(getContext());
			dbManager.init();
		}
	}
	
	private static void initUris(Context context){
		authority = getAuthority(context);
		providerUri = "content://" + authority + "/provider";
		uriMatcher.addURI(authority, "provider/recom", 1);
	}
	
	/**
	 * An unknown URI gives a null table name, which DbManager.delete answers with 0.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		ensureDb();
		String tableName = getTable(uri);
		int deletedNum = dbManager.delete(tableName, selection, selectionArgs);
		DebugLogger.logDebug("RecommendController", "delete," + "currentThread:"+Thread.currentThread().getName()+
				" tableName: " + tableName + " deletedNum: " + deletedNum);
		return deletedNum;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues value) {
		ensureDb();
		int updatedRowId = 0;
		long resultRowId = -1;
		int requestCode = uriMatcher.match(uri);
		String where = null;
		String[] whereArgs = null;
		String tableName = null;
		Class<?> cls = null;
		switch(requestCode){
		case 1:
			cls = RecomTable.class;
			tableName = "recom";
			where = RecomTable.columns[0] + " = ?";
			// The update key is the incoming value of the first RecomTable column, matched with "=
			// ?".
			whereArgs = new String[]{String.valueOf(value.get(RecomTable.columns[0]))};
			break;
		default:
			break;
		}
		
		// Locking on the table class keeps the update-then-insert pair together against other
		// inserts in this process, so two callers with the same key cannot both find no row and
		// both insert.
		if(cls != null){
			// update first, insert only when no existing row matched
			synchronized (cls) {
				// Goes through this provider's own update with the table URI, so the same ensureDb
				// and getTable mapping applies.
				updatedRowId = update(getUri(getContext(), tableName), value, where, whereArgs);
				if(updatedRowId == 0){
					resultRowId = dbManager.insert(tableName, value);
				}
				DebugLogger.logDebug("RecommendController", "insert, currentThread: "+Thread.currentThread().getName()+
						" rowID: "+resultRowId + " tableName: " + tableName
						+ " updatedRowId: " + updatedRowId);
			}
		} else if(tableName != null){
			resultRowId = dbManager.insert(tableName, value);
			DebugLogger.logDebug("RecommendController", "insert, currentThread: "+Thread.currentThread().getName()+" rowID: "+resultRowId+ " tableName: " + tableName);
		} else{
			resultRowId =  -1;
		}
		
		// When the row was updated rather than inserted, the appended id is the count of updated
		// rows, not a row id: one matching row gives .../provider/recom/1. An unknown URI or a
		// failed insert appends -1.
		if(resultRowId == -1 && updatedRowId != 0){
			resultRowId = updatedRowId;
		}
		
		return ContentUris.withAppendedId(uri, resultRowId);

	}

	@Override
	public boolean onCreate() {
		return false;
	}

	/**
	 * Returns null for an unknown URI or an unopened database; the caller owns the returned cursor
	 * and must close it. Logging getCount makes the query run right away.
	 */
	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		ensureDb();
		String tableName = getTable(uri);
		Cursor cursor = null;
		if(tableName != null){
			cursor = dbManager.query(tableName, columns, selection, selectionArgs, sortOrder);
		} else{
			cursor = null;
		}
		DebugLogger.logDebug("RecommendController", "query, currentThread: "+Thread.currentThread().getName()+" cursor: "
				+ (cursor != null ? cursor.getCount() : null)+ " tableName: " + tableName);
		return cursor;
	}

	/**
	 * Returns 0 for an unknown URI, a null or empty ContentValues, or an unopened database.
	 */
	@Override
	public int update(Uri uri, ContentValues value, String selection, String[] selectionArgs) {
		ensureDb();
		String tableName = getTable(uri);
		int updatedNum = dbManager.update(tableName, value, selection, selectionArgs);
		DebugLogger.logDebug("RecommendController", "update,"+"currentThread:"+Thread.currentThread().getName()+
				" tableName: " + tableName + " updateNum: " + updatedNum);
		
		return updatedNum;
	}
	
	
	/**
	 * The first call fixes the authority; later calls return it even when passed a different
	 * Context.
	 */
	public static String getAuthority(Context context){
		if(authority == null){
			authority = context.getPackageName() + ".recom";
		}
		return authority;
	}
	
	public static Uri getUri(Context context, String tableName){
		if(providerUri == null){
			providerUri = "content://" + getAuthority(context) + "/provider";
		}
		return Uri.parse(providerUri + "/" + tableName);
	}
	
	/**
	 * Matches against the static uriMatcher, so initUris must already have run; any other URI
	 * returns null.
	 */
	private String getTable(Uri uri){
		int requestCode = uriMatcher.match(uri);
		String tableName;
		
		switch(requestCode){
		case 1:
			tableName = "recom";
			break;
		default:
			tableName = null;
			break;
		}
		
		return tableName;
	}
}

/*
 * A deprecated singleton that takes the database from DownloadDatabaseHolder on its first initDB
 * call and keeps it. getDownloadOperator returns null until initDB has run.
 */
package com.iqiyi.video.download.database;

@Deprecated
public class DownloadDBFactory {
	
	private static DownloadDBFactory instance;
	
	@Deprecated
	private boolean initialized;

	private IDownloadDatabase downloadOperator;

	@Deprecated
	public IDownloadDatabase getDownloadOperator() {
		return downloadOperator;
	}
	
	@Deprecated
	public static synchronized DownloadDBFactory getInstance() {
		if (instance == null) {
			instance = new DownloadDBFactory();
		}
		return instance;
	}
	
	/**
	 * 当用户第一次使用数据库的时候调用该方法 
	 */
	@Deprecated
	public void initDB() {
		// The flag is set before the fetch, so a null result is kept and later calls do not fetch
		// again.
		if (!initialized) {
			initialized = true;
			downloadOperator =  DownloadDatabaseHolder.getInstance().getDownloadDatabase();
		}
	}
	
}

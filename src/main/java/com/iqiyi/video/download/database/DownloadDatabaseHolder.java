/*
 * Owns one IDownloadDatabase for the process, which either setDownloadDatabase supplies or
 * reflection creates. The reflected class must have a constructor taking a Context, and it
 * receives ApplicationContext.app. Creation uses double-checked locking: a volatile field, an
 * unsynchronized null check, then a recheck under the lock. If any reflection step fails, the
 * error is logged, the field stays null and getDownloadDatabase returns null. The next call then
 * tries again.
 */
package com.iqiyi.video.download.database;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.constant.ApplicationContext;

public class DownloadDatabaseHolder {
	private volatile IDownloadDatabase database = null;
	
	/**
	 * The holder class is loaded on the first getInstance call, so the singleton is created lazily
	 * and once, without locking.
	 */
	private static class InstanceHolder {
		private static DownloadDatabaseHolder instance = new DownloadDatabaseHolder();
	}
	
	public static DownloadDatabaseHolder getInstance() {
		return InstanceHolder.instance;
	}
	
	private DownloadDatabaseHolder() {
	}
	
	public IDownloadDatabase getDownloadDatabase() {
		if (database == null) {
			loadDatabase();
		}
		
		return database;
	}
	
	// 通过反射创建数据库实现
	private synchronized void loadDatabase() {
		// A second check under the lock stops two threads that both saw null from each creating an
		// instance.
		if (database == null) {
			try {
				Class<?> mdbclass = Class.forName("org.velreren.android.video.download.DownloadRecordOperatorExt");
				Constructor<?> con = mdbclass.getConstructor(Context.class);
				database = (IDownloadDatabase) con.newInstance(ApplicationContext.app);
				DebugLog.d("DownloadDatabaseHolder", "init by reflect");
			} catch (InstantiationException e) {
				DebugLog.e("DownloadDatabaseHolder", e.getMessage());
			} catch (InvocationTargetException e) {
				DebugLog.e("DownloadDatabaseHolder", e.getMessage());
			} catch (NoSuchMethodException e) {
				DebugLog.e("DownloadDatabaseHolder", e.getMessage());
			} catch (IllegalAccessException e) {
				DebugLog.e("DownloadDatabaseHolder", e.getMessage());
			} catch (ClassNotFoundException e) {
				DebugLog.e("DownloadDatabaseHolder", e.getMessage());
			}
		}
	}
	
	/**
	 * An instance set here replaces any reflected one, and later calls then skip reflection.
	 */
	public void setDownloadDatabase(IDownloadDatabase downloadDatabase) {
		this.database = downloadDatabase;
	}

}

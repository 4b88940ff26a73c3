/*
 * Routes debug checks and logging to the IDebuglog held by the ShareDelegate singleton. With no
 * logger set, isDebug() returns false and log() does nothing.
 */
package com.velreren.share.debug;

import com.velreren.share.delegate.IDebuglog;
import com.velreren.share.delegate.ShareDelegate;

public class DebugLog {
	/**
	 * 是否为Debug模式.
	 */
	public static boolean isDebug() {
		IDebuglog log = ShareDelegate.getInstance().getDebugLog();
		return log != null && log.isDebug();
	}

	/**
	 * Debug模式，记录日志.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void log(String tag, String msg) {
		if (isDebug()) {
			IDebuglog log = ShareDelegate.getInstance().getDebugLog();

			if (log != null) {
				log.log(tag, msg);
			}
		}
	}
	
}

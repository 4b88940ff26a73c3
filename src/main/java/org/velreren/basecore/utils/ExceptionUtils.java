/*
 * Logs throwables under DebugLog level a, prints their stacks in debug mode, and passes each one
 * to CommonInteractUtils.reportException. Every call reports with the key and description
 * "ExceptionUtils", the code "3" and a null url.
 */
package org.velreren.basecore.utils;

import android.text.TextUtils;

import org.velreren.android.corejar.debug.DebugLog;

public class ExceptionUtils {
	/**
	 * Each method logs the message when one exists, prints the stack only when DebugLog.isDebug() is
	 * true, then always reports.
	 */
	public static void logException(Exception ex) {
		if (ex != null && ex.getMessage() != null) {
			DebugLog.a("ExceptionUtils", ex.getMessage());
		}
		if (ex != null && DebugLog.isDebug()) {
			ex.printStackTrace();
		}
		// Reporting runs even for a null exception, so the handler must accept null.
		CommonInteractUtils.reportException(ex, "ExceptionUtils", "ExceptionUtils", "3", null);
	}
	/**
	 * A null or empty tag falls back to the "ExceptionUtils" tag, but the report always uses
	 * "ExceptionUtils".
	 */
	public static void logExceptionWithTag(String tag, Throwable throwable) {
		if (throwable != null && throwable.getMessage() != null) {
			if (!TextUtils.isEmpty(tag)) {
				DebugLog.a(tag, throwable.getMessage());
			} else {
				DebugLog.a("ExceptionUtils", throwable.getMessage());
			}
		}
		if (throwable != null && DebugLog.isDebug()) {
			throwable.printStackTrace();
		}
		CommonInteractUtils.reportException(throwable, "ExceptionUtils", "ExceptionUtils", "3", null);
	}


	/**
	 * Same steps as logException, typed for Error so callers can pass fatal errors directly.
	 */
	public static void logError(Error er) {
		if (er != null && er.getMessage() != null) {
			DebugLog.a("ExceptionUtils", er.getMessage());
		}

		if (er != null && DebugLog.isDebug()) {
			er.printStackTrace();
		}
		CommonInteractUtils.reportException(er, "ExceptionUtils", "ExceptionUtils", "3", null);

	}

	/**
	 * Despite its name, this only prints the stack in debug mode, because it just calls
	 * logThrowable.
	 */
	public static void printStackTrace(Throwable ts) {
		logThrowable(ts);
	}

	public static void logThrowable(Throwable ts) {
		if (ts != null && ts.getMessage() != null) {
			DebugLog.a("ExceptionUtils", ts.getMessage());
		}
		if (ts != null && DebugLog.isDebug()) {
			ts.printStackTrace();
		}
		CommonInteractUtils.reportException(ts, "ExceptionUtils", "ExceptionUtils", "3", null);
	}

}

/*
 * Keeps a static thread-safe map of string keys to string values and declares a checked
 * RecordNotFoundException; the private constructor allows no instances.
 */
package org.velreren.android.corejar.deliver;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TimeStatisticsHelper {
	private static ConcurrentMap<String, String> records = new ConcurrentHashMap<String, String>();
	private TimeStatisticsHelper() {
	}
	public static class RecordNotFoundException extends Exception {
		private static final long serialVersionUID = -5726786722348035953L;
	}
}

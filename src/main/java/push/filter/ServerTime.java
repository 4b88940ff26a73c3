/*
 * Estimates server time by adding the stored sync deviation to the local clock in milliseconds.
 */
package push.filter;

import android.content.Context;

import app.prefs.PushPrefs;

public class ServerTime {
	private static ServerTime instance = new ServerTime();
	private boolean initialized = false;
	
	public static long getServerTime(Context context) {
		long deviation = PushPrefs.getSyncStandardTimeDeviation(context);
		return System.currentTimeMillis() + deviation;
	}
}

/*
 * Sends debug messages to Log.d only while enabled is true.
 */
package org.velreren.android.network.share.ipv6.common;

import android.util.Log;

public class DebugLog {
	public static boolean enabled = false;

	public static void log(String tag,String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}

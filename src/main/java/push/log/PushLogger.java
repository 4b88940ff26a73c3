/*
 * Static logging front end that writes messages under one logcat tag and, in most methods, also
 * passes them to PushLogSetup.log. The enabled flag gates only the logcat output; the PushLogSetup
 * copy is written whether or not logging is enabled.
 */
package push.log;

import android.util.Log;

public class PushLogger {

	private static boolean enabled = true;

	public static void setEnabled(boolean enabled) {
		PushLogger.enabled = enabled;
	}

	@Deprecated
	public static void logDefault(final String message) {
		logDebug(message);
	}

	public static void logError(final String message) {
		if (enabled) {
			Log.e("IM_PS", message);
		}
		PushLogSetup.log("IM_PS", message);
	}

	/**
	 * Unlike the other levels, info goes to logcat only and is never passed to PushLogSetup.
	 */
	public static void logInfo(final String message) {
		if (enabled) {
			Log.i("IM_PS", message);
		}
	}

	public static void logDebug(final String message) {
		if (enabled) {
			Log.d("IM_PS", message);
		}
		PushLogSetup.log("IM_PS", message);
	}

	/**
	 * Skips logcat entirely and only records the tagged line through PushLogSetup.
	 */
	public static void recordTagged(final String tag, final String message) {
		PushLogSetup.log("IM_PS", "[" + tag + "] " + message);
	}

	public static void logTaggedError(final String tag, final String message) {
		if (enabled) {
			Log.e("IM_PS", "[" + tag + "] " + message);
		}
		PushLogSetup.log("IM_PS", "[" + tag + "] " + message);
	}

	public static void logTaggedDebug(final String tag, final String message) {
		if (enabled) {
			Log.d("IM_PS", "[" + tag + "] " + message);
		}
		PushLogSetup.log("IM_PS", "[" + tag + "] " + message);
	}

	public static void logWithClass(final Class<?> clazz, final String message) {
		final String logTag = clazz.getSimpleName();
		logDebug(logTag + " " + message);
	}

	public static void logFormatted(final String tag, final String format, final Object... args) {
		// The format is applied before the enabled check, so a mismatched format string throws
		// even when logcat output is off.
		final String formatted = "[" + tag + "] " + String.format(format, args);
		if (enabled) {
			Log.d("IM_PS", formatted);
		}
		PushLogSetup.log("IM_PS", formatted);
	}

	// writes to logcat only, regardless of the enabled flag
	public static void logTagged(final String tag, final String message) {
		Log.d("IM_PS", "[" + tag + "] " + message);
	}
}

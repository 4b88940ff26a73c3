/*
 * Stores and reads single values in the private "bsms_date" SharedPreferences file, choosing the
 * typed accessor from the runtime class of the value argument.
 */
package com.cmcc.tuibida.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

	public static void putPref(Context context, String key, Object value) {
		// value must be non-null, because its simple class name picks the setter. Any type other
		// than String, Integer, Boolean, Float or Long writes nothing, but commit still runs
		// synchronously on the caller's thread.
		String type = value.getClass().getSimpleName();
		SharedPreferences pref = context.getSharedPreferences("bsms_date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}
		editor.commit();
	}

	public static Object getPref(Context context, String key, Object value) {
		// value is both the type selector and the default, so it must be non-null. For example
		// getPref(c, k, 0L) reads a long and returns 0L when k is absent. Unsupported types return
		// null.
		String type = value.getClass().getSimpleName();
		SharedPreferences pref = context.getSharedPreferences("bsms_date", Context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return pref.getString(key, (String) value);
		} else if ("Integer".equals(type)) {
			return pref.getInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			return pref.getBoolean(key, (Boolean) value);
		} else if ("Float".equals(type)) {
			return pref.getFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			return pref.getLong(key, (Long) value);
		}
		return null;
	}
}

/*
 * Reads and writes single typed values in one private SharedPreferences file named
 * "hydra_preference", for callers such as NetTypeUtils and PPPrefUtils. Each call looks the file
 * up again through getSharedPreferences. Every write opens its own editor and calls commit(), so
 * the value is saved before the method returns, which blocks the calling thread. The boolean that
 * commit() returns is discarded.
 */
package com.renvaza.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PPPrefHelper {

	/**
	 * Getters return defaultValue when the key is absent, and a key stored with a different type
	 * throws ClassCastException.
	 */
	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {
		return getSharedPreferences(context).getBoolean(key, defaultValue);
	}

	public static float getFloat(Context context, String key,
			float defaultValue) {
		return getSharedPreferences(context).getFloat(key, defaultValue);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getSharedPreferences(context).getInt(key, defaultValue);
	}

	public static long getLong(Context context, String key, long defaultValue) {
		return getSharedPreferences(context).getLong(key, defaultValue);
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		return getSharedPreferences(context, "hydra_preference");
	}

	/**
	 * A null or empty name selects the app's default preferences instead of a named private file.
	 */
	public static SharedPreferences getSharedPreferences(Context context,
			String name) {
		return TextUtils.isEmpty(name) ? PreferenceManager
				.getDefaultSharedPreferences(context) : context
				.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key,
			String defaultValue) {
		return getSharedPreferences(context).getString(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSharedPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void putFloat(Context context, String key, float value) {
		getSharedPreferences(context).edit().putFloat(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		getSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		getSharedPreferences(context).edit().putLong(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		getSharedPreferences(context).edit().putString(key, value).commit();
	}

	public static void remove(Context context, String key) {
		getSharedPreferences(context).edit().remove(key).commit();
	}
}

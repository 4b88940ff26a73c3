/*
 * Defines the string preferences the app keeps, namely tokens, a user id, two file paths and a
 * UUID, each under a fixed key in PPPrefHelper's shared file. Getters return "" when a value was
 * never set.
 */
package com.renvaza.common.utils;

import android.content.Context;

public class PPPrefUtils {

	public static String getHydraToken(Context context) {
		return PPPrefHelper.getString(context, "hydraToken", "");
	}

	public static String getHydraUid(Context context) {
		return PPPrefHelper.getString(context, "hydraUid", "");
	}

	public static String getJSONFile(Context context) {
		return PPPrefHelper.getString(context, "jsonfile", "");
	}

	public static String getMd5file(Context context) {
		return PPPrefHelper.getString(context, "md5file", "");
	}

	public static String getSipServerToken(Context context) {
		return PPPrefHelper.getString(context, "sipServerToken", "");
	}

	public static String getUUID(Context context) {
		return PPPrefHelper.getString(context, "RandomUUID", "");
	}

	public static void setHydraToken(Context context, String token) {
		PPPrefHelper.putString(context, "hydraToken", token);
	}

	public static void setHydraUid(Context context, String uid) {
		PPPrefHelper.putString(context, "hydraUid", uid);
	}

	public static void setJSONFile(Context context, String path) {
		PPPrefHelper.putString(context, "jsonfile", path);
	}

	public static void setMd5file(Context context, String path) {
		PPPrefHelper.putString(context, "md5file", path);
	}

	/**
	 * Pairs with getSipServerToken, since both use the key "sipServerToken".
	 */
	public static void setServerToken(Context context, String token) {
		PPPrefHelper.putString(context, "sipServerToken", token);
	}

	/**
	 * Storing a null uuid removes the key, so getUUID then returns the "" default.
	 */
	public static void setUUID(Context context, String uuid) {
		PPPrefHelper.putString(context, "RandomUUID", uuid);
	}
}

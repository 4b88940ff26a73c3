/*
 * Thin static wrapper over Android SharedPreferences. Every typed getter and putter resolves its
 * store through getSharedPreferences(context), which opens the file named "ImPushSharePreference"
 * in multi-process mode. As a result, all values written here share one file with the readers in
 * QiyiPrefUtils. Writes go through commit(), so each put finishes its disk write before returning,
 * and its success flag is discarded.
 */
package com.iqiyi.commom.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PPPrefHelper {

    /**
     * Getters return defaultValue when the key is absent. If a key was stored under a different
     * type, the platform getter throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String prefkey, boolean defaultValue) {
        return getSharedPreferences(context).getBoolean(prefkey, defaultValue);
    }

    public static float getFloat(Context context, String prefkey, float defaultValue) {
        return getSharedPreferences(context).getFloat(prefkey, defaultValue);
    }

    public static int getInt(Context context, String prefkey, int defaultValue) {
        return getSharedPreferences(context).getInt(prefkey, defaultValue);
    }

    public static long getLong(Context context, String prefkey, long defaultValue) {
        return getSharedPreferences(context).getLong(prefkey, defaultValue);
    }

    public static String getString(Context context, String prefkey, String defaultValue) {
        return getSharedPreferences(context).getString(prefkey, defaultValue);
    }

    public static void putBoolean(Context context, String prefkey, boolean value) {
        // commit() writes synchronously on the calling thread. Each put opens its own Editor, so
        // writing several keys costs one disk write per key.
        Editor editor = getSharedPreferences(context).edit();
        editor.putBoolean(prefkey, value).commit();
    }

    public static void putFloat(Context context, String prefkey, float value) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putFloat(prefkey, value).commit();
    }

    public static void putInt(Context context, String prefkey, int value) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putInt(prefkey, value).commit();
    }

    public static void putLong(Context context, String prefkey, long value) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putLong(prefkey, value).commit();
    }

    public static void putString(Context context, String prefkey, String value) {
        Editor editor = getSharedPreferences(context).edit();
        editor.putString(prefkey, value).commit();
    }

    public static void remove(Context context, String prefkey) {
        Editor editor = getSharedPreferences(context).edit();
        editor.remove(prefkey).commit();
    }

    /**
     * Every helper call in this class goes through here, which fixes the file name used for all of
     * its values.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, "ImPushSharePreference");
    }

    /**
     * A null or empty spName falls back to the app's default preferences. Any other name opens
     * that file with MODE_MULTI_PROCESS, so writes made by another process are reloaded when the
     * file is opened again.
     */
    public static SharedPreferences getSharedPreferences(Context context, String spName) {
        return TextUtils.isEmpty(spName)
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
    }

}

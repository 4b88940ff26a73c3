/*
 * Typed wrappers over Android SharedPreferences. Each get or put method opens the
 * "ImPushSharePreference" file through getPushPrefs, then either reads one key with the caller's
 * default or writes one key and commits.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharedPrefs {

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        SharedPreferences sp = getPushPrefs(context);
        return sp.getBoolean(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences sp = getPushPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        // commit() blocks until the value is written, so a read that follows in this process sees
        // the new value.
        editor.putBoolean(key, value).commit();
    }

    public static int getInt2(Context context, String key, int defValue) {
        SharedPreferences sp = getPushPrefs(context);
        return sp.getInt(key, defValue);
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences sp = getPushPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value).commit();
    }

    public static long getLong2(Context context, String key, long defValue) {
        SharedPreferences sp = getPushPrefs(context);
        return sp.getLong(key, defValue);
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPreferences sp = getPushPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value).commit();
    }

    public static String getString2(Context context, String key, String defValue) {
        SharedPreferences sp = getPushPrefs(context);
        return sp.getString(key, defValue);
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences sp = getPushPrefs(context);
        SharedPreferences.Editor editor = sp.edit();
        // commit() 同步写入
        editor.putString(key, value).commit();
    }

    /**
     * All keys used by PushPrefs live in this one named file.
     */
    public static SharedPreferences getPushPrefs(Context context) {
        return getPrefs(context, "ImPushSharePreference");
    }

    /**
     * A null or empty name falls back to the app's default preferences. Otherwise
     * MODE_MULTI_PROCESS asks the platform to reload the file when another process has changed it.
     */
    public static SharedPreferences getPrefs(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            return context.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
        }
    }
}

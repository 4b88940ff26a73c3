/*
 * Reads and writes typed values in one private SharedPreferences file, which the push code uses
 * for cached detection results, ids and settings. Every setter calls commit(), which writes
 * synchronously and blocks the calling thread until the write finishes.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * This class supplies method for accessing push sdk preference.
 */

public class PushPrefs {
    public static final String KEY_PUSH_TYPE = "PHONE_PUSH_SWITCH";
    /**
     * Protected, so code in this package, such as PushGlobalState.init, writes the device id under
     * this key.
     */
    protected static final String KEY_IQIYI_DEVICE_ID = "key_device_id";

    public static boolean getBoolean3(Context context, String key,
                                      boolean default_value) {
        return getPrefs(context).getBoolean(key, default_value);
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getInt3(Context context, String key, int default_value) {
        return getPrefs(context).getInt(key, default_value);
    }

    public static void putInt3(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong3(Context context, String key, long default_value) {
        return getPrefs(context).getLong(key, default_value);
    }

    public static void putLong3(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static String getString3(Context context, String key,
                                    String default_value) {
        return getPrefs(context).getString(key, default_value);
    }

    public static void putString3(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    /**
     * Every typed accessor goes through this method, so they all share the same named file.
     */
    public static SharedPreferences getPrefs(Context context) {
        return getPrefsByName(context, "PushSharePreference");
    }

    public static SharedPreferences getPrefsByName(Context context,
                                                   String name) {
        // A null or empty name falls back to the app's default shared preferences file.
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);

        }
        // MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences prefs = context.getSharedPreferences(name,
                Context.MODE_PRIVATE);
        return prefs;
    }
}

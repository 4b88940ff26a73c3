/*
 * Reads, writes and removes SharedPreferences values for a Context, and registers or unregisters
 * change listeners. Every get and put opens the default preferences through
 * getSharedPreferences(context), which passes a null name to the two-argument overload. Each get
 * or put catches any Throwable, reports it through L.e, which is silent unless logging is on, and
 * a get then returns the caller's default. Writes use commit, so they reach storage before the
 * call returns, and their boolean result is discarded.
 */
package com.iqiyi.hcim.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Set;

public class PrefHelper {
    /**
     * Unlike the other getters, this one returns def after the catch block; the result is the
     * same.
     */
    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            return getSharedPreferences(context).getBoolean(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getBoolean", e);
        }
        return def;
    }

    public static float getFloat(Context context, String key, float def) {
        try {
            return getSharedPreferences(context).getFloat(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getFloat", e);
            return def;
        }
    }

    public static int getInt(Context context, String key, int def) {
        try {
            return getSharedPreferences(context).getInt(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getInt", e);
            return def;
        }
    }

    public static long getLong(Context context, String key, long def) {
        try {
            return getSharedPreferences(context).getLong(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getLong", e);
            return def;
        }
    }

    /**
     * Equivalent to passing a null name, which selects the default preferences file.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, null);
    }

    public static String getString(Context context, String key, String def) {
        try {
            return getSharedPreferences(context).getString(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getString", e);
            return def;
        }
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> def) {
        try {
            return getSharedPreferences(context).getStringSet(key, def);
        } catch (Throwable e) {
            L.e("PrefHelper getStringSet", e);
            return def;
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            // commit runs the write on the calling thread, so calls from the UI thread block it
            // until the write finishes.
            getSharedPreferences(context).edit().putBoolean(key, value).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putBoolean", e);
        }
    }

    public static void putFloat(Context context, String key, float value) {
        try {
            getSharedPreferences(context).edit().putFloat(key, value).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putFloat", e);
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            getSharedPreferences(context).edit().putInt(key, value).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putInt", e);
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            getSharedPreferences(context).edit().putLong(key, value).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putLong", e);
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            getSharedPreferences(context).edit().putString(key, value).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putString", e);
        }
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        try {
            getSharedPreferences(context).edit().putStringSet(key, values).commit();
        } catch (Throwable e) {
            L.e("PrefHelper putStringSet", e);
        }
    }

    /**
     * Not wrapped in try/catch, so exceptions from obtaining the preferences reach the caller.
     */
    public static void registerOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void remove(Context context, String key) {
        try {
            getSharedPreferences(context).edit().remove(key).commit();
        } catch (Throwable e) {
            L.e("PrefHelper remove", e);
        }
    }

    public static void unregisterOnSharedPreferenceChangeListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * A null or empty name selects the application's default preferences; any other name opens
     * that file in private mode.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return TextUtils.isEmpty(name)
                ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}

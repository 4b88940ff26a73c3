/*
 * Every read and write opens the preferences through sp(), so a null file name lands in the
 * default file and every file is MODE_PRIVATE. Reads return the caller's default when the context
 * is null or when the key holds a value of another type; writes with a null context do nothing.
 * The many overloads and named aliases all reduce to the four typed get methods that take a file
 * and to typed setters that end in save().
 */
package org.velreren.basecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences by file name; calls that name no file use "default_sharePreference".
 * Values are written with apply(), or with commit() where the caller asks for it.
 */
public class SharedPreferencesFactory {
    private static final String DEFAULT_FILE = "default_sharePreference";

    /**
     * A null file maps to DEFAULT_FILE, so every method that takes a file name accepts null for
     * the default file.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getSharedPreferences(file == null ? DEFAULT_FILE : file, Context.MODE_PRIVATE);
    }

    /**
     * commit writes on the calling thread and blocks until the write is done; apply updates memory
     * at once and writes to disk in the background.
     */
    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static String get(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static String get(Context context, String key, String defaultValue, String file) {
        if (context == null) {
            return defaultValue;
        }
        // SharedPreferences throws ClassCastException when the stored value has another type, for
        // example a key holding an int that is read as a string.
        try {
            return sp(context, file).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static int get(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static int get(Context context, String key, int defaultValue, String file) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return sp(context, file).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long get(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static long get(Context context, String key, long defaultValue, String file) {
        if (context == null) {
            return defaultValue;
        }
        // Example: "count" saved with putInt as 5 and read here with default 0L makes getLong
        // throw ClassCastException, and 0L comes back, not 5.
        try {
            return sp(context, file).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static boolean get(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static boolean get(Context context, String key, boolean defaultValue, String file) {
        if (context == null) {
            return defaultValue;
        }
        try {
            return sp(context, file).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void set(Context context, String key, String value) {
        set(context, key, value, DEFAULT_FILE, false);
    }

    public static void set(Context context, String key, String value, String file) {
        set(context, key, value, file, false);
    }

    /**
     * Only the String setters can ask for commit; every other write in this class uses apply.
     */
    public static void set(Context context, String key, String value, String file, boolean commit) {
        if (context != null) {
            // Putting a null String value removes the key, which is how SharedPreferences treats
            // null.
            save(sp(context, file).edit().putString(key, value), commit);
        }
    }

    public static void set(Context context, String key, int value) {
        if (context != null) {
            save(sp(context, DEFAULT_FILE).edit().putInt(key, value), false);
        }
    }

    /**
     * The long overloads go through setLong, and the boolean overload goes through putBoolean.
     */
    public static void set(Context context, String key, long value) {
        setLong(context, key, value, DEFAULT_FILE);
    }

    public static void set(Context context, String key, int value, String file) {
        if (context != null) {
            save(sp(context, file).edit().putInt(key, value), false);
        }
    }

    public static void set(Context context, String key, long value, String file) {
        setLong(context, key, value, file);
    }

    public static void set(Context context, String key, boolean value, String file) {
        putBoolean(context, key, value, file);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static String getString(Context context, String key, String defaultValue, String file) {
        return get(context, key, defaultValue, file);
    }

    /**
     * Reads exactly as the four-argument getString does.
     */
    public static String getStringFromFile(Context context, String key, String defaultValue, String file) {
        return get(context, key, defaultValue, file);
    }

    public static void putString(Context context, String key, String value) {
        set(context, key, value, DEFAULT_FILE, false);
    }

    public static void putString(Context context, String key, String value, String file) {
        set(context, key, value, file, false);
    }

    public static void setString(Context context, String key, String value) {
        set(context, key, value, DEFAULT_FILE, false);
    }

    public static void setString(Context context, String key, String value, String file) {
        set(context, key, value, file, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue, String file) {
        return get(context, key, defaultValue, file);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value, DEFAULT_FILE);
    }

    public static void putBoolean(Context context, String key, boolean value, String file) {
        if (context != null) {
            save(sp(context, file).edit().putBoolean(key, value), false);
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue, DEFAULT_FILE);
    }

    public static long getLong(Context context, String key, long defaultValue, String file) {
        return get(context, key, defaultValue, file);
    }

    public static void setLong(Context context, String key, long value) {
        setLong(context, key, value, DEFAULT_FILE);
    }

    public static void setLong(Context context, String key, long value, String file) {
        if (context != null) {
            save(sp(context, file).edit().putLong(key, value), false);
        }
    }

    public static boolean hasKey(Context context, String key, String file) {
        // With a null context, every key is reported as missing.
        return context != null && sp(context, file).contains(key);
    }

    public static void remove(Context context, String key, String file) {
        if (context != null) {
            // The removal goes through apply, so readers of this instance see it at once while the
            // disk write happens later.
            save(sp(context, file).edit().remove(key), false);
        }
    }
}

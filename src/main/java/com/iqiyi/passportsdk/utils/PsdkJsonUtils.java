/*
 * Null-safe readers and one writer for org.json objects and arrays. Each reader returns its
 * default, or null for objects and arrays, when the container is null, and leaves missing keys and
 * type mismatches to the opt* methods of org.json.
 */
package com.iqiyi.passportsdk.utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe reads of passport responses: a missing object, key or wrong type gives the default.
 */
public class PsdkJsonUtils {

    public static String readString(JSONObject obj, String key) {
        return readString(obj, key, "");
    }

    public static String readString(JSONObject obj, String key, String def) {
        // The has and isNull checks make a JSON null give def rather than the text "null"; any
        // other value goes through optString, which turns a number into text, so 5 reads as "5".
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return def;
        }
        return obj.optString(key, def);
    }

    public static JSONObject readObj(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    public static JSONObject readObj(JSONArray arr, int index) {
        return arr == null ? null : arr.optJSONObject(index);
    }

    public static JSONArray readArray(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONArray(key);
    }

    public static int readInt(JSONObject obj, String key) {
        return readInt(obj, key, 0);
    }

    /**
     * optInt also converts a numeric string, so "12" reads as 12; a value it can't convert gives
     * def.
     */
    public static int readInt(JSONObject obj, String key, int def) {
        return obj == null ? def : obj.optInt(key, def);
    }

    public static long readLong(JSONObject obj, String key, long def) {
        return obj == null ? def : obj.optLong(key, def);
    }

    public static boolean readBoolean(JSONObject obj, String key, boolean def) {
        return obj == null ? def : obj.optBoolean(key, def);
    }

    public static void putJson(JSONObject obj, String key, Object value) {
        if (obj == null) {
            return;
        }
        try {
            // put throws JSONException for a null key or a NaN or infinite number; that pair is
            // only logged and not added.
            obj.put(key, value);
        } catch (JSONException e) {
            Log.w("PsdkJsonUtils", e);
        }
    }
}

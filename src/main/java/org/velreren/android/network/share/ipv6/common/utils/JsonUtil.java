/*
 * Null-safe wrappers over the org.json opt getters. Each returns the given default, or null for
 * objects and arrays, when the JSON object is null or the key is null or empty. Otherwise each
 * defers to optInt, optLong, optDouble, optJSONObject or optJSONArray, which also fall back when
 * the key is absent or the value cannot be converted.
 */
package org.velreren.android.network.share.ipv6.common.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 往json对象中获取整型
     *
     * @return 返回的整型数
     */
    public static int getInt(JSONObject json, String key, int defaultValue) {
        int value = defaultValue;
        // TextUtils.isEmpty treats both null and "" as empty, so a blank key never reaches optInt.
        if (json != null && !TextUtils.isEmpty(key)) {
            value = json.optInt(key, defaultValue);
        }
        return value;
    }

    /**
     * 往json对象中获取对象
     *
     * @return JSONObject: 返回的json对象
     */
    public static JSONObject getJSONObject(JSONObject json, String key) {
        JSONObject value = null;
        if (null != json && !TextUtils.isEmpty(key)) {
            // optJSONObject gives null when the value is missing or is not an object, so callers
            // must null-check the result.
            value = json.optJSONObject(key);
        }
        return value;
    }

    /**
     * 往json对象中获取long
     *
     * @return long型，获取错误则为defaultValue
     */
    public static long getLong(JSONObject json, String key, long defaultValue) {
        long value = defaultValue;
        if (json != null && !TextUtils.isEmpty(key)) {
            value = json.optLong(key, defaultValue);
        }
        return value;
    }

    /**
     * 往json对象中获取double
     *
     * @return double
     */
    public static double getDouble(JSONObject json, String key, double defaultValue) {
        double value = defaultValue;
        if (json != null && !TextUtils.isEmpty(key)) {
            value = json.optDouble(key, defaultValue);
        }
        return value;
    }

    /**
     * 往json对象中获取数组
     *
     * @return JSONArray
     */
    public static JSONArray getJSONArray(JSONObject json, String key) {
        JSONArray value = null;
        if (null != json && !TextUtils.isEmpty(key)) {
            value = json.optJSONArray(key);
        }
        return value;
    }

}

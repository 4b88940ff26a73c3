/*
 * JSON helpers that turn a string map into a key-sorted JSON string and read typed values without
 * throwing for common bad input. A null object or empty key yields the default. Exceptions raised
 * inside each read are logged through DbLog, and the default or null is returned instead.
 */
package com.iqiyi.finance.wrapper.utils;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.util.BaseCoreUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WJsonUtils {

    private WJsonUtils() {

    }

    /**
     * 按字典排序
     * 
     * @param map
     * @return
     */
    public static String toJson(Map<String, String> map) {
        if (map == null) {
            // A null map gives the same empty string as a failed serialisation, so callers cannot
            // tell the two apart.
            return "";
        }

        Set<String> keys = map.keySet();
        String[] sortedKeys = new String[keys.size()];
        keys.toArray(sortedKeys);
        // Android's JSONObject keeps insertion order, so inserting sorted keys gives dictionary
        // order, e.g. {b=2, a=1} becomes {"a":"1","b":"2"}.
        Arrays.sort(sortedKeys);

        try {
            JSONObject json = new JSONObject();
            for (String key : sortedKeys) {
                // With a null value, put removes the key, so such entries are left out of the
                // output.
                json.put(key, map.get(key));
            }

            return json.toString();
        } catch (Exception e) {
            DbLog.e(e);
        }

        return "";
    }

    public static long readLong(JSONObject json, String key) {
        return readLong(json, key, 0);
    }

    public static long readLong(JSONObject json, String key, long defaultVal) {
        if (json == null || BaseCoreUtil.isEmpty(key)) {
            return defaultVal;
        }
        try {
            // optLong also parses numeric strings, e.g. "12" gives 12; a missing or non-numeric
            // value gives defaultVal.
            defaultVal = json.optLong(key, defaultVal);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return defaultVal;
    }

    public static int readInt(JSONObject json, String key) {
        return readInt(json, key, 0);
    }

    public static int readInt(JSONObject json, String key, int defaultVal) {
        if (json == null || BaseCoreUtil.isEmpty(key)) {
            return defaultVal;
        }
        try {
            defaultVal = json.optInt(key, defaultVal);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return defaultVal;
    }

    public static String readString(JSONObject json, String key) {
        return readString(json, key, "");
    }

    public static String readString(JSONObject json, String key, String defaultVal) {
        if (json == null || BaseCoreUtil.isEmpty(key)) {
            return defaultVal;
        }
        try {
            defaultVal = BaseCoreUtil.maskNull(json.optString(key, defaultVal));
        } catch (Exception e) {
            DbLog.e(e);
        }
        return defaultVal;
    }

    public static boolean readBoolean(JSONObject json, String key) {
        return readBoolean(json, key, false);
    }

    public static boolean readBoolean(JSONObject json, String key, boolean defaultVal) {
        if (json == null || BaseCoreUtil.isEmpty(key)) {
            return defaultVal;
        }
        try {
            // optBoolean also accepts the strings "true" and "false" in any case; anything else
            // gives defaultVal.
            defaultVal = json.optBoolean(key, defaultVal);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return defaultVal;
    }

    public static JSONObject readObj(JSONObject json, String key) {
        JSONObject result = null;
        try {
            // There is no null check: a null json throws inside the try and ends as a logged null
            // result. A missing key or a non-object value also gives null.
            result = json.optJSONObject(key);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return result;
    }
    public static JSONObject readObj(JSONArray json, int position) {
        JSONObject result = null;
        try {
            // A position out of range, or a non-object element, gives null.
            result = json.optJSONObject(position);
        } catch (Exception e) {
            DbLog.e(e);
        }
        return result;
    }

    public static JSONArray readArr(JSONObject json, String key) {
        JSONArray result = null;

        try {
            // Same contract as readObj: a missing key, a non-array value or a null json gives
            // null.
            result = json.optJSONArray(key);
        } catch (Exception e) {
            DbLog.e(e);
        }

        return result;
    }

}

package com.velreren.baselib.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Builds and reads the JSON the web container exchanges with its pages' JS bridge. */
public class JsonUtil {

    /** A new object holding values.get(i) under keys.get(i) for each pair. */
    public static JSONObject createJsonWithAfferentValue(List<String> keys, List<?> values) {
        JSONObject json = new JSONObject();
        setAfferentValue2JSON(json, keys, values);
        return json;
    }

    /** Puts values.get(i) under keys.get(i) into json for each pair both lists hold. */
    public static void setAfferentValue2JSON(JSONObject json, List<String> keys, List<?> values) {
        if (json == null || keys == null || values == null) {
            return;
        }
        int n = Math.min(keys.size(), values.size());
        for (int i = 0; i < n; i++) {
            try {
                json.put(keys.get(i), values.get(i));
            } catch (JSONException ignored) {
                // a null key is skipped
            }
        }
    }

    /** The string under key, or "" when json is null or holds none. */
    public static String readString(JSONObject json, String key) {
        return json == null ? "" : json.optString(key, "");
    }

    /** The object under key, or null when json is null or holds none. */
    public static JSONObject readObj(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}

/*
 * JSON helpers that build a string from a map with its keys inserted in sorted order, and that
 * read strings and arrays out of a JSONObject. Values read as strings are passed through
 * StringUtils2.decrypt. Exceptions are logged and replaced by a default return value instead of
 * being thrown.
 */
package app.input;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import app.log.Logger2;
import app.utils.StringUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils2 {
    /**
     * Keys are sorted with Arrays.sort before being put into the object. A null map, or an
     * exception while building, returns "" because jsonStr is only replaced after toString
     * succeeds.
     */
    public static String toSortedJson(Map<String, String> map) {
        String jsonStr = "";
        if (map == null) {
            return jsonStr;
        }
        Set<String> keySet = map.keySet();
        String[] signKeyArr = new String[keySet.size()];
        keySet.toArray(signKeyArr);
        Arrays.sort(signKeyArr);

        try {
            JSONObject jsonObject = new JSONObject();
            for (String key : signKeyArr) {
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return jsonStr;
    }

    public static String optString(JSONObject json, String key) {
        return getDecryptedString(json, key, "");
    }

    /**
     * A missing key makes optString return defaultVal, which is then passed through decrypt as
     * well. If decrypt throws, the original defaultVal is returned, because the assignment never
     * completes.
     */
    public static String getDecryptedString(JSONObject json, String key, String defaultVal) {
        if (json != null && !StringUtils2.isEmpty(key)) {
            try {
                defaultVal = StringUtils2.decrypt(json.optString(key, defaultVal));
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        return defaultVal;
    }

    /**
     * A null json throws inside the try, and that exception is caught and logged, so the result is
     * null, just as for a missing key.
     */
    public static JSONArray optJsonArray(JSONObject json, String key) {
        JSONArray array = null;
        try {
            array = json.optJSONArray(key);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return array;
    }
}

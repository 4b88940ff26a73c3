/*
 * JSON helpers: toJsonObject returns null instead of throwing on malformed text, and nullToEmpty
 * maps null to "".
 */
package app.push.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {

    public static JSONObject toJsonObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

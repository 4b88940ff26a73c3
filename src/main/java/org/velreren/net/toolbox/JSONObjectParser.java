/*
 * Parses response bytes into a JSONObject through ConvertTool and, in wrapper mode 1, returns only
 * the object under "data".
 */
package org.velreren.net.toolbox;

import android.text.TextUtils;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

public class JSONObjectParser implements IResponseConvert<JSONObject> {
    private int wrapperMode;

    public JSONObject unwrapData(JSONObject jsonData) {
        // mode 1: the payload sits under the "data" key
        return wrapperMode == 1 ? optObject(jsonData, "data") : jsonData;
    }

    @Override
    public JSONObject parse(byte[] data, String charset) {
        JSONObject jsonData = ConvertTool.convertToJSONObject(data, charset);
        return unwrapData(jsonData);
    }

    public static JSONObject optObject(JSONObject json, String key) {
        if (json == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            // optJSONObject yields null when the key is absent or maps to a non-object, so
            // unwrapping can produce null.
            return json.optJSONObject(key);
        }
    }

    @Override
    public boolean isValid(JSONObject convertObj) {
        // Only null is rejected; an empty object counts as valid.
        return convertObj != null;
    }
}

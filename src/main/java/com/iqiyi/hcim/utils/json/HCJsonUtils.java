package com.iqiyi.hcim.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of the IM servers' JSON answers.
 */
public class HCJsonUtils {

    /**
     * The time service answers {"t": <ms since the epoch>}; 0 when it doesn't.
     */
    public static long getStandardTime(String json) throws JSONException {
        return new JSONObject(json).optLong("t");
    }
}

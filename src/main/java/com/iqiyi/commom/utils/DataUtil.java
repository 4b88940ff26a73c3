package com.iqiyi.commom.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Null-safe conversions for the push messages and their statistics.
 */
public class DataUtil {

    public static String getNotNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * Returns null when the text is empty or not a JSON object.
     */
    public static JSONObject toJsonObject(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The UTF-8 bytes of the text, or null when there is no text.
     */
    public static byte[] stringToByteAry(String str) {
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}

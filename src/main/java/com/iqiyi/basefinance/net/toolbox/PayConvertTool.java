/*
 * Decodes response bytes into text with the named charset, and parses that text as a JSONObject on
 * request. If decoding with the charset throws, which covers an unknown or null charset name, the
 * platform default charset is used instead. Null input gives null from both methods.
 */
package com.iqiyi.basefinance.net.toolbox;

import org.velreren.net.HttpLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PayConvertTool {
    
    public static JSONObject convertToJSONObject(byte[] response, String charset){
        JSONObject jsonObject = null;

        if (response != null) {
            String result = null;
            try {
                result = new String(response, charset);
            } catch (Exception e) {
                result = new String(response);
            }catch (OutOfMemoryError e) {
            }
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                HttpLog.error("parseNetworkResponse JSONException:%s", e.getMessage());
            }
        }

        return jsonObject;

    }

    public static String convertToString(byte[] response, String charset){
        String result = null;

        if (response != null) {
            try {
                result = new String(response, charset);
            } catch (Exception e) {
                result = new String(response);
            }catch (OutOfMemoryError e) {
            }
        }

        return result;
    }
}

/*
 * Unwraps a notification payload that arrives as a JSON array and hands its first element to the
 * shared MessageParser logic.
 */
package com.iqiyi.hwpush.parser;

import com.iqiyi.commom.data.PushMessageEntity;
import com.iqiyi.commom.parser.MessageParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class HwNotificationMessageParser extends MessageParser {
    @Override
    public PushMessageEntity parseMessageEntity(String str) {
        JSONObject optJSONObject;
        try {
            JSONArray jSONArray = new JSONArray(str);
            // An empty array, a malformed string or a first element that is not a JSONObject all
            // end with null being passed to the parent parser.
            optJSONObject = (jSONArray == null || jSONArray.length() <= 0) ? null : (JSONObject) jSONArray.get(0);
        } catch (Exception e) {
            e.printStackTrace();
            optJSONObject = null;
        }
        return super.parseMessageEntity(optJSONObject);
    }
}

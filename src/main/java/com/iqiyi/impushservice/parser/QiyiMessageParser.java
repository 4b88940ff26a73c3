/*
 * Pulls the "message" string out of a JSON wrapper and hands it to the base MessageParser. A
 * missing key gives "", and input that is not valid JSON gives null.
 */
package com.iqiyi.impushservice.parser;

import com.iqiyi.commom.data.PushMessageEntity;
import com.iqiyi.commom.parser.MessageParser;

import org.json.JSONObject;

public class QiyiMessageParser extends MessageParser {

    @Override
    public PushMessageEntity parseMessageEntity(String msg) {
        String message = null;
        try {
            JSONObject o = new JSONObject(msg);
            message = o.optString("message", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return super.parseMessageEntity(message);
    }
}

package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * Reads the answer to a profile update as the text the save callbacks expect: "success" for
 * A00000, "P00181#" and the message for a refused name, the bare code for P00600 (a taken name),
 * and the server's message for any other failure.
 */
public class UpdateInfoParser extends AbsParser<String> {

    @Override
    public String parse(JSONObject object) {
        String code = readString(object, CODE);
        if (A00000.equals(code)) {
            return "success";
        }
        if ("P00181".equals(code)) {
            return code + "#" + readString(object, MSG);
        }
        if ("P00600".equals(code)) {
            return code;
        }
        return readString(object, MSG);
    }
}

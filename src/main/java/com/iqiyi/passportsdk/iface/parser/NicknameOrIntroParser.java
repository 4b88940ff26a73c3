package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * Hands the answer to a nickname or self-intro save on as its JSON text, whose code and msg the
 * edit page's callback reads.
 */
public class NicknameOrIntroParser extends AbsParser<String> {

    @Override
    public String parse(JSONObject object) {
        return object.toString();
    }
}

/*
 * Parses the reply to a third-party account bind from a raw JSON string and returns its code. On
 * A00000 it records the bound account in the current user's mBindMap, keyed by the bind type as
 * text, and creates that map on first use.
 */
package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.model.SNSBindInfo;

import passport.core.PassportApi2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SNSBindParser extends AbsParser<String> {

    public SNSBindParser() {

    }

    public String parse(int bindtype, String jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        // Starts empty, so malformed JSON returns "" while only a null input returns null.
        String code = "";
        try {
            JSONObject obj = new JSONObject(jsonObj);
            code = readString(obj, "code");
            if ("A00000".equals(code)) {
                SNSBindInfo info = new SNSBindInfo();
                JSONObject data = readObj(obj, "data");
                info.setAtoken(readString(data, "access_token"));
                info.setSnstype(bindtype);
                info.setOuid(readString(data, "ouid"));
                info.setUname(readString(data, "ouname"));
                if (PassportApi2.user().mBindMap == null) {
                    PassportApi2.user().mBindMap = new HashMap<>();
                }
                // The key is the bind type as a string, e.g. 2 becomes "2"; a later bind of the
                // same type replaces the earlier entry.
                PassportApi2.user().mBindMap.put(bindtype + "", info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String parse(JSONObject jsonObj) {
        return null;
    }
}

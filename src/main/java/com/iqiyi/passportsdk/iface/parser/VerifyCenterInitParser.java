/*
 * Builds a VerifyCenterInitResult from the response: code and msg always, and the token, second
 * token, level, auth type, service number and content only when a data object is present.
 */
package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.VerifyCenterInitResult;
import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * Reads the verify center's init answer: code, msg and the data fields of VerifyCenterInitResult.
 */
public class VerifyCenterInitParser extends AbsParser<VerifyCenterInitResult> {

    @Override
    public VerifyCenterInitResult parse(JSONObject object) {
        VerifyCenterInitResult result = new VerifyCenterInitResult();
        result.setCode(readString(object, CODE));
        result.setMsg(readString(object, MSG));
        JSONObject data = readObj(object, DATA);
        // Without data, the result keeps only code and msg, and its other fields stay at their
        // defaults.
        if (data != null) {
            result.setToken(readString(data, "token"));
            // The server's secondToken key fills setSecodToken.
            result.setSecodToken(readString(data, "secondToken"));
            result.setLevel(readInt(data, "level"));
            result.setAuth_type(readInt(data, "auth_type"));
            result.setServiceNum(readString(data, "serviceNum"));
            result.setContent(readString(data, "content"));
        }
        return result;
    }
}

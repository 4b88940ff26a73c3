package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.bean.CheckEnvResult;
import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONObject;

/**
 * Reads the environment check's answer: code, msg and the level, token and auth_type of its data.
 */
public class CheckEnvParser extends AbsParser<CheckEnvResult> {

    @Override
    public CheckEnvResult parse(JSONObject object) {
        CheckEnvResult result = new CheckEnvResult();
        result.setCode(readString(object, CODE));
        result.setMsg(readString(object, MSG));
        JSONObject data = readObj(object, DATA);
        if (data != null) {
            result.setLevel(readInt(data, "level"));
            result.setToken(readString(data, "token"));
            result.setAuth_type(readInt(data, "auth_type"));
        }
        return result;
    }
}

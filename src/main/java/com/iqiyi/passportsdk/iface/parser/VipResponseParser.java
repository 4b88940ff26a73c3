package com.iqiyi.passportsdk.iface.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.model.UserInfo;

import org.json.JSONObject;

/**
 * Parses the vip-info reply that follows a login: its code, msg and the "data" array of vips.
 */
public class VipResponseParser extends AbsParser<UserInfo.LoginResponse> {

    @Override
    public UserInfo.LoginResponse parse(JSONObject object) {
        if (object == null) {
            return null;
        }
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        loginResponse.code = readString(object, "code");
        loginResponse.msg = readString(object, "msg", "");
        readVipListInfo(readArr(object, "data"), loginResponse);
        return loginResponse;
    }
}

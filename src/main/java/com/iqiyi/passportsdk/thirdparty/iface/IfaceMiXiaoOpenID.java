/*
 * Gets an openid for a client id and token from an external account service and parses its
 * replies. Both parsers accept a reply only when "code" is 0 and a "data" object exists. parse
 * returns data.openId, and praseUseInfo builds an MIUserInfo. Otherwise each returns null.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import android.text.TextUtils;

import com.iqiyi.passportsdk.http.AbsParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取openid
 */
public class IfaceMiXiaoOpenID extends AbsParser<String> {

    public String getUrl(String clientId, String token) {
        // The client id and token are appended without URL encoding, and agenttype is fixed at 21.
        return "https://open.account.xiaomi.com/user/openidV2" + "?agenttype=21&clientId=" + clientId + "&token=" + token;
    }

    /**
     * Takes raw JSON text. Empty or malformed text gives null, and malformed text only prints a
     * stack trace.
     */
    public MIUserInfo praseUseInfo(String readObject) {
        if (TextUtils.isEmpty(readObject)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(readObject);
            // A missing code reads as -1, so it is rejected like any nonzero code.
            long code = readLong(json, "code", -1);
            if (code != 0) {
                return null;
            }
            JSONObject opUserInfo = readObj(json, "data");
            if (opUserInfo != null) {
                MIUserInfo userInfo = new MIUserInfo();
                userInfo.sex = readString(opUserInfo, "sex", null);
                // The name field is filled from miliaoNick.
                userInfo.name = readString(opUserInfo, "miliaoNick", null);
                userInfo.userId = readString(opUserInfo, "userId", null);
                return userInfo;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String parse(JSONObject readObject) {
        long code = readLong(readObject, "code", -1);
        if (code != 0) {
            return null;
        }
        JSONObject opUserInfo = readObj(readObject, "data");
        if (opUserInfo != null) {
            return readString(opUserInfo, "openId", null);
        }
        return null;
    }

    public static class MIUserInfo {
        public String sex;
        public String name;
        public String userId;
    }
}

/*
 * Builds a GET request that sends the current authcookie and returns the response's "data" object,
 * which holds the phone-linked a_token.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.http.CommonParams;

import passport.core.PassportUtils;

import org.json.JSONObject;

/**
 * 利用authcookie拿到手机号关联的a_token
 */
public class IfaceGetAtokenAndPhoneTask extends AbsParser<JSONObject> {

    public String getUrl() {
        String url =
                "https://account.example/apis/user/get_pa_by_authcookie.action?";
        StringBuffer sbu = new StringBuffer(url);
        // The cookie is appended without URL encoding. The trailing "&" comes before the common
        // parameters.
        sbu.append("authcookie").append("=").append(PassportUtils.getAuthcookie()).append("&");
        url = sbu.toString();
        return CommonParams.appendParamsForGet(url);
    }

    @Override
    public JSONObject parse(JSONObject readObject) {
        return readObj(readObject, "data");
    }

}

/*
 * Exchanges an external account's openid and access token for an authcookie. getUrl builds a GET
 * URL with URL-encoded credentials and the flags verifyPhone=1 and is_reg_confirm=1. parse copies
 * code and msg into the LoginResponse it returns. Depending on the code, it then writes either the
 * cookie or a follow-up token into the shared LoginFlow singleton, where later login steps read
 * it.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;

import org.json.JSONObject;

/**
 * 用小米账号的openid和access token换取authcookie
 */
public class IfaceMi2QiyiAuthcookie extends AbsParser<UserInfo.LoginResponse> {

    public String getUrl(String openId, String accessToken) {

        StringBuffer sbu = new StringBuffer("https://account.example/apis/thirdparty/xm_sso.action?");

        sbu.append("openid").append("=").append(CommonUtils2.encoding(openId)).append("&");

        sbu.append("access_token").append("=").append(CommonUtils2.encoding(accessToken)).append("&");
        sbu.append("verifyPhone").append("=").append("1").append("&");
        sbu.append("is_reg_confirm").append("=").append("1").append("&");
        // The trailing "&" lets the common parameters follow directly.
        return CommonParams.appendParamsForGet(sbu.toString());

    }

    @Override
    public UserInfo.LoginResponse parse(JSONObject readObject) {

        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        // A null response gives an empty LoginResponse whose code is null.
        if (readObject == null) {
            return loginResponse;
        }
        String code = readString(readObject, "code", null);
        String msg = readString(readObject, "msg", null);
        loginResponse.code = code;
        loginResponse.msg = msg;

        JSONObject data = readObj(readObject, "data");
        switch (code) {
            case "A00000":
                String authcookie = readString(data, "authcookie", null);

                // The cookie goes on a separate LoginResponse that is set into LoginFlow. The
                // returned object carries only code and msg.
                UserInfo.LoginResponse loginResponse1 = new UserInfo.LoginResponse();
                loginResponse1.cookie_qencry = authcookie;
                LoginFlow.get().setThirdLoginResponse(loginResponse1);
                break;
            // Both P00801 and P00803 store a token through setNewdevice_token(…, true). P00801
            // adds phone and area code, and P00803 adds an email. Fields that are missing become
            // "".
            case "P00801":
                if (data != null) {
                    LoginFlow.get().setNewdevice_token(readString(data, "token", ""), true);
                    LoginFlow.get().setNewdevice_phone(readString(data, "phone", ""));
                    LoginFlow.get().setNewdevice_areaCode(readString(data, "area_code", ""));
                }
                break;
            case "P00803":
                if (data != null) {
                    LoginFlow.get().setNewdevice_token(readString(data, "token", ""), true);
                    LoginFlow.get().setNewdevice_email(readString(data, "email", ""));
                }
                break;
            // P00807 and P01118 each store only their token, through separate setters.
            case "P00807":
                if (data != null) {
                    LoginFlow.get().setMustverify_token(readString(data, "token", ""));
                }
                break;
            case "P01118":
                if (data != null) {
                    LoginFlow.get().setRegisterConfirmToken(readString(data, "token", ""));
                }
                break;
            // Any other code is passed to the caller only through code and msg.
            default:
                //其他状态不处理
                break;
        }
        return loginResponse;
    }
}

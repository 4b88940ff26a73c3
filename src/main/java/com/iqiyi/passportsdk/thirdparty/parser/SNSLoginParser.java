/*
 * Parses the reply of a third-party (SNS) login given as a raw JSON string. Like the callback
 * task, it returns only code and msg and pushes the details into the LoginFlow singleton. On
 * A00000 that is a user record built from the nested userinfo, cookie_qencry and guidResult
 * objects. On the verification codes it is the token, phone, area code or email those steps need.
 * Malformed JSON is logged, and the return keeps whatever code and msg were set before the
 * failure.
 */
package com.iqiyi.passportsdk.thirdparty.parser;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.model.UserInfo.LoginResponse;
import com.iqiyi.passportsdk.utils.PassportLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录的解析类，sns
 */
public class SNSLoginParser extends AbsParser<UserInfo.LoginResponse> {


    private static final String TAG = "SNSLoginParser---->";

    /**
     * Takes the body as a string; the JSONObject override returns null, so callers use this one.
     */
    public LoginResponse parse(String jsonData) {
        LoginResponse signInfo = new LoginResponse();
        if (jsonData == null) {
            return signInfo;
        }

        try {
            // Created up front but handed to LoginFlow only in the A00000 case.
            LoginResponse signInfo2 = new LoginResponse();
            JSONObject jsonObject = new JSONObject(jsonData);

            String code = readString(jsonObject, "code");
            String msg = readString(jsonObject, "msg");

            signInfo.code = code;
            signInfo.msg = msg;

            JSONObject dataObj = readObj(jsonObject, "data");

            switch (code) {
                //登录成功
                case "A00000":
                    // Here cookie_qencry is an object whose value field holds the cookie, and the
                    // user fields sit in a nested userinfo object under the names nickname and
                    // phoneno.
                    JSONObject cookie_qencryJson = readObj(dataObj, "cookie_qencry");
                    JSONObject userinfoJson = readObj(dataObj, "userinfo");
                    JSONObject guidResultJson = readObj(dataObj, "guidResult");

                    signInfo2.setUserId(readString(userinfoJson, "uid"));
                    signInfo2.cookie_qencry = readString(cookie_qencryJson, "value");

                    signInfo2.uname = readString(userinfoJson, "nickname");
                    signInfo2.phone = readString(userinfoJson, "phoneno");

                    // guidResult is optional; without it the prompt fields keep their defaults.
                    if (guidResultJson != null) {
                        signInfo2.privilege_content = readString(guidResultJson, "privilege_content");
                        signInfo2.choose_content = readString(guidResultJson, "choose_content");
                        signInfo2.accept_notice = readString(guidResultJson, "accept_notice");
                        signInfo2.bind_type = readString(guidResultJson, "bind_type");
                    }

                    LoginFlow.get().setThirdLoginResponse(signInfo2);

                    break;

                //需要设备二次验证
                case "P00801":
                    if (dataObj != null) {
                        LoginFlow.get().setNewdevice_token(readString(dataObj, "token", ""), true);
                        LoginFlow.get().setNewdevice_phone(readString(dataObj, "phone", ""));
                        LoginFlow.get().setNewdevice_areaCode(readString(dataObj, "area_code", ""));
                    }
                    break;

                //需要跳转至用户绑定邮箱
                case "P00803":
                    if (dataObj != null) {
                        LoginFlow.get().setNewdevice_token(readString(dataObj, "token", ""), true);
                        LoginFlow.get().setNewdevice_email(readString(dataObj, "email", ""));
                    }
                    break;

                //需要用户绑定手机
                case "P00807":
                    if (dataObj != null) {
                        LoginFlow.get().setMustverify_token(readString(dataObj, "token", ""));
                    }
                    break;

                //需要二次确认注册协议
                case "P01118":
                    if (dataObj != null) {
                        LoginFlow.get().setRegisterConfirmToken(readString(dataObj, "token", ""));
                    }
                    break;

            }

        } catch (JSONException e) {
            // Only the message is logged, and signInfo is still returned, so a failure after the
            // code was read keeps that code.
            PassportLog.d(TAG, e.getMessage());
        }

        return signInfo;
    }

    @Override
    public LoginResponse parse(JSONObject jsonObj) {

        return null;
    }
}

/*
 * Runs the second step of an external-account login on a new device. getUrl builds a GET request
 * with requestType 18 and the phone number, area code and auth code. When LoginFlow says the
 * device needs verification, getUrl also adds the token saved in the first step. parse publishes
 * the user data into LoginFlow on A00000 and returns the raw code, so the caller picks the next
 * step.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import app.util.CommonUtils2;

import org.json.JSONObject;

/**
 * 第三方登录在新设备上，第二步操作
 * 请求参数：
 * requestType = 18
 * token	需要验证设备时传递
 */
public class IfaceThirdpartyNewDeviceTask extends AbsParser<String> {
    private static final String URL = "https://account.example/apis/phone/mobile_thirdparty_token_login.action";

    public String getUrl(String areaCode, String phone, String phoneCode) {
        StringBuilder sb = new StringBuilder(URL);
        sb.append("?");

        sb.append("requestType=").append(18).append("&");
        sb.append("area_code=").append(areaCode).append("&");
        sb.append("cellphoneNumber=").append(phone).append("&");
        sb.append("authCode=").append(phoneCode).append("&");
        sb.append("serviceId=").append(1).append("&");
        // This parameter has no trailing "&", so the optional token below adds its own "&" in
        // front. Only the token is URL-encoded, and the other values are appended as they are.
        sb.append("new_device_login=").append(1);
        //需要验证设备时附带token
        if (LoginFlow.get().isNeedVerifyDevice()) {
            sb.append("&").append("token=").append(CommonUtils2.encoding(LoginFlow.get().getNewdevice_token()));
        }
        return CommonParams.appendParamsForGet(sb.toString());
    }

    @Override
    public String parse(JSONObject readObject) {
        if (readObject == null) {
            return null;
        }
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        String code = readString(readObject, "code");
        JSONObject data = readObj(readObject, "data");
        loginResponse.imgtype = readInt(data, "imgtype");
        if ("A00000".equals(code)) {
            // The field layout differs from save_auth_token. The cookie sits in
            // cookie_qencry.value, the user fields are nickname and phoneno, and the guide fields
            // are under guidResult.
            JSONObject cookie_qencry = readObj(data, "cookie_qencry");
            JSONObject userinfo = readObj(data, "userinfo");
            JSONObject guidResult = readObj(data, "guidResult");

            loginResponse.setUserId(readString(userinfo, "uid"));
            loginResponse.cookie_qencry = readString(cookie_qencry, "value");
            loginResponse.uname = readString(userinfo, "nickname");
            loginResponse.phone = readString(userinfo, "phoneno");
            if (guidResult != null) {
                loginResponse.privilege_content = readString(guidResult, "privilege_content");
                loginResponse.choose_content = readString(guidResult, "choose_content");
                loginResponse.accept_notice = readString(guidResult, "accept_notice");
                loginResponse.bind_type = readString(guidResult, "bind_type");
            }
            // Only a successful reply is published into LoginFlow.
            LoginFlow.get().setThirdLoginResponse(loginResponse);
        }
        // Returns null only when the reply itself is null. Otherwise it returns the code as sent,
        // which may be null when the field is absent.
        return code;
    }
}

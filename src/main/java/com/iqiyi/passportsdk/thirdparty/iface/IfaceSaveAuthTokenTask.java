/*
 * Saves an external account's token with the account service by POST and parses the login result.
 * getNameValue builds the form fields. parse records code and msg in LoginStatInfo under
 * "save_auth_token". It then either publishes the signed-in user's data or stores a follow-up
 * verification token in the shared LoginFlow singleton.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import android.text.TextUtils;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;

import passport.core.PassportApi2;
import app.util.LoginStatInfo;
import app.util.FingerPrintHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保存第三方token
 */
public class IfaceSaveAuthTokenTask extends AbsParser<UserInfo.LoginResponse> {

    public String getUrl() {
        return "https://account.example/apis/thirdparty/save_auth_token.action";
    }

    /**
     * Null arguments are put into the map as they are, while icon is added only when it is
     * non-empty. appendParamsForPost adds the common parameters into this same map, so the
     * returned map is the whole POST body.
     */
    public Map<String, String> getNameValue(int source, String ouid, String ouname,
                                            String atoken, String expire, String icon) {
        Map<String, String> nameValue = new HashMap<String, String>();
        // Concatenation turns the int into text, for example 5 becomes "5".
        nameValue.put("source", source + "");
        nameValue.put("ouid", ouid);
        nameValue.put("atoken", atoken);
        nameValue.put("ouname", ouname);
        nameValue.put("expire", expire);
        nameValue.put("verifyPhone", "1");
        nameValue.put("is_reg_confirm", "1");
        nameValue.put("union_app", PassportApi2.getter().getUnionApp());

        if (!TextUtils.isEmpty(icon)) {
            nameValue.put("icon", icon);
        }
        // 环境信息
        nameValue.put("envinfo", FingerPrintHelper.getDefaultFingerPrint());
        CommonParams.appendParamsForPost(nameValue);
        return nameValue;
    }


    @Override
    public UserInfo.LoginResponse parse(JSONObject readObject) {
        UserInfo.LoginResponse loginResponse = new UserInfo.LoginResponse();
        String code = readString(readObject, "code");
        String msg = readString(readObject, "msg");
        loginResponse.code = code;
        loginResponse.msg = msg;
        // This is recorded before the code is checked, so every reply, including errors, is
        // counted.
        LoginStatInfo.getInstance().appendAll(code, msg, "save_auth_token");

        JSONObject data = readObj(readObject, "data");
        switch (code) {
            case "A00000":
                // On success, uid, uname and phone come from data.userinfo, but the authcookie is
                // read from data itself.
                JSONObject userinfo = readObj(data, "userinfo");
                JSONObject guidResult = readObj(data, "guid");

                // User data goes into LoginFlow on a separate object. The returned LoginResponse
                // holds only code and msg.
                UserInfo.LoginResponse loginResponse1 = new UserInfo.LoginResponse();
                loginResponse1.setUserId(readString(userinfo, "uid"));
                loginResponse1.cookie_qencry = readString(data, "authcookie");
                loginResponse1.uname = readString(userinfo, "uname");
                loginResponse1.phone = readString(userinfo, "phone");
                // The guid fields are optional and stay unset when data has no "guid".
                if (guidResult != null) {
                    loginResponse1.privilege_content = readString(guidResult, "privilege_content");
                    loginResponse1.choose_content = readString(guidResult, "choose_content");
                    loginResponse1.accept_notice = readString(guidResult, "accept_notice");
                    loginResponse1.bind_type = readString(guidResult, "bind_type");
                }
                LoginFlow.get().setThirdLoginResponse(loginResponse1);
                break;
            // The token codes are handled the same way as in the openid-to-authcookie parser.
            // P00801 stores phone and area code, P00803 stores email, and P00807 and P01118 store
            // only a token.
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
            // Other codes reach the caller only through code and msg.
            default:
                //其他状态不处理
                break;
        }
        return loginResponse;
    }
}

/*
 * Builds the POST parameters and endpoint for a third-party login by authorization code, and
 * parses the JSON reply. A caller posts getNameValue(code) to getUrl(), then passes the reply to
 * parse. parse returns a response that holds only code and msg. The detailed data for each result
 * code goes to the LoginFlow singleton instead: a full user record on A00000, and on P00801,
 * P00803, P00807 and P01118 the tokens and contact fields those follow-up steps carry.
 */
package com.iqiyi.passportsdk.thirdparty.iface;

import com.iqiyi.passportsdk.http.AbsParser;
import com.iqiyi.passportsdk.http.CommonParams;
import com.iqiyi.passportsdk.login.LoginFlow;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.passportsdk.model.UserInfo.LoginResponse;
import com.iqiyi.passportsdk.model.UserInfo.Vip;

import passport.core.PassportApi2;
import app.util.FingerPrintHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IfaceWeixinLoginTask extends AbsParser<UserInfo.LoginResponse> {

    /**
     * Takes the authorization code and returns a new map. The fixed flags go into every request,
     * while envinfo and union_app are read from the fingerprint helper and the PassportApi2 getter
     * at call time.
     */
    public Map<String, String> getNameValue(String code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "29");
        params.put("isapp", "1"); // 默认为1
        params.put("verifyPhone", "1");
        params.put("code", code);
        params.put("envinfo", FingerPrintHelper.getDefaultFingerPrint());
        params.put("union_app", PassportApi2.getter().getUnionApp());
        params.put("is_reg_confirm", "1");
        //追加通用参数
        CommonParams.appendParamsForPost(params);

        return params;
    }

    public String getUrl() {
        return "https://passport.vendor.example/apis/thirdparty/weixin_callback.action";
    }

    @Override
    public LoginResponse parse(JSONObject jsonObj) {
        // Only code and msg are set on this object; the parsed user data is handed to LoginFlow,
        // so on A00000 the details are found there, not here.
        LoginResponse signInfo = new LoginResponse();
        // A null body yields a response with no code or msg set.
        if (jsonObj == null) {
            return signInfo;
        }

        String code = readString(jsonObj, "code");
        String msg = readString(jsonObj, "msg");

        signInfo.code = code;
        signInfo.msg = msg;

        JSONObject dataObj = readObj(jsonObj, "data");

        // Codes not listed leave LoginFlow untouched, so an error code just returns its code and
        // msg.
        switch (code) {
            case "A00000":

                // A separate response is filled for LoginFlow, keeping the returned one limited to
                // code and msg.
                LoginResponse signInfo2 = new LoginResponse();
                signInfo2.setUserId(readString(dataObj, "uid"));

                signInfo2.uname = readString(dataObj, "uname");
                signInfo2.cookie_qencry = readString(dataObj,
                        "cookie_qencry");
                signInfo2.loginState = readString(dataObj, "login_state");
                signInfo2.icon = readString(dataObj, "icon");

                signInfo2.accountType = readString(dataObj, "accountType");
                // email is read only when the key exists, so an absent key leaves the field at its
                // default rather than at readString's result.
                if (dataObj != null && dataObj.has("email")) {
                    signInfo2.email = readString(dataObj, "email");
                }

                // A Vip is always attached, left empty when the reply has no vip info object.
                Vip vip = new Vip();

                JSONObject qiyi_vip_infoObj = readObj(dataObj, "qiyi_vip_info");
                if (qiyi_vip_infoObj != null) {
                    vip.level = readString(qiyi_vip_infoObj, "level");
                    vip.status = readString(qiyi_vip_infoObj, "status");
                    vip.pay_type = readString(qiyi_vip_infoObj, "pay_type");

                    // Only name, deadline, surplus, channel and autoRenew fall back to an empty
                    // string; the other vip fields take readString's default.
                    vip.name = readString(qiyi_vip_infoObj, "name", "");
                    vip.v_type = readString(qiyi_vip_infoObj, "v_type");
                    vip.type = readString(qiyi_vip_infoObj, "type");
                    vip.deadline = readString(qiyi_vip_infoObj, "deadline", "");
                    vip.surplus = readString(qiyi_vip_infoObj, "surplus", "");
                    vip.channel = readString(qiyi_vip_infoObj, "channel", "");
                    vip.autoRenew = readString(qiyi_vip_infoObj, "autoRenew", "");
                }
                signInfo2.vip = vip;


                // The guid object carries the bind type and the agreement prompt texts.
                JSONObject object = readObj(dataObj, "guid");
                signInfo2.bind_type = readString(object, "bind_type");
                signInfo2.privilege_content = readString(object, "privilege_content");
                signInfo2.accept_notice = readString(object, "accept_notice");
                signInfo2.choose_content = readString(object, "choose_content");

                LoginFlow.get().setThirdLoginResponse(signInfo2);
                break;

            //需要设备二次验证
            case "P00801":
                if (dataObj != null) {
                    // P00801 and P00803 both store into this new-device token, so whichever reply
                    // arrived last wins.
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
                    // P00807 keeps its token in the must-verify slot, apart from the new-device
                    // token.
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

        return signInfo;
    }
}

/*
 * Turns an authorization-status JSON response into an AuthInfo. It copies the top-level code and
 * msg, and when a "data" object is present it also copies the auth, signing and SMS fields.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.AuthInfo;

import org.json.JSONObject;

/**
 * description：授权信息解析类
 */
public class AuthInfoParser extends PayBaseParser<AuthInfo> {
    @Nullable
    @Override
    public AuthInfo parse(@NonNull JSONObject jsonObject) {
        AuthInfo authInfo = new AuthInfo();
        // optString with a "" fallback makes code and msg empty strings rather than null when the
        // keys are absent.
        authInfo.code = jsonObject.optString("code", "");
        authInfo.msg = jsonObject.optString("msg", "");
        JSONObject dataObject = jsonObject.optJSONObject("data");
        // When "data" is missing or is not an object, only code and msg are assigned.
        if (dataObject != null) {
            // optInt yields 0 when auth_status or sign_status is absent or not numeric, so a 0
            // here can also mean the field was missing.
            authInfo.auth_status = dataObject.optInt("auth_status");
            authInfo.description = dataObject.optString("description", "");
            authInfo.errorItem = dataObject.optString("errorItem");
            authInfo.sign_status = dataObject.optInt("sign_status");
            authInfo.sms_key = dataObject.optString("sms_key", "");
            authInfo.sms_trade_no = dataObject.optString("sms_trade_no", "");
            authInfo.reg_mobile = dataObject.optString("reg_mobile");
            authInfo.forwardOcrComment = dataObject.optString("forwardOcrComment");
        }
        return authInfo;
    }

}

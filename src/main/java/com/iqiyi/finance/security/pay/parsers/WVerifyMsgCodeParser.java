/*
 * Parses the SMS-code verification response into code, msg and the phone_token nested in data.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WVerifyMsgCodeModel;

import org.json.JSONObject;

/**
 * @desc 校验短信验证码解析类
 */
public class WVerifyMsgCodeParser extends PayBaseParser<WVerifyMsgCodeModel> {

    @Nullable
    @Override
    public WVerifyMsgCodeModel parse(@NonNull JSONObject jsonObject) {
        WVerifyMsgCodeModel model = new WVerifyMsgCodeModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // phone_token is read only when data is present, so a response without data leaves it at
        // its initial value.
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            model.phone_token = readString(data, "phone_token");
        }

        return model;
    }
}

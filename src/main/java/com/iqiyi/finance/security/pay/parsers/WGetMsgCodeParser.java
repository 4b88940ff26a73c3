/*
 * Parses the SMS-code response into a WGetMsgCodeModel with code, msg and the sms_key from data.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WGetMsgCodeModel;

import org.json.JSONObject;

/**
 * @desc 获取短信验证码解析类
 */
public class WGetMsgCodeParser extends PayBaseParser<WGetMsgCodeModel> {

    @Nullable
    @Override
    public WGetMsgCodeModel parse(@NonNull JSONObject jsonObject) {
        WGetMsgCodeModel model = new WGetMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // sms_key is read only when data is present; otherwise it keeps the model's initial value.
        JSONObject jsonItem = readObj(jsonObject, "data");
        if (jsonItem != null) {
            model.sms_key = readString(jsonItem, "sms_key");
        }

        return model;
    }
}

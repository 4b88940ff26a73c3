/*
 * Parses a passport SMS verification response into code, msg and the token found under data.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WPassportVerifySmsCodeModel;

import org.json.JSONObject;

public class WPassportVerifySmsCodeParse extends PayBaseParser<WPassportVerifySmsCodeModel> {

    @Nullable
    @Override
    public WPassportVerifySmsCodeModel parse(@NonNull JSONObject jsonObject) {
        WPassportVerifySmsCodeModel model = new WPassportVerifySmsCodeModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // The token is read only when data exists; a response without data leaves it at the
        // model's initial value.
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            model.token = readString(data, "token");
        }

        return model;
    }
}

/*
 * Parses a passport SMS-code response into code, msg and the needcode string taken from the data
 * object.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WPassportGetMsgCodeModel;

import org.json.JSONObject;

public class WPassportGetMsgCodeParse extends PayBaseParser<WPassportGetMsgCodeModel> {

    @Nullable
    @Override
    public WPassportGetMsgCodeModel parse(@NonNull JSONObject jsonObject) {
        WPassportGetMsgCodeModel model = new WPassportGetMsgCodeModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // If data is missing, needcode keeps its initial value and only the status fields are
        // filled.
        JSONObject jsonItem = readObj(jsonObject, "data");
        if (jsonItem != null) {
            model.needcode = readString(jsonItem, "needcode");
        }

        return model;
    }
}

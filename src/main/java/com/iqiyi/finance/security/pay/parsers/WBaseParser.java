/*
 * Turns a JSON response into a WBaseModel that carries only the top-level code and msg fields, so
 * callers that just need the status of a request can use it.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WBaseModel;

import org.json.JSONObject;

public class WBaseParser extends PayBaseParser<WBaseModel> {

    @Nullable
    @Override
    public WBaseModel parse(@NonNull JSONObject jsonObject) {
        WBaseModel model = new WBaseModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        return model;
    }
}

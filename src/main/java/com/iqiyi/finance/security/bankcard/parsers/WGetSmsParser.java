/*
 * Maps the response to an SMS code request into a WGetSmsModel. Code and msg come from the top
 * level. When data is present, it supplies the transaction sequence, cache key, SMS key, order
 * code and fee.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WGetSmsModel;

import org.json.JSONObject;

/**
 * 获取短信验证码Parser类
 *
 * @Description: 获取短信验证码Parser类
 */

public class WGetSmsParser extends PayBaseParser<WGetSmsModel> {
    @Nullable
    @Override
    public WGetSmsModel parse(@NonNull JSONObject jsonObject) {
        WGetSmsModel model = new WGetSmsModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject dataJsonObject = readObj(jsonObject, "data");
        // If data is missing, the model carries only code and msg and the five data fields keep
        // their defaults.
        if (dataJsonObject != null) {
            model.transSeq = readString(dataJsonObject, "trans_seq");
            model.cacheKey = readString(dataJsonObject, "cache_key");
            model.smsKey = readString(dataJsonObject, "sms_key");
            model.orderCode = readString(dataJsonObject, "order_code");
            model.fee = readString(dataJsonObject, "fee");
        }
        return model;
    }
}

/*
 * Parses an SMS code response into a WSmsCodeModel. The raw JSON goes into jsonData, and code and
 * msg are read from the top level. Data supplies the cache key, order code, channel response code
 * and message, SMS key and transaction sequence.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WSmsCodeModel;

import org.json.JSONObject;

/**
 * 获取验证码Paser类
 *
 * @Description: 获取验证码Paser类
 */

public class WSmsCodeParser extends PayBaseParser<WSmsCodeModel> {
    @Nullable
    @Override
    public WSmsCodeModel parse(@NonNull JSONObject jsonObject) {
        WSmsCodeModel resultModel = new WSmsCodeModel();
        resultModel.jsonData = jsonObject.toString();

        resultModel.code = readString(jsonObject, "code");
        resultModel.msg = readString(jsonObject, "msg");
        JSONObject dataJsonObj = readObj(jsonObject, "data");

        // Without a data object the six data fields stay unset, and callers have only code and msg
        // to act on.
        if(dataJsonObj != null) {
            resultModel.cache_key = readString(dataJsonObj, "cache_key");
            resultModel.order_code = readString(dataJsonObj, "order_code");
            resultModel.channel_resp_code = readString(dataJsonObj, "channel_resp_code");
            resultModel.channel_resp_msg = readString(dataJsonObj, "channel_resp_msg");
            resultModel.sms_key = readString(dataJsonObj, "sms_key");
            resultModel.trans_seq = readString(dataJsonObj, "trans_seq");
        }
        return resultModel;
    }
}

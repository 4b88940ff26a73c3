/*
 * Parses the SMS-code verification response into a WVerifySmsCodeModel and keeps the whole raw
 * JSON text in result alongside the parsed fields. Order status, the has_pwd flag, order code,
 * card id and fee are taken from the data object only when it exists.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsCodeModel;

import org.json.JSONObject;

/**
 * 验证短信解析
 */
public class WVerifySmsCodeParser extends PayBaseParser<WVerifySmsCodeModel> {
    @Nullable
    @Override
    public WVerifySmsCodeModel parse(@NonNull JSONObject jsonObject) {
        WVerifySmsCodeModel wVerifySmsCodeModel = new WVerifySmsCodeModel();
        // result is captured before any field is read, so it holds the full response text even
        // when data is missing.
        wVerifySmsCodeModel.result = jsonObject.toString();
        wVerifySmsCodeModel.code = readString(jsonObject,"code");
        wVerifySmsCodeModel.msg = readString(jsonObject,"msg");
        JSONObject dataObject = readObj(jsonObject,"data");
        if(dataObject != null){
            wVerifySmsCodeModel.has_pwd = readString(dataObject,"has_pwd");
            wVerifySmsCodeModel.order_code = readString(dataObject,"order_code");
            wVerifySmsCodeModel.order_status = readString(dataObject,"order_status");
            // fee is the only field in this model read as an int; has_pwd stays a string.
            wVerifySmsCodeModel.fee = readInt(dataObject,"fee");
            wVerifySmsCodeModel.card_id = readString(dataObject,"card_id");
        }
        return wVerifySmsCodeModel;
    }
}

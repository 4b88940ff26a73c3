/*
 * Maps the SMS verification response into a WVerifySmsModel. The raw JSON is stored as jsonData,
 * and the snake_case data keys are copied into camelCase fields, but only when a data object is
 * present.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WVerifySmsModel;

import org.json.JSONObject;

/**
 * 验证短信解析
 */
public class WVerifySmsParser extends PayBaseParser<WVerifySmsModel> {
    @Nullable
    @Override
    public WVerifySmsModel parse(@NonNull JSONObject jsonObject) {
        WVerifySmsModel wVerifyModel = new WVerifySmsModel();
        // The raw text is kept first, so a caller can still inspect the full response when the
        // data object is absent.
        wVerifyModel.jsonData = jsonObject.toString();
        wVerifyModel.code = readString(jsonObject,"code");
        wVerifyModel.msg = readString(jsonObject,"msg");
        JSONObject dataObject = readObj(jsonObject,"data");
        if(dataObject != null){
            wVerifyModel.orderStatus = readString(dataObject,"order_status");
            wVerifyModel.hasPwd = readString(dataObject,"has_pwd");
            wVerifyModel.orderCode = readString(dataObject,"order_code");
            wVerifyModel.cardId = readString(dataObject,"card_id");
            // All five data fields here, including is_contract and has_pwd, are read as strings,
            // not booleans.
            wVerifyModel.isContract = readString(dataObject,"is_contract");
        }
        return wVerifyModel;
    }
}

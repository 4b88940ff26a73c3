/*
 * Turns a card lookup response into a WBankCardInfoModel. Code and msg come from the top level,
 * and bank name, icon link and bank code come from the data object.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardInfoModel;

import org.json.JSONObject;

/**
 * 根据卡号返回卡信息Paser类
 */

public class WBankCardInfoParser extends PayBaseParser<WBankCardInfoModel> {
    @Nullable
    @Override
    public WBankCardInfoModel parse(@NonNull JSONObject jsonObject) {
        WBankCardInfoModel infoModel = new WBankCardInfoModel();

        infoModel.code = readString(jsonObject, "code");
        infoModel.msg = readString(jsonObject, "msg");

        JSONObject dataJsonObj = readObj(jsonObject, "data");

        // Without a data object only code and msg are set, but a model is still returned, never
        // null from this method.
        if (dataJsonObj != null) {
            infoModel.bankName = readString(dataJsonObj, "bank_name");
            infoModel.bankIconUrl = readString(dataJsonObj, "icon_link");
            infoModel.bankCode = readString(dataJsonObj, "bank_code");
        }

        return infoModel;
    }
}

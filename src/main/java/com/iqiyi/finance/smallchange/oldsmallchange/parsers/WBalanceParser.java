/*
 * Turns a balance JSON response into a WBalanceModel. Top-level code and message are read first,
 * then account fields come from the nested data object. The model is returned in every case, so a
 * response without data yields a model with only code and msg filled.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;

import org.json.JSONObject;

public class WBalanceParser extends PayBaseParser<WBalanceModel> {
    @Nullable
    @Override
    public WBalanceModel parse(@NonNull JSONObject jsonObj) {
        WBalanceModel wBalanceModel = new WBalanceModel();
        wBalanceModel.code = readString(jsonObj, "code");
        wBalanceModel.msg = readString(jsonObj, "message");
        // Falls back to the msg key when message is missing or empty, so either key name fills
        // msg; if both are absent, msg keeps whatever the second read returns.
        if (TextUtils.isEmpty(wBalanceModel.msg)) {
            wBalanceModel.msg=   readString(jsonObj, "msg");
        }
        JSONObject jsonObject = readObj(jsonObj, "data");
        if (jsonObject != null) {
            wBalanceModel.phone = readString(jsonObject, "phone");
            wBalanceModel.cardId=readString(jsonObject,"cardId");
            wBalanceModel.real_name = readString(jsonObject, "real_name");
            wBalanceModel.real_info = readString(jsonObject, "real_info");
            // Boolean flags default to false when their keys are missing; balance is read as an
            // int with the base parser's own default.
            wBalanceModel.password_set = readBoolean(jsonObject, "password_set", false);
            wBalanceModel.balance = readInt(jsonObject, "balance");
            wBalanceModel.is_withdraw = readBoolean(jsonObject, "is_withdraw", false);
            wBalanceModel.is_debit_card = readBoolean(jsonObject, "is_debit_card", false);
            wBalanceModel.balanceDetailUrl=readString(jsonObject, "balanceDetailUrl");
        }
        return wBalanceModel;
    }

}

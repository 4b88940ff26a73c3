/*
 * Reads the change-balance response into a WGetBalanceModel. The status comes from the top level
 * and the account fields from the nested data object. The message is taken from message, or from
 * msg when message is empty. If data is missing, the account fields keep the model's initial
 * values.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;

import org.json.JSONObject;

/**
 * @desc 获取零钱余额接口解析类
 */
public class WGetBalanceParser extends PayBaseParser<WGetBalanceModel> {

    @Nullable
    @Override
    public WGetBalanceModel parse(@NonNull JSONObject jsonObject) {
        WGetBalanceModel model = new WGetBalanceModel();
        model.code = readString(jsonObject, "code");
        // For example, message "" and msg "ok" gives "ok". If both are present, message wins.
        model.msg = readString(jsonObject, "message");
        if (TextUtils.isEmpty(model.msg)) {
            model.msg = readString(jsonObject, "msg");
        }
        // Without a data object only code and msg are set, so the phone, card, balance and flag
        // fields stay untouched.
        JSONObject jsonItem = readObj(jsonObject, "data");
        if (jsonItem != null) {
            model.phone = readString(jsonItem, "phone");
            model.cardId = readString(jsonItem, "cardId");
            model.real_name = readString(jsonItem, "real_name");
            model.real_info = readString(jsonItem, "real_info");
            // The three boolean flags default to false when absent, so a missing password_set
            // reads as not set.
            model.password_set = readBoolean(jsonItem, "password_set", false);
            model.balance = readInt(jsonItem, "balance");
            model.is_withdraw = readBoolean(jsonItem, "is_withdraw", false);
            model.is_debit_card = readBoolean(jsonItem, "is_debit_card", false);
            model.balanceDetailUrl = readString(jsonItem, "balanceDetailUrl");
        }

        return model;
    }
}

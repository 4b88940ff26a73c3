/*
 * Parses the bound-bank-card check into code, msg and the hasCards and hasPwd flags from data.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WVerifyHasBindBankCardModel;

import org.json.JSONObject;

/**
 * @desc 判断是否绑定过银行卡
 */
public class WVerifyHasBindBankCardParser extends PayBaseParser<WVerifyHasBindBankCardModel> {

    @Nullable
    @Override
    public WVerifyHasBindBankCardModel parse(@NonNull JSONObject jsonObject) {
        WVerifyHasBindBankCardModel model = new WVerifyHasBindBankCardModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        // Without data both flags keep the model's initial values. The forget-password flow in
        // WResetPwdPresenter branches on hasCards.
        JSONObject item = readObj(jsonObject, "data");
        if (item != null) {
            model.hasCards = readBoolean(item, "hasCards");
            model.hasPwd = readBoolean(item, "hasPwd");
        }
        return model;
    }
}

/*
 * Parses the bank-card verification response into a WVerifyBankCardModel. It reads code and msg,
 * then from data the display and edit flags, the real name, the certificate number and card_list.
 * Each element of card_list is parsed by WBankCardModel.parasCard and appended to model.cards. An
 * exception while walking the list is logged and swallowed, so the partly filled model is still
 * returned.
 */
package com.iqiyi.finance.security.pay.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.pay.models.WVerifyBankCardModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @desc 用户银行卡信息解析类
 */
public class WVerifyBankCardParser extends PayBaseParser<WVerifyBankCardModel> {

    @Nullable
    @Override
    public WVerifyBankCardModel parse(@NonNull JSONObject jsonObject) {
        WVerifyBankCardModel model = new WVerifyBankCardModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject data = readObj(jsonObject, "data");
        if (data != null) {
            model.card_num_display = readBoolean(data, "card_num_display");
            model.cert_num_editable = readBoolean(data, "cert_num_editable");
            model.real_name_display = readBoolean(data, "real_name_display");
            model.card_cvv2_display = readBoolean(data, "card_cvv2_display");
            model.card_validity_display = readBoolean(data, "card_validity_display");
            model.cert_num_display = readBoolean(data, "cert_num_display");
            model.real_name_editable = readBoolean(data, "real_name_editable");
            model.real_name = readString(data, "real_name");
            model.cert_num = readString(data, "cert_num");
            // If card_list is missing, model.cards is left exactly as the model created it.
            JSONArray cardListArray = readArr(data, "card_list");
            if (cardListArray != null) {
                try {
                    // The list is cleared only when the array has elements. For example, an empty
                    // card_list leaves cards untouched, and a three-item array replaces it with
                    // three parsed cards.
                    if (cardListArray.length() != 0) {
                        model.cards.clear();
                        for (int i = 0; i < cardListArray.length(); i++) {
                            WBankCardModel cardModel = new WBankCardModel();
                            // If getJSONObject or parasCard throws at index i, the loop stops.
                            // Cards 0 to i-1 stay in the list, and the catch below only logs.
                            JSONObject itemo = cardListArray.getJSONObject(i);
                            cardModel.parasCard(itemo);
                            model.cards.add(cardModel);
                        }
                    }
                } catch (Exception e) {
                    DbLog.e(e);
                }
            }
        }

        return model;
    }
}

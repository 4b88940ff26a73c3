/*
 * Builds a WBankCardListModel from the card list response. It copies the top-level code and
 * message, then takes from the data object the uid, the credit link, an optional card_spread_info
 * ad and a cards array. Each card is parsed by WBankCardModel.parasCard and added to cards in
 * server order, and also to either creditCards or debitCards.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardListModel;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.security.bankcard.models.WBankCreditCardAdModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 银行卡列表数据解析
 */

public class WBankCardListParser extends PayBaseParser<WBankCardListModel> {
    @Nullable
    @Override
    public WBankCardListModel parse(@NonNull JSONObject jsonObject) {
        JSONArray jsonArray;
        WBankCardListModel model = new WBankCardListModel();

        model.code = readString(jsonObject, "code");
        model.message = readString(jsonObject, "message");

        JSONObject dataJsonObj = readObj(jsonObject, "data");

        // Starting from an empty array means a response without data skips the card loop instead
        // of failing.
        jsonArray = new JSONArray();
        if (dataJsonObj != null) {
            model.uid = readString(dataJsonObj, "uid");
            model.credit_link_url = readString(dataJsonObj, "credit_link_url");
            jsonArray = readArr(dataJsonObj, "cards");


            //清除列表
            model.cards.clear();
            // The ad model is created only when card_spread_info is present; otherwise the field
            // keeps the model's default.
            JSONObject adJsonObject = readObj(dataJsonObj, "card_spread_info");
            if (adJsonObject != null) {
                WBankCreditCardAdModel cardAdModel = new WBankCreditCardAdModel();
                model.card_spread_info = cardAdModel;
                cardAdModel.setTitle(readString(adJsonObject, "title"));
                cardAdModel.setLink_url(readString(adJsonObject, "link_url"));
                cardAdModel.setDesc(readString(adJsonObject, "desc"));
                cardAdModel.setIcon_url(readString(adJsonObject, "icon_url"));
                cardAdModel.setButton_desc(readString(adJsonObject, "button_desc"));
                cardAdModel.setBg_url(readString(adJsonObject, "bg_url"));
            }


        }
        try {
            // A null or empty array leaves all three lists as they were.
            if ((jsonArray != null) && (jsonArray.length() != 0)) {
                //先清空列表
                model.cards.clear();
                model.creditCards.clear();
                model.debitCards.clear();

                for (int i = 0; i < jsonArray.length(); i++) {
                    WBankCardModel cardModel = new WBankCardModel();
                    cardModel.parasCard(jsonArray.getJSONObject(i));
                    // Only a card_type exactly equal to this literal goes to creditCards; any
                    // other value goes to debitCards. For example, three cards typed credit, debit
                    // and credit give creditCards 2, debitCards 1 and cards 3.
                    if (cardModel.card_type.equals("信用卡")) {
                        model.creditCards.add(cardModel);
                    } else {
                        model.debitCards.add(cardModel);
                    }
                    model.cards.add(cardModel);
                }
            }
        } catch (Exception e) {
            // Any exception while reading a card is logged and ends the loop, so the lists keep
            // only the cards added before it.
            DbLog.e(e);
        }
        return model;
    }
}

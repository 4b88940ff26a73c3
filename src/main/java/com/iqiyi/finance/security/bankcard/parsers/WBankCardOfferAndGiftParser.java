/*
 * Reads the offer and gift response into a WBankCardOfferAndGiftModel. Code and msg come from the
 * top level. From data it takes the discount amount and flag, the gift flag and message, the phone
 * binding, the notice display flag, the user name, the access token and the docs list of notice
 * strings.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardOfferAndGiftModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 头部优惠信息显示,
 */

public class WBankCardOfferAndGiftParser extends PayBaseParser<WBankCardOfferAndGiftModel> {
    @Nullable
    @Override
    public WBankCardOfferAndGiftModel parse(@NonNull JSONObject jsonObject) {
        WBankCardOfferAndGiftModel model = new WBankCardOfferAndGiftModel();
        JSONArray jsonArray;

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");

        JSONObject dataJsonObj = readObj(jsonObject, "data");
        if (dataJsonObj != null) {
            model.off_price = readInt(dataJsonObj, "off_price");
            // Each boolean falls back to false when its key is missing, so an absent flag reads as
            // no offer, no gift, no bound phone or no display.
            model.has_off = readBoolean(dataJsonObj, "has_off", false);
            model.has_gift = readBoolean(dataJsonObj, "has_gift", false);
            model.gift_msg = readString(dataJsonObj, "gift_msg");
            model.hasBindTel = readBoolean(dataJsonObj, "bindMobile", false);
            model.isShowPromotionNotice = readBoolean(dataJsonObj, "display", false);
            model.userName = readString(dataJsonObj, "userName");
            model.accessToken = readString(dataJsonObj, "accessToken");

            jsonArray = readArr(dataJsonObj, "docs");
            if (jsonArray != null) {
                // noticeList is replaced only when docs is present. Each entry goes through
                // optString, so items that are not strings are stored as their string form.
                model.noticeList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    model.noticeList.add(jsonArray.optString(i));
                }
            }
        }
        return model;
    }
}

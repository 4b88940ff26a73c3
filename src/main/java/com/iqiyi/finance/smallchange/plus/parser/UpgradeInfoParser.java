/*
 * Turns the wallet-upgrade JSON response into an UpgradeInfo. parse copies the top-level code and
 * msg. Only when readObj gives a data object does it copy that object's text fields, pass
 * protocolMap to parseProtocolMap and pass the cards array to parseCards. parseProtocolMap turns
 * each key of the map into a MapList pair, and parseCards builds one CardData per object entry.
 * parse always returns a new object, never null.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.CardData;
import com.iqiyi.finance.smallchange.plus.model.UpgradeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 解析 wallet upgrade info
 */

public class UpgradeInfoParser extends PayBaseParser<UpgradeInfo> {
    @Override
    @Nullable
    public UpgradeInfo parse(@NonNull JSONObject jsonObject) {
        // The model is created before anything is read, so a response without data still yields an
        // object carrying only code and msg.
        UpgradeInfo upgradeInfo = new UpgradeInfo();

        upgradeInfo.code = readString(jsonObject, "code");
        upgradeInfo.msg = readString(jsonObject, "msg");
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            upgradeInfo.idName = readString(dataObj, "idName");
            upgradeInfo.idNo = readString(dataObj, "idNo");
            upgradeInfo.content = readString(dataObj, "content");
            upgradeInfo.nameComment = readString(dataObj, "nameComment");
            upgradeInfo.supportBankComment = readString(dataObj, "supportBankComment");
            upgradeInfo.isSetPwd = readString(dataObj, "isSetPwd");
            upgradeInfo.title = readString(dataObj, "title");

            // 解析协议列表
            JSONObject protocolMapObj = readObj(dataObj, "protocolMap");
            // parseProtocolMap gives an empty list, never null, when readObj finds no protocolMap,
            // so protocolMap is non-null whenever data was present; cards, by contrast, can be
            // null.
            upgradeInfo.protocolMap = parseProtocolMap(protocolMapObj);

            // 解析可选卡列表
            upgradeInfo.cards = parseCards(dataObj.optJSONArray("cards"));

            upgradeInfo.reg_mobile = readString(dataObj, "reg_mobile");
            upgradeInfo.mobileComment = readString(dataObj, "mobileComment");

            upgradeInfo.goBackComment = readString(dataObj, "goBackComment");
            upgradeInfo.goBackIcon = readString(dataObj, "goBackIcon");
        }
        return upgradeInfo;
    }

    /**
     * Builds one MapList per key, with the value read through getString; a JSONException there is
     * printed rather than thrown, so the loop goes on to the next key.
     */
    private List<UpgradeInfo.MapList> parseProtocolMap(JSONObject jsonObject) {
        List<UpgradeInfo.MapList> list = new ArrayList<>();
        if (jsonObject != null) {
            String value = null;
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    value = jsonObject.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UpgradeInfo.MapList mapList = new UpgradeInfo.MapList();
                mapList.key = key;
                mapList.value = value;
                list.add(mapList);
            }
        }
        return list;
    }

    /**
     * Returns null for a null or empty array, otherwise a list with one CardData per entry that is
     * a JSON object. Other entries are skipped, so [{...}, 5, {...}] gives two cards, and an array
     * with no object entries gives an empty list.
     */
    private List<CardData> parseCards(JSONArray jsonArray) {
        List<CardData> cardList = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            cardList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject cardObj = jsonArray.optJSONObject(i);
                if (cardObj == null) {
                    continue;
                }
                CardData cardData = new CardData();
                // optString without a default yields an empty string for a missing key, so no card
                // field read here is null.
                cardData.bank_code = cardObj.optString("bank_code");
                cardData.bank_name = cardObj.optString("bank_name");

                cardData.bank_icon = cardObj.optString("bank_icon");
                cardData.card_type_code = cardObj.optString("card_type_code");
                cardData.pay_type = cardObj.optString("pay_type");
                cardData.card_type = cardObj.optString("card_type");
                cardData.card_id = cardObj.optString("card_id");
                cardData.card_num_last = cardObj.optString("card_num_last");
                cardData.mobile = cardObj.optString("mobile");
                cardData.available = cardObj.optString("available");
                cardData.tip = cardObj.optString("tip");

                cardList.add(cardData);
            }
        }
        return cardList;
    }
}

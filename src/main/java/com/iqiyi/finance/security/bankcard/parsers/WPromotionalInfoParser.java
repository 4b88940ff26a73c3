/*
 * Fills a WPromotionalInfoModel from the promotional info response. Code and msg come from the top
 * level. From data it takes the discount amount and flag, the phone binding, the display flag, the
 * user name, the access token and the docs notice list. It reads the same data keys as the offer
 * and gift parser, minus the gift fields.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WPromotionalInfoModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促活信息解析类
 */

public class WPromotionalInfoParser extends PayBaseParser<WPromotionalInfoModel> {
    @Nullable
    @Override
    public WPromotionalInfoModel parse(@NonNull JSONObject jsonObject) {
        WPromotionalInfoModel model = new WPromotionalInfoModel();
        JSONArray jsonArray;

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");

        JSONObject dataJsonObj = readObj(jsonObject, "data");
        if (dataJsonObj != null) {
            model.off_price = readInt(dataJsonObj, "off_price");
            model.has_off = readBoolean(dataJsonObj, "has_off", false);
            model.hasBindTel = readBoolean(dataJsonObj, "bindMobile", false);
            model.display = readBoolean(dataJsonObj, "display", false);
            model.userName = readString(dataJsonObj, "userName");
            model.accessToken = readString(dataJsonObj, "accessToken");
            jsonArray = readArr(dataJsonObj, "docs");
            // A missing docs array leaves noticeList at the model's default; a docs array that is
            // present but empty yields an empty list.
            if (jsonArray != null) {
                model.noticeList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    model.noticeList.add(jsonArray.optString(i));
                }
            }
        }
        return model;
    }
}

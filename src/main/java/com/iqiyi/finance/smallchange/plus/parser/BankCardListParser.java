/*
 * Maps one flat JSON object to a BankCardListModel. It reads the six string fields named in Keys
 * and passes them to the model's constructor in a fixed order.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.BankCardListModel;

import org.json.JSONObject;

/**
 * description：银行卡列表解析类
 */
public class BankCardListParser extends PayBaseParser<BankCardListModel> {

    /**
     * Holds the JSON field names that parse reads. Changing a value here changes which response
     * field feeds the matching model field.
     */
    public static class Keys {
        public static final String BANK_CODE_KEY = "bankCode";
        public static final String BANK_NAME_KEY = "bankName";
        public static final String ICON_LINK_KEY = "iconLink";
        public static final String TIP_KEY = "tip";
        public static final String STATUS_KEY = "status";
        public static final String STATUS_DES_KEY = "statusDes";
    }

    @Nullable
    @Override
    public BankCardListModel parse(@NonNull JSONObject jsonObject) {
        // Fields are read straight from the given object with no "data" unwrapping, so the caller
        // must pass the card object itself.
        String bankCode = readString(jsonObject, Keys.BANK_CODE_KEY);
        String bankName = readString(jsonObject, Keys.BANK_NAME_KEY);
        String iconLink = readString(jsonObject, Keys.ICON_LINK_KEY);
        String tip = readString(jsonObject, Keys.TIP_KEY);
        String status = readString(jsonObject, Keys.STATUS_KEY);
        String statusDes = readString(jsonObject, Keys.STATUS_DES_KEY);
        // All six arguments are Strings, so swapping two of them would still compile; the order
        // must match the model constructor's parameters.
        return new BankCardListModel(bankCode, bankName, iconLink, tip, status, statusDes);
    }


}

/*
 * Parses withdrawal page data into a WWithdrawModel: code and message at the top, then balance,
 * limits, tip, the daily remaining amount, allow_all, the password flag and a card list from data.
 * Cards are parsed in a separate try block, so a bad card entry is logged without losing the
 * fields already read.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class WWithdrawParser extends PayBaseParser<WWithdrawModel> {
    @Nullable
    @Override
    public WWithdrawModel parse(@NonNull JSONObject jsonObj) {
        WWithdrawModel wWithdrawModel=new WWithdrawModel();
        wWithdrawModel.code=readString(jsonObj,"code");
        wWithdrawModel.message=readString(jsonObj,"message");
        JSONObject jsonObject= readObj(jsonObj,"data");
        // Starts as an empty array so that, with no data object, the card loop finds nothing to
        // add.
        JSONArray cardsArr=new JSONArray();
        if(jsonObject!=null){
            wWithdrawModel.balance=readInt(jsonObject,"balance");
            wWithdrawModel.min_val=readInt(jsonObject,"min_val");
            wWithdrawModel.max_val=readInt(jsonObject,"max_val");
            wWithdrawModel.tip=readString(jsonObject,"tip");
            wWithdrawModel.day_rest_val=readInt(jsonObject,"day_rest_val");
            wWithdrawModel.allow_all=readString(jsonObject,"allow_all");
            // Uses the two-argument readBoolean, so the default for a missing password_set comes
            // from the base parser, unlike WBalanceParser, which passes false.
            wWithdrawModel.isSetPayPwd = readBoolean(jsonObject,"password_set");
            cardsArr=readArr(jsonObject,"cards");
            // The card list is cleared only when data exists; with no data it is left as is, and
            // nothing is appended.
            wWithdrawModel.cards.clear();
        }

        // readArr may return null, which the check below skips; an exception from a non-object
        // element is logged and stops the loop, keeping the cards appended before it.
        try {
            if (null != cardsArr && cardsArr.length() != 0) {
                for (int i = 0; i < cardsArr.length(); i++) {
                    WBankCardModel wBankCardModel = new WBankCardModel();
                    wBankCardModel.parasCard(cardsArr.getJSONObject(i));
                    wWithdrawModel.cards.add(wBankCardModel);
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }

        return wWithdrawModel;
    }
}

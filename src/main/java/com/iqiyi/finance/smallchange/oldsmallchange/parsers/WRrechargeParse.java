/*
 * Parses recharge page data into a WRechargeModel: code and msg at the top, op, quota and used
 * from data, and a uid plus a bank card list from data.card_data. parseCards rebuilds the card
 * lists and sorts each card into creditCards or debitCards by its card_type.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class WRrechargeParse extends PayBaseParser<WRechargeModel> {
    @Nullable
    @Override
    public WRechargeModel parse(@NonNull JSONObject jsonObj) {
        WRechargeModel wRechargeModel=new WRechargeModel();
        wRechargeModel.code=readString(jsonObj,"code");
        wRechargeModel.msg=readString(jsonObj,"msg");

        JSONObject jsonObject= readObj(jsonObj,"data");
        if(jsonObject!=null){
            wRechargeModel.op=readString(jsonObject,"op");
            wRechargeModel.quota=readInt(jsonObject,"quota");
            wRechargeModel.used=readInt(jsonObject,"used");

            JSONObject jsonObject1=readObj(jsonObject,"card_data");
            if(jsonObject1!=null){
                wRechargeModel.uid=readString(jsonObject1,"uid");
               // readArr may give null or an empty array here; parseCards then leaves the card
               // lists untouched.
               parseCards(readArr(jsonObject1,"cards"),wRechargeModel);
            }

        }

        return wRechargeModel;
    }
    /**
     * Clears and refills cards, creditCards and debitCards only when the array has at least one
     * entry, so a null or empty array leaves any existing entries as they were. Each parsed card
     * goes into cards and into exactly one of the two sublists. An exception, such as from a
     * non-object element or from equals on a null card_type, is logged and ends the loop, so the
     * lists keep the cards added before it.
     */
    private void parseCards(JSONArray cardsArr, WRechargeModel balanceWithdrawRespModel){
        try {
            if (null != cardsArr && cardsArr.length() != 0) {
                balanceWithdrawRespModel.cards.clear();
                balanceWithdrawRespModel.creditCards.clear();
                balanceWithdrawRespModel.debitCards.clear();
                for (int i = 0; i < cardsArr.length(); i++) {
                    WBankCardModel wBankCardModel = new WBankCardModel();
                    wBankCardModel.parasCard( cardsArr.getJSONObject(i));
                    balanceWithdrawRespModel.cards.add(wBankCardModel);
                    // 此处过滤出信用卡和储蓄卡
                    if(wBankCardModel.card_type.equals("\u4fe1\u7528\u5361")){
                        balanceWithdrawRespModel.creditCards.add(wBankCardModel);
                    }else{
                        balanceWithdrawRespModel.debitCards.add(wBankCardModel);
                    }
                }
            }
        } catch (Exception e) {
            DbLog.e(e);
        }
    }
}

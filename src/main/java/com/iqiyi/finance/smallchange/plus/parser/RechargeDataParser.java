/*
 * Turns a recharge data reply into a RechargeData, reading code and msg at the top level and
 * balance, fee limits, card and tip fields from data through JSONObject opt methods directly
 * rather than the base helpers.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.RechargeData;

import org.json.JSONObject;

public class RechargeDataParser extends PayBaseParser<RechargeData> {
    @Nullable
    @Override
    public RechargeData parse(@NonNull JSONObject jso) {
        RechargeData data = new RechargeData();
        data.code = jso.optString("code", "");
        data.msg = jso.optString("msg", "");
        JSONObject dataObj = jso.optJSONObject("data");
        if (dataObj != null) {
            // The opt methods never throw: a missing balance, activityFee, maxFee or minFee
            // becomes 0, and string reads with an explicit empty default return that default.
            data.balance = dataObj.optLong("balance");
            data.tips = dataObj.optString("tips", "");
            data.activityFee = dataObj.optLong("activityFee");
            data.isPwdSet = dataObj.optString("isPwdSet", "");
            data.bankName = dataObj.optString("bankName", "");
            data.cardNum = dataObj.optString("cardNum", "");
            data.bankIcon = dataObj.optString("bankIcon", "");
            data.maxFee = dataObj.optInt("maxFee");
            data.minFee = dataObj.optInt("minFee");
            // These two reads pass no default, so a missing key falls back to optString's own
            // default.
            data.withdrawTimeTip = dataObj.optString("withdrawTimeTip");
            data.withdrawTip = dataObj.optString("withdrawTip");
        }
        return data;
    }
}

/*
 * Maps a balance payment response into a WBalancePayModel, keeping the full response text in
 * resultData next to the parsed code, msg and order fields taken from data.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;

import org.json.JSONObject;

public class WBalancePayParser extends  PayBaseParser<WBalancePayModel> {
    @Nullable
    @Override
    public WBalancePayModel parse(@NonNull JSONObject jsonObj) {
        WBalancePayModel wBalancePayModel=new WBalancePayModel();
        // resultData holds the whole response as text, code and msg included, not just the data
        // object.
        wBalancePayModel.resultData=jsonObj.toString();
        wBalancePayModel.code=readString(jsonObj,"code");
        // Only the msg key is read here; there is no fallback to message as in WBalanceParser.
        wBalancePayModel.msg=readString(jsonObj,"msg");

        // Without a data object, the order fields stay at their defaults, while code, msg and
        // resultData are still set.
        JSONObject jsonObject = readObj(jsonObj, "data");
        if(jsonObject!=null){
            wBalancePayModel.partner_order_code=readString(jsonObject,"partner_order_code");
            wBalancePayModel.order_code=readString(jsonObject,"order_code");
            wBalancePayModel.status=readString(jsonObject,"status");
            wBalancePayModel.fee=readString(jsonObject,"fee");
            wBalancePayModel.subject=readString(jsonObject,"subject");
        }
        return wBalancePayModel;
    }
}

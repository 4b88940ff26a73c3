/*
 * Parses a fee-prediction response. It reads code and msg from the top level, and from "data" it
 * reads the predicted fee and total fee as longs, a detail title, and a list of detail strings.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.GetCustomerPredictModel;

import org.json.JSONObject;

public class GetCustomerPredictParser extends PayBaseParser<GetCustomerPredictModel> {
    @Nullable
    @Override
    public GetCustomerPredictModel parse(@NonNull JSONObject jsonObject) {

        GetCustomerPredictModel getCustomerPredictModel = new GetCustomerPredictModel();
        getCustomerPredictModel.code = readString(jsonObject, "code");
        getCustomerPredictModel.msg = readString(jsonObject, "msg");

        // When readObj finds no "data" object, the fee, title and list fields are not assigned and
        // only code and msg are set.
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            // Both fees are read as long values rather than strings, unlike the text fields next
            // to them.
            getCustomerPredictModel.predictFee = readLong(dataObj, "predictFee");
            getCustomerPredictModel.predictTotalFee = readLong(dataObj, "predictTotalFee");
            getCustomerPredictModel.predictDetailTitle = readString(dataObj, "predictDetailTitle");
            getCustomerPredictModel.predictDetailList = parseArrayToListString(dataObj, "predictDetailList");
        }
        return getCustomerPredictModel;
    }
}

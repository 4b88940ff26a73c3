/*
 * Parses an order response into a WOrderModel, keeping code and msg from the top level and
 * order_code from inside data.
 */
package com.iqiyi.pay.finance.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WOrderModel;

import org.json.JSONObject;

public class WOrderParser extends PayBaseParser<WOrderModel> {

    @Nullable
    @Override
    public WOrderModel parse(@NonNull JSONObject jsonObject) {
        WOrderModel model = new WOrderModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject jsonData = readObj(jsonObject, "data");
        // When data is missing, orderCode keeps the model's default, so callers should check code
        // before using it.
        if(jsonData != null){
            model.orderCode = readString(jsonData, "order_code");
        }
        return model;
    }

}

/*
 * Turns a confirmation response into a WConfirmModel. It reads code and msg at the top level, and
 * confirmed, has_phone and product under data.
 */
package com.iqiyi.pay.finance.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.pay.finance.models.WConfirmModel;

import org.json.JSONObject;

public class WConfirmParser extends PayBaseParser<WConfirmModel> {

    @Nullable
    @Override
    public WConfirmModel parse(@NonNull JSONObject jsonObject) {
        WConfirmModel model = new WConfirmModel();

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");
        JSONObject jsonData = readObj(jsonObject, "data");
        // Without a data object, confirmed and hasPhone keep the model's own defaults. A missing
        // boolean inside data reads as false.
        if (jsonData != null) {
            model.confirmed = readBoolean(jsonData, "confirmed", false);
            model.hasPhone = readBoolean(jsonData, "has_phone", false);
            JSONObject jsonProduct = readObj(jsonData, "product");
            if (jsonProduct != null) {
                // Fills the model's existing product object in place rather than replacing it.
                model.product.parse(jsonProduct);
            }
        }
        return model;
    }
}

/*
 * Reads the card sign query response into a WQueryCardSignModel. Code and msg come from the top
 * level, and partner, isSigned and tip come from the first element of the data array.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.log.DbLog;
import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WQueryCardSignModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否签约
 *
 * @Description:查询是否签约
 */

public class WQueryCardSignParser extends PayBaseParser<WQueryCardSignModel> {
    @Nullable
    @Override
    public WQueryCardSignModel parse(@NonNull JSONObject jsonObject) {
        WQueryCardSignModel model = new WQueryCardSignModel();
        JSONArray jsonArray;

        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "msg");

        jsonArray = readArr(jsonObject, "data");
        // Only element 0 is read and any further elements are ignored. A missing or empty array
        // leaves the three fields unset.
        if (jsonArray != null && jsonArray.length() > 0) {
            try {
                JSONObject jsonObj = jsonArray.getJSONObject(0);
                if (jsonObj != null) {
                    model.partner = readString(jsonObj, "partner");
                    model.isSigned = readBoolean(jsonObj, "isSigned");
                    model.tip = readString(jsonObj, "tip");
                }
            } catch (JSONException e) {
                // A JSONException from getJSONObject, such as when the first element is not an
                // object, is logged, and the model is returned with code and msg only.
                DbLog.e(e);
            }
        }
        return model;
    }
}

/*
 * Turns the reply for a save money order into a SaveMoney. It reads code, msg and the flags
 * is_window_fold and is_wipe_input at the top level and the order details from data, and
 * getStringArray turns the button labels into a string array.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.SaveMoney;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveMoneyParser extends PayBaseParser<SaveMoney> {
    @Nullable
    @Override
    public SaveMoney parse(@NonNull JSONObject jso) {
        SaveMoney data = new SaveMoney();
        data.code = jso.optString("code", "");
        data.msg = jso.optString("msg", "");
        data.is_window_fold = jso.optString("is_window_fold", "");
        data.is_wipe_input = jso.optString("is_wipe_input", "");

        // Without a data object only the top-level fields are set. When data is present but status
        // is missing, optInt gives 0.
        JSONObject dataObj = jso.optJSONObject("data");
        if (dataObj != null) {
            data.order_code = dataObj.optString("order_code");
            data.create_time = dataObj.optString("create_time", "");
            data.status = dataObj.optInt("status");
            data.description = dataObj.optString("description", "");
            data.icon = dataObj.optString("icon", "");
            data.button = getStringArray(readArr(dataObj, "button"));
        }

        return data;
    }

    /**
     * 解析字符串数组
     */
    public String[] getStringArray(JSONArray array) {
        // Gives null, not an empty array, for a null or empty JSON array. A JSONException is
        // ignored, and whatever has been filled so far is returned.
        String[] buttonText = null;
        try {
            if (array != null && array.length() > 0) {
                buttonText = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    buttonText[i] = array.getString(i);
                }
            }
        } catch (JSONException ignored) {
        }
        return buttonText;
    }
}

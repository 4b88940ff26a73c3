/*
 * Turns the reply for a take out money order into a TakeOutMoney with the same fields as the save
 * money parse, but reads them through the base class helpers readString and readInt instead of
 * direct opt calls.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.TakeOutMoney;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeOutMoneyParser extends PayBaseParser<TakeOutMoney> {
    @Nullable
    @Override
    public TakeOutMoney parse(@NonNull JSONObject jso) {
        TakeOutMoney data = new TakeOutMoney();
        data.code = readString(jso, "code");
        data.msg = readString(jso, "msg");
        data.is_window_fold = readString(jso, "is_window_fold");
        data.is_wipe_input = readString(jso, "is_wipe_input");

        // The data object itself is fetched with optJSONObject, so missing or non-object data
        // leaves every order field unset while the top-level fields stay filled.
        JSONObject dataObj = jso.optJSONObject("data");
        if (dataObj != null) {
            data.order_code = readString(dataObj, "order_code");
            data.create_time = readString(dataObj, "create_time");
            // status is read as an int, while order_code and create_time stay strings.
            data.status = readInt(dataObj, "status");
            data.description = readString(dataObj, "description");
            data.icon = readString(dataObj, "icon");
            data.button = getStringArray(readArr(dataObj, "button"));
        }

        return data;
    }

    /**
     * 解析字符串数组
     */
    public String[] getStringArray(JSONArray array) {
        // Behaves as in the save money parser: null for a null or empty array, and a JSONException
        // ends the copy without being rethrown.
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

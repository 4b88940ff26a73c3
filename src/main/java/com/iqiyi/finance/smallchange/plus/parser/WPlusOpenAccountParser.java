/*
 * Maps the open-account agreement response into a WPlusOpenAccountModel. code, msg, is_window_fold
 * and is_wipe_input come from the top level, and the agreement text and checkbox fields come from
 * data when it is present. A new model is always returned.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.WPlusOpenAccountModel;

import org.json.JSONObject;

/**
 * 零钱Plus
 * 开通协议parser
 *
 */

public class WPlusOpenAccountParser extends PayBaseParser<WPlusOpenAccountModel> {

    @Override
    @Nullable
    public WPlusOpenAccountModel parse(@NonNull JSONObject jsonObject) {
        WPlusOpenAccountModel baseModel = new WPlusOpenAccountModel();
        baseModel.code = jsonObject.optString("code","");
        baseModel.msg = jsonObject.optString("msg","");
        baseModel.is_window_fold = jsonObject.optString("is_window_fold","");
        baseModel.is_wipe_input = jsonObject.optString("is_wipe_input","");
        final JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson != null) {
            baseModel.title = dataJson.optString("title");
            baseModel.description = dataJson.optString("description","");
            baseModel.checkbox = dataJson.optString("checkbox");
            // checked and returnTarget use optInt, so a missing or non-numeric value becomes 0,
            // the same default that returnTarget spells out.
            baseModel.checked = dataJson.optInt("checked");
            baseModel.icon = dataJson.optString("icon");
            baseModel.isSetPwd = dataJson.optString("isSetPwd");
            baseModel.returnTarget = dataJson.optInt("returnTarget", 0);
        }
        return baseModel;
    }
}

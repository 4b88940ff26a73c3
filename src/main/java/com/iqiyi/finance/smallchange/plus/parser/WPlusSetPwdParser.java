/*
 * Reads only code and msg of the set-password response into a new WPlusSetPwdModel; any data
 * payload is ignored, so callers learn the outcome from those two fields alone.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.WPlusSetPwdModel;

import org.json.JSONObject;

/**
 * 零钱plus
 * 设置密码parser
 */

public class WPlusSetPwdParser extends PayBaseParser<WPlusSetPwdModel> {
    @Nullable
    @Override
    public WPlusSetPwdModel parse(@NonNull JSONObject jsonObject) {
        WPlusSetPwdModel plusSetPwdModel = new WPlusSetPwdModel();
        plusSetPwdModel.code = readString(jsonObject, "code");
        plusSetPwdModel.msg = readString(jsonObject, "msg");
        return plusSetPwdModel;
    }
}

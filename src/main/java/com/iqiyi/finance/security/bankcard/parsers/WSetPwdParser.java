/*
 * Parses the set password response into a WSetPwdModel. The raw JSON text goes into result
 * alongside code and msg, and the order code, order status and has_pwd are read from data.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WSetPwdModel;

import org.json.JSONObject;

/**
 * 设置密码解析类
 *
 * @Description: 设置密码解析类
 */

public class WSetPwdParser extends PayBaseParser<WSetPwdModel> {
    @Nullable
    @Override
    public WSetPwdModel parse(@NonNull JSONObject jsonObject) {
        WSetPwdModel resultModel = new WSetPwdModel();
        resultModel.result = jsonObject.toString();

        resultModel.code = readString(jsonObject, "code");
        resultModel.msg = readString(jsonObject, "msg");
        JSONObject dataJsonObj = readObj(jsonObject, "data");

        // has_pwd is stored as a string, not a boolean. All three data fields stay unset when data
        // is absent.
        if(dataJsonObj != null) {
            resultModel.order_code = readString(dataJsonObj, "order_code");
            resultModel.order_status = readString(dataJsonObj, "order_status");
            resultModel.has_pwd = readString(dataJsonObj, "has_pwd");
        }

        return resultModel;
    }
}

/*
 * Reads a virtual order response into a WGetVirtualOrderModel, taking code, message and orderCode
 * from the top level only.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WGetVirtualOrderModel;

import org.json.JSONObject;

/**
 * 虚拟支付获取虚拟订单返回结果解析类
 *
 * @Description: 虚拟支付获取虚拟订单返回结果解析类
 */

public class WGetVirtualOrderParser extends PayBaseParser<WGetVirtualOrderModel> {
    @Nullable
    @Override
    public WGetVirtualOrderModel parse(@NonNull JSONObject jsonObject) {
        WGetVirtualOrderModel model = new WGetVirtualOrderModel();

        model.code = readString(jsonObject, "code");
        model.message = readString(jsonObject, "message");
        // The order code is read at the top level under the camelCase key orderCode, not from a
        // data object.
        model.orderCode = readString(jsonObject, "orderCode");

        return model;
    }
}

/*
 * Fills productId and timestamp from the "product_id" and "timestamp" keys; a null object leaves
 * both unset, and parse returns this.
 */
package com.iqiyi.pay.finance.models;

import com.iqiyi.basefinance.parser.FinanceBaseModel;

import org.json.JSONObject;

/**
 * 回调参数
 */

public class WCallbackParamModel extends FinanceBaseModel {
    public String productId;
    public String timestamp;

    public WCallbackParamModel parse(JSONObject json) {
        if (json != null) {
            productId = readString(json, "product_id");
            timestamp = readString(json, "timestamp");
        }
        return this;
    }
}

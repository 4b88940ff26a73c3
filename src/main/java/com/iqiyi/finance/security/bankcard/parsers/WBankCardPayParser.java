/*
 * Parses the one-click pay response and branches on its code string. The raw JSON is always kept
 * and code and msg are always read. What else is copied from data depends on the code: full order
 * details for A00000, SMS fields for RISK00001, and nothing more for any other code.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardPayModel;

import org.json.JSONObject;

/**
 * 一键支付解析类
 *
 * @Description: 一键支付解析类
 */

public class WBankCardPayParser extends PayBaseParser<WBankCardPayModel> {
    @Nullable
    @Override
    public WBankCardPayModel parse(@NonNull JSONObject jsonObject) {
        WBankCardPayModel resultModel = new WBankCardPayModel();
        // jsonData holds the entire response text, including fields this parser does not copy.
        resultModel.jsonData = jsonObject.toString();

        resultModel.code = readString(jsonObject, "code");
        resultModel.msg = readString(jsonObject, "msg");
        JSONObject dataJsonObj = readObj(jsonObject, "data");

        // Each branch compares code with equals, which matches exact, case-sensitive text.
        if (resultModel.code.equals("A00000")) {
            resultModel.order_code = readString(dataJsonObj, "order_code");
            resultModel.create_time = readString(dataJsonObj, "create_time");
            resultModel.order_status = readString(dataJsonObj, "order_status");
            resultModel.fee = readString(dataJsonObj, "fee");
            resultModel.uid = readString(dataJsonObj, "uid");
            resultModel.pay_type = readString(dataJsonObj, "pay_type");
            resultModel.subject = readString(dataJsonObj, "subject");
            resultModel.partner = readString(dataJsonObj, "partner");
            resultModel.mobile = readString(dataJsonObj, "mobile");
            resultModel.partner_order_no = readString(dataJsonObj, "partner_order_no");
            resultModel.extra_common_param = readString(dataJsonObj, "extra_common_param");
            resultModel.service_id = readString(dataJsonObj, "service_id");
            resultModel.pid = readString(dataJsonObj, "pid");
        } else if (resultModel.code.equals("CARD00006") || resultModel.code.equals("SMS00002")) {
        } else if (resultModel.code.equals("RISK00001")) {
            // RISK00001 is the only branch besides A00000 that reads data. It takes the phone
            // number, the SMS key, the code length and the template.
            resultModel.mobile = readString(dataJsonObj, "mobile");
            resultModel.sms_key = readString(dataJsonObj, "sms_key");
            resultModel.sms_code_length = readString(dataJsonObj, "sms_code_length");
            resultModel.sms_template = readString(dataJsonObj, "sms_template");
        } else if (resultModel.code.equals("RISK00002")) {

        }
        return resultModel;
    }
}

/*
 * Parses the response to the personal-info check that also requests an SMS code, producing a
 * WVerifyUserInfoModel. code and msg come from the top level. trans_seq, sms_key, cache_key,
 * order_code and the integer fee come from the data object, only when readObj finds one.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WVerifyUserInfoModel;

import org.json.JSONObject;

/**
 * 验证个人信息并获取短验
 */
public class WVerifyUserInfoParser extends PayBaseParser<WVerifyUserInfoModel> {
    @Nullable
    @Override
    public WVerifyUserInfoModel parse(@NonNull JSONObject jsonObject) {
        WVerifyUserInfoModel wVerifyUserInfoModel = new WVerifyUserInfoModel();
        wVerifyUserInfoModel.code = readString(jsonObject,"code");
        wVerifyUserInfoModel.msg = readString(jsonObject,"msg");
        // When data is missing, the SMS-related keys stay unset and only code and msg are
        // available.
        JSONObject dataObject = readObj(jsonObject,"data");
        if(dataObject != null){
            wVerifyUserInfoModel.trans_seq = readString(dataObject,"trans_seq");
            wVerifyUserInfoModel.sms_key = readString(dataObject,"sms_key");
            wVerifyUserInfoModel.cache_key = readString(dataObject,"cache_key");
            wVerifyUserInfoModel.order_code = readString(dataObject,"order_code");
            // fee is the only numeric read here; the keys and sequence values are kept as strings.
            wVerifyUserInfoModel.fee = readInt(dataObject,"fee");
        }
        return wVerifyUserInfoModel;
    }
}

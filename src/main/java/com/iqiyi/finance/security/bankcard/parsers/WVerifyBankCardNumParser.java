/*
 * Turns the bank-card-number verification response JSON into a WVerifyBankCardNumModel. The
 * top-level code and msg are copied first. The card, user, protocol, discount, gift, fee and
 * input-requirement fields are read only when readObj returns a data object. Without that object
 * the model comes back with just code and msg filled in, so callers should check code before
 * relying on anything else.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WVerifyBankCardNumModel;

import org.json.JSONObject;

/**
 * 验证银行卡号接口解析
 */
public class WVerifyBankCardNumParser extends PayBaseParser<WVerifyBankCardNumModel> {
    @Nullable
    @Override
    public WVerifyBankCardNumModel parse(@NonNull JSONObject jsonObject) {
        // A new model is built on every call, so nothing carries over from an earlier response.
        WVerifyBankCardNumModel wVerifyBankCardNumModel = new WVerifyBankCardNumModel();
        wVerifyBankCardNumModel.code = readString(jsonObject,"code");
        wVerifyBankCardNumModel.msg = readString(jsonObject,"msg");
        // readObj gives null when there is no usable data object, and the guard then skips every
        // detail field rather than failing.
        JSONObject dataObject = readObj(jsonObject,"data");
        if(dataObject != null){
            wVerifyBankCardNumModel.bank_code = readString(dataObject,"bank_code");
            wVerifyBankCardNumModel.bank_name = readString(dataObject,"bank_name");
            wVerifyBankCardNumModel.card_type = readString(dataObject,"card_type");
            wVerifyBankCardNumModel.card_type_string = readString(dataObject,"card_type_string");
            wVerifyBankCardNumModel.card_num_last = readString(dataObject,"card_num_last");
            wVerifyBankCardNumModel.id_card = readString(dataObject,"id_card");
            wVerifyBankCardNumModel.is_wallet_pwd_set = readString(dataObject,"is_wallet_pwd_set");
            wVerifyBankCardNumModel.order_code = readString(dataObject,"order_code");
            wVerifyBankCardNumModel.uid = readString(dataObject,"uid");
            wVerifyBankCardNumModel.user_name = readString(dataObject,"user_name");
            wVerifyBankCardNumModel.bank_protocol_url = readString(dataObject,"bank_protocol_url");
            wVerifyBankCardNumModel.bank_protocol_name = readString(dataObject,"bank_protocol_name");
            wVerifyBankCardNumModel.addition_protocol_url = readString(dataObject,"addition_protocol_url");
            wVerifyBankCardNumModel.addition_protocol_name = readString(dataObject,"addition_protocol_name");
            wVerifyBankCardNumModel.subject = readString(dataObject,"subject");
            // off_price and fee are the only fields here read as ints; card type, flags such as
            // is_wallet_pwd_set and everything else stay strings.
            wVerifyBankCardNumModel.off_price = readInt(dataObject,"off_price");
            // Each boolean read here, including the one under id_card_display, falls back to false
            // when it cannot be read.
            wVerifyBankCardNumModel.has_off = readBoolean(dataObject,"has_off",false);
            wVerifyBankCardNumModel.has_gift = readBoolean(dataObject, "has_gift", false);
            wVerifyBankCardNumModel.gift_msg = readString(dataObject, "gift_msg");
            // The wire key mobile_phone fills telphoneNum, and id_card_display fills
            // isShowIdCardNum, so the model names differ from the JSON keys.
            wVerifyBankCardNumModel.telphoneNum = readString(dataObject,"mobile_phone");
            wVerifyBankCardNumModel.fee = readInt(dataObject,"fee");
            wVerifyBankCardNumModel.needCvv = readBoolean(dataObject,"needCvv",false);
            wVerifyBankCardNumModel.needExpireTime = readBoolean(dataObject,"needExpireTime",false);
            wVerifyBankCardNumModel.isShowIdCardNum = readBoolean(dataObject,"id_card_display",false);
        }
        return wVerifyBankCardNumModel;
    }
}

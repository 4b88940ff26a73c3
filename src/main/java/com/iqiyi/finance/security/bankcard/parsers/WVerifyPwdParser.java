/*
 * Parses the password-check response into a WVerifyPwdModel. code is read from the top level, and
 * msg is stored as message. uid and wallet_pwd_token are read only when a data object is present.
 */
package com.iqiyi.finance.security.bankcard.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WVerifyPwdModel;

import org.json.JSONObject;

/**
 * 校验密码
 */
public class WVerifyPwdParser extends PayBaseParser<WVerifyPwdModel> {
    @Nullable
    @Override
    public WVerifyPwdModel parse(@NonNull JSONObject jsonObject) {
        WVerifyPwdModel wVerifyPwdModel = new WVerifyPwdModel();
        wVerifyPwdModel.code = readString(jsonObject,"code");
        wVerifyPwdModel.message = readString(jsonObject,"msg");
        // Without a data object, a response that carries only code and msg yields a model with no
        // wallet_pwd_token.
        JSONObject dataObject = readObj(jsonObject,"data");
        if(dataObject != null){
            wVerifyPwdModel.uid = readString(dataObject,"uid");
            wVerifyPwdModel.wallet_pwd_token = readString(dataObject,"wallet_pwd_token");
        }
        return wVerifyPwdModel;
    }
}

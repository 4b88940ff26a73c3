/*
 * Parses the withdrawal password check response into a WWithdrawVerifyPwdModel. Data fields are
 * read only when code is exactly SUC00000 and data exists. ret then chooses which field set is
 * filled, so callers must check ret before reading order or SMS fields.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawVerifyPwdModel;

import org.json.JSONObject;

public class WWithdrawVerifyPwdParser extends PayBaseParser<WWithdrawVerifyPwdModel> {
    @Nullable
    @Override
    public WWithdrawVerifyPwdModel parse(@NonNull JSONObject jsonObj) {
        WWithdrawVerifyPwdModel wWithdrawVerifyPwdModel=new WWithdrawVerifyPwdModel();
        wWithdrawVerifyPwdModel.code=readString(jsonObj,"code");
        wWithdrawVerifyPwdModel.msg=readString(jsonObj,"msg");

        JSONObject jsonObject = readObj(jsonObj, "data");

        // The isEmpty check keeps equals from being called on a null code; for any other code, or
        // no data, only code and msg are set, and ret keeps its default.
        if(!TextUtils.isEmpty(wWithdrawVerifyPwdModel.code)&&jsonObject!=null&&wWithdrawVerifyPwdModel.code.equals("SUC00000")){
           wWithdrawVerifyPwdModel.ret=readInt(jsonObject,"ret");
            //ret为1和2时返回的字段不同
           if(wWithdrawVerifyPwdModel.ret==1){
               wWithdrawVerifyPwdModel.order_code=readString(jsonObject,"order_code");
               wWithdrawVerifyPwdModel.fee=readString(jsonObject,"fee");
               // status is read as an int, while fee is kept as a string.
               wWithdrawVerifyPwdModel.status=readInt(jsonObject,"status");
               wWithdrawVerifyPwdModel.bank=readString(jsonObject,"bank");
               wWithdrawVerifyPwdModel.bank_card_no=readString(jsonObject,"bank_card_no");

           }else if(wWithdrawVerifyPwdModel.ret==2){
               wWithdrawVerifyPwdModel.mobile=readString(jsonObject,"mobile");
               wWithdrawVerifyPwdModel.sms_key=readString(jsonObject,"sms_key");
               wWithdrawVerifyPwdModel.sms_template=readString(jsonObject,"sms_template");

           }

        }

        return wWithdrawVerifyPwdModel;
    }
}

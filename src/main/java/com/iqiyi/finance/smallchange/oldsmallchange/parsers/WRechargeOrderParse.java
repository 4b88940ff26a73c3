/*
 * Parses a recharge order response into a WRechargeOrderModel on three levels: code and message at
 * the top, order fields from data, then payment parameters from data.business_data. Each level is
 * read only if the one above it exists, and the model is returned in every case, so missing levels
 * simply leave their fields unset.
 */
package com.iqiyi.finance.smallchange.oldsmallchange.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;

import org.json.JSONObject;

public class WRechargeOrderParse extends PayBaseParser<WRechargeOrderModel> {
    @Nullable
    @Override
    public WRechargeOrderModel parse(@NonNull JSONObject jsonObj) {
        WRechargeOrderModel wRechargeOrderModel=new WRechargeOrderModel();
        wRechargeOrderModel.code=readString(jsonObj,"code");
        wRechargeOrderModel.message=readString(jsonObj,"message");
        // Uses msg when message is missing or empty, so either key name fills message.
        if(TextUtils.isEmpty(wRechargeOrderModel.message)){
            wRechargeOrderModel.message=readString(jsonObj,"msg");
        }

       JSONObject jsonObject= readObj(jsonObj,"data");
        if(jsonObject!=null){
            // Keeps the whole data object as JSON text before the single fields are pulled out of
            // it.
            wRechargeOrderModel.data=jsonObject.toString();

            wRechargeOrderModel.pay_center_order_code=readString(jsonObject,"pay_center_order_code");
            // The JSON key order_code is stored in orderCode, while the other order fields keep
            // their JSON key names.
            wRechargeOrderModel.orderCode=readString(jsonObject,"order_code");
            wRechargeOrderModel.pay_type=readString(jsonObject,"pay_type");
            wRechargeOrderModel.create_time=readString(jsonObject,"create_time");
            wRechargeOrderModel.status=readString(jsonObject,"status");

            // business_data carries content and the payment parameters appid, package, prepayid,
            // partnerid, noncestr, timestamp and sign; if it is missing those stay unset, but the
            // order fields above are kept.
            JSONObject jsonObject1=readObj(jsonObject,"business_data");
            if(jsonObject1!=null){
                wRechargeOrderModel.content=readString(jsonObject1,"content");
                wRechargeOrderModel.appid=readString(jsonObject1,"appid");
                // The package key is stored in mpackage because package is a reserved word in
                // Java.
                wRechargeOrderModel.mpackage=readString(jsonObject1,"package");
                wRechargeOrderModel.prepayid=readString(jsonObject1,"prepayid");
                wRechargeOrderModel.partnerid=readString(jsonObject1,"partnerid");
                wRechargeOrderModel.noncestr=readString(jsonObject1,"noncestr");
                wRechargeOrderModel.timestamp=readString(jsonObject1,"timestamp");
                wRechargeOrderModel.sign=readString(jsonObject1,"sign");
            }
        }


        return wRechargeOrderModel;
    }
}

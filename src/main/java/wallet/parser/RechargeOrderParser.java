/*
 * Maps a recharge-order response into a WRechargeOrderModel at three levels: code and message at
 * the top, then the order fields and raw "data" text, then the nested "business_data" fields. Each
 * level is read only if its object exists.
 */
package wallet.parser;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeOrderModel;

import org.json.JSONObject;

public class RechargeOrderParser extends PayBaseParser<WRechargeOrderModel> {
    @Override
    public WRechargeOrderModel parse(JSONObject obj) {
        WRechargeOrderModel modle = new WRechargeOrderModel();
        modle.code = readString(obj, "code");
        modle.message = readString(obj, "message");
        // "msg" stands in only when "message" is empty or missing.
        if (TextUtils.isEmpty(modle.message)) {
            modle.message = readString(obj, "msg");
        }
        JSONObject data = readObj(obj, "data");
        if (data != null) {
            // Keeps the whole "data" object as JSON text, so keys not read below stay available.
            modle.data = data.toString();
            modle.pay_center_order_code = readString(data, "pay_center_order_code");
            modle.orderCode = readString(data, "order_code");
            modle.pay_type = readString(data, "pay_type");
            modle.create_time = readString(data, "create_time");
            modle.status = readString(data, "status");

            JSONObject business_data = readObj(data, "business_data");
            if (business_data != null) {
                modle.content = readString(business_data, "content");

                modle.appid = readString(business_data, "appid");
                // The key "package" is stored in mpackage, because a Java field cannot be named
                // package.
                modle.mpackage = readString(business_data, "package");
                modle.prepayid = readString(business_data, "prepayid");
                modle.partnerid = readString(business_data, "partnerid");
                modle.noncestr = readString(business_data, "noncestr");
                modle.timestamp = readString(business_data, "timestamp");
                modle.sign = readString(business_data, "sign");
            }
        }

        return modle;
    }
}

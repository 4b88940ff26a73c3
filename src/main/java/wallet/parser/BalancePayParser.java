/*
 * Maps a balance-payment response into a WBalancePayModel. It keeps the full response text in
 * resultData alongside code, msg and the order fields from "data".
 */
package wallet.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalancePayModel;

import org.json.JSONObject;

public class BalancePayParser extends PayBaseParser<WBalancePayModel> {
    @Override
    public WBalancePayModel parse(JSONObject obj) {
        WBalancePayModel model = new WBalancePayModel();
        model.resultData = obj.toString();
        model.code = readString(obj, "code");
        // Only "msg" is read here; unlike the balance and recharge-order parsers, there is no
        // "message" fallback.
        model.msg = readString(obj, "msg");
        JSONObject data = readObj(obj, "data");
        if (data != null) {
            model.partner_order_code = readString(data, "partner_order_code");
            model.order_code = readString(data, "order_code");
            model.status = readString(data, "status");
            model.fee = readString(data, "fee");
            model.subject = readString(data, "subject");
        }
        return model;
    }
}

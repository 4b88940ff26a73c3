/*
 * Maps a balance response JSON object onto a WGetBalanceModel. Code and message come from the top
 * level, and the account fields come from the nested data object.
 */
package app.pay.parser;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.pay.models.WGetBalanceModel;

import org.json.JSONObject;

public class BalanceParser extends PayBaseParser<WGetBalanceModel> {


    @Override
    public WGetBalanceModel parse(JSONObject jsonObject) {
        WGetBalanceModel model = new WGetBalanceModel();
        model.code = readString(jsonObject, "code");
        model.msg = readString(jsonObject, "message");
        // fall back to "msg" when "message" is missing
        if (TextUtils.isEmpty(model.msg)) {
            model.msg = readString(jsonObject, "msg");
        }
        // Without a data object only code and msg are assigned, and every account field keeps the
        // model's initial value.
        JSONObject dataObj = readObj(jsonObject, "data");
        if (dataObj != null) {
            model.phone = readString(dataObj, "phone");
            model.cardId = readString(dataObj, "cardId");

            model.real_name = readString(dataObj, "real_name");
            model.real_info = readString(dataObj, "real_info");
            // These three flags use the readBoolean overload with false as its extra argument,
            // unlike the two-argument calls in the other parsers.
            model.password_set = readBoolean(dataObj, "password_set", false);
            model.balance = readInt(dataObj, "balance");
            model.is_withdraw = readBoolean(dataObj, "is_withdraw", false);
            model.is_debit_card = readBoolean(dataObj, "is_debit_card", false);
            model.balanceDetailUrl = readString(dataObj, "balanceDetailUrl");
        }

        return model;
    }
}

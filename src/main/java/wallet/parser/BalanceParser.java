/*
 * Maps a balance response into a WBalanceModel: code and message from the top level, and account
 * fields from "data" when that object is present.
 */
package wallet.parser;

import android.text.TextUtils;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WBalanceModel;

import org.json.JSONObject;

public class BalanceParser extends PayBaseParser<WBalanceModel> {
    @Override
    public WBalanceModel parse(JSONObject obj) {
        WBalanceModel modle = new WBalanceModel();
        modle.code = readString(obj, "code");
        modle.msg = readString(obj, "message");
        // A non-empty "message" wins; "msg" is read only when "message" is empty or missing.
        if (TextUtils.isEmpty(modle.msg)) {
            modle.msg = readString(obj, "msg");
        }
        JSONObject data = readObj(obj, "data");
        // Without "data", only code and msg are set, and every other field keeps the model's own
        // default.
        if (data != null) {
            modle.phone = readString(data, "phone");
            modle.cardId = readString(data, "cardId");
            modle.real_name = readString(data, "real_name");
            modle.real_info = readString(data, "real_info");
            // A missing flag reads as false through the explicit default.
            modle.password_set = readBoolean(data, "password_set", false);
            modle.balance = readInt(data, "balance");
            modle.is_withdraw = readBoolean(data, "is_withdraw", false);
            modle.is_debit_card = readBoolean(data, "is_debit_card", false);
            modle.balanceDetailUrl = readString(data, "balanceDetailUrl");
        }
        return modle;
    }
}

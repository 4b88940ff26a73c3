/*
 * Maps a withdraw response into a WWithdrawModel: code and message, the limits and flags from
 * "data", then each entry of its "cards" array parsed into a WBankCardModel.
 */
package wallet.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WWithdrawModel;

import app.log.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithdrawParser extends PayBaseParser<WWithdrawModel> {
    @Override
    public WWithdrawModel parse(JSONObject obj) {
        WWithdrawModel modle = new WWithdrawModel();
        modle.code = readString(obj, "code");
        modle.message = readString(obj, "message");
        JSONObject data = readObj(obj, "data");
        // Starts as an empty array, so a response without "data" returns early below with the card
        // list untouched.
        JSONArray card = new JSONArray();
        if (data != null) {
            modle.balance = readInt(data, "balance");
            modle.min_val = readInt(data, "min_val");
            modle.max_val = readInt(data, "max_val");
            modle.tip = readString(data, "tip");
            modle.day_rest_val = readInt(data, "day_rest_val");
            modle.allow_all = readString(data, "allow_all");
            modle.isSetPayPwd = readBoolean(data, "password_set");
            card = readArr(data, "cards");
            // The card list is cleared only when "data" exists; the check below also handles a
            // null result from readArr.
            modle.cards.clear();
        }
        try {
            if (card == null || card.length() == 0) {
                return modle;
            }

            // A card that fails to parse ends the loop and is logged; cards added before it are
            // kept.
            for (int j = 0; j < card.length(); j++) {
                JSONObject bankCard = card.getJSONObject(j);
                WBankCardModel cardRes  = new WBankCardModel();
                cardRes.parasCard(bankCard);
                modle.cards.add(cardRes);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return modle;
    }
}

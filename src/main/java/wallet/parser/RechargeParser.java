/*
 * Maps a recharge response into a WRechargeModel: top-level code and msg, quota figures from
 * "data", and from its "card_data" the uid and a card list that parseCards splits by type.
 */
package wallet.parser;

import app.log.Logger2;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.security.bankcard.models.WBankCardModel;
import com.iqiyi.finance.smallchange.oldsmallchange.models.WRechargeModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeParser extends PayBaseParser<WRechargeModel> {

    /**
     * Clears and refills the three lists only for a non-empty array, so a missing or empty array
     * leaves them as the new model made them. Each card joins cards first and then exactly one
     * sublist: creditCards when card_type equals the literal below, debitCards otherwise.
     */
    private void parseCards(JSONArray array, WRechargeModel bankCards) {
        try {
            if (array != null && array.length() != 0) {
                bankCards.cards.clear();
                bankCards.creditCards.clear();
                bankCards.debitCards.clear();

                WBankCardModel bankcardmodel;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject card = array.getJSONObject(i);
                    bankcardmodel = new WBankCardModel();
                    bankcardmodel.parasCard(card);
                    bankCards.cards.add(bankcardmodel);
                    if (bankcardmodel.card_type.equals("信用卡")) {
                        bankCards.creditCards.add(bankcardmodel);
                    } else {
                        bankCards.debitCards.add(bankcardmodel);
                    }
                }
            }
        } catch (Exception e) {
            // A failing card, such as one whose card_type is null, ends the loop. Earlier cards
            // stay, and the failing card stays in cards but in neither sublist.
            Logger2.logException(e);
        }
    }

    @Override
    public WRechargeModel parse(JSONObject obj) {
        WRechargeModel modle = new WRechargeModel();
        modle.code = readString(obj, "code");
        modle.msg = readString(obj, "msg");
        JSONObject data = readObj(obj, "data");
        if (data != null) {
            modle.op = readString(data, "op");
            modle.quota = readInt(data, "quota");
            modle.used = readInt(data, "used");
            JSONObject card_data = readObj(data, "card_data");
            if (card_data != null) {
                modle.uid = readString(card_data, "uid");
                parseCards(readArr(card_data, "cards"), modle);
            }
        }
        return modle;
    }
}

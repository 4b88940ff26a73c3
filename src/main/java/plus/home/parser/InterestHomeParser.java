/*
 * Maps an interest home response into an InterestHomeModel with a nested ProfitNewCustomerModel
 * and ProfitOldCustomerModel. parse reads code and msg, then, only when data is an object, the
 * top-level links and status and each of the newCustomer and oldCustomer sections on its own. A
 * missing section leaves its model field null rather than holding an empty object, so callers can
 * tell which branch the server sent. Both sections build their cardList through parseCard, which
 * turns one JSON object into a Card.
 */
package plus.home.parser;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitNewCustomerModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestHomeParser extends PayBaseParser<InterestHomeModel> {

    /**
     * Returns null for a null object so the card loops can skip it; otherwise it copies the four
     * display fields and leaves absent keys to readString.
     */
    public InterestHomeModel.Card parseCard(JSONObject json) {
        if (json == null) return null;
        InterestHomeModel.Card card = new InterestHomeModel.Card();
        card.cardTitle = readString(json, "cardTitle");
        card.cardContent = readString(json, "cardContent");
        card.cardDesc = readString(json, "cardDesc");
        card.h5Url = readString(json, "h5Url");
        return card;
    }

    @Override
    public InterestHomeModel parse(JSONObject json) {
        InterestHomeModel model = new InterestHomeModel();
        model.code = readString(json, "code");
        model.msg = readString(json, "msg");
        // data is fetched with optJSONObject, so a missing key and a non-object value both skip
        // everything below, leaving title, the URLs, status and both customer sections unset.
        JSONObject dataObj = json.optJSONObject("data");
        if (dataObj != null) {
            model.title = readString(dataObj, "title");
            model.productIntroductionUrl = readString(dataObj, "productIntroductionUrl");
            model.accountInfoUrl = readString(dataObj, "accountInfoUrl");
            model.tradeDetailUrl = readString(dataObj, "tradeDetailUrl");
            model.status = readString(dataObj, "status");

            // Starts as null and is assigned to model.newCustomer even when the section is absent,
            // so a missing newCustomer sets the field to null.
            ProfitNewCustomerModel newCustomerModel = null;
            JSONObject newCustomerJson = dataObj.optJSONObject("newCustomer");
            if (newCustomerJson != null) {
                newCustomerModel = new ProfitNewCustomerModel();
                newCustomerModel.homeTitle = readString(newCustomerJson, "homeTitle");
                newCustomerModel.homeSubTitle = readString(newCustomerJson, "homeSubTitle");
                newCustomerModel.homeDetail = parseArrayToListString(newCustomerJson, "homeDetail");
                newCustomerModel.homeSubDetail = parseArrayToListString(newCustomerJson, "homeSubDetail");
                // When the key is not an array, cardList is not assigned here; an empty array
                // instead gives an empty list.
                JSONArray firstCardJsonArray = readArr(newCustomerJson, "cardList");
                if (firstCardJsonArray != null) {
                    // The array length is only a capacity hint. Null cards are skipped, so an
                    // array of three entries where one yields null ends with two cards, kept in
                    // JSON order.
                    newCustomerModel.cardList = new ArrayList<>(firstCardJsonArray.length());
                    for (int i = 0; i < firstCardJsonArray.length(); ++i) {
                        InterestHomeModel.Card card = parseCard(readObj(firstCardJsonArray, i));
                        if (card != null)
                            newCustomerModel.cardList.add(card);
                    }
                }
                newCustomerModel.rechargeButtonContent = readString(newCustomerJson, "rechargeButtonContent");
                newCustomerModel.rechargeButtonTip = readString(newCustomerJson, "rechargeButtonTip");
                newCustomerModel.withdrawButtonContent = readString(newCustomerJson, "withdrawButtonContent");
            }

            model.newCustomer = newCustomerModel;

            // Follows the same pattern as the new-customer section and is read on its own, so the
            // response may carry one, both or neither section.
            ProfitOldCustomerModel oldCustomerModel = null;
            JSONObject oldCustomerJson = dataObj.optJSONObject("oldCustomer");
            if (oldCustomerJson != null) {
                oldCustomerModel = new ProfitOldCustomerModel();
                oldCustomerModel.balance = readString(oldCustomerJson, "balance");
                oldCustomerModel.balanceDesc = readString(oldCustomerJson, "balanceDesc");
                oldCustomerModel.balanceUrl = readString(oldCustomerJson, "balanceUrl");
                oldCustomerModel.commentDetail = readString(oldCustomerJson, "commentDetail");
                oldCustomerModel.vipTitle = readString(oldCustomerJson, "vipTitle");
                oldCustomerModel.vipStatus = readString(oldCustomerJson, "vipStatus");
                oldCustomerModel.vipUrl = readString(oldCustomerJson, "vipUrl");
                oldCustomerModel.vipStatusContent = readString(oldCustomerJson, "vipStatusContent");
                oldCustomerModel.profitTip = readString(oldCustomerJson, "profitTip");
                oldCustomerModel.interestTitle = readString(oldCustomerJson, "interestTitle");
                oldCustomerModel.interest = readString(oldCustomerJson, "interest");
                oldCustomerModel.interestTip = readString(oldCustomerJson, "interestTip");
                oldCustomerModel.withdrawButtonContent = readString(oldCustomerJson, "withdrawButtonContent");
                oldCustomerModel.rechargeButtonContent = readString(oldCustomerJson, "rechargeButtonContent");
                oldCustomerModel.rechargeButtonTip = readString(oldCustomerJson, "rechargeButtonTip");

                // Built the same way as the new-customer cards: the list is created only when the
                // key holds an array, and null results from parseCard are dropped.
                JSONArray cardsJsonArr = readArr(oldCustomerJson, "cardList");
                if (cardsJsonArr != null) {
                    oldCustomerModel.cardList = new ArrayList<>(cardsJsonArr.length());
                    for (int i = 0; i < cardsJsonArr.length(); ++i) {
                        InterestHomeModel.Card card = parseCard(readObj(cardsJsonArr, i));
                        if (card != null) {
                            oldCustomerModel.cardList.add(card);
                        }
                    }
                }
            }
            model.oldCustomer = oldCustomerModel;
        }
        return model;
    }
}

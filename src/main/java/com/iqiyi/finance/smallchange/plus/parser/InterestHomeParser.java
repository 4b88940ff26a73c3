/*
 * Builds an InterestHomeModel from the interest home response. It reads code and msg, then from
 * "data" it takes the page title, three link URLs and a status. Two optional sections, newCustomer
 * and oldCustomer, are each parsed into their own model. Either section is set to null when its
 * object is absent, so the caller can branch on which one is non-null. Both sections carry a
 * cardList whose entries go through parseCard, and entries that come back null are left out.
 */
package com.iqiyi.finance.smallchange.plus.parser;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.basefinance.parser.PayBaseParser;
import com.iqiyi.finance.smallchange.plus.model.InterestHomeModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitNewCustomerModel;
import com.iqiyi.finance.smallchange.plus.model.ProfitOldCustomerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestHomeParser extends PayBaseParser<InterestHomeModel> {
    @Nullable
    @Override
    public InterestHomeModel parse(@NonNull JSONObject jsonObject) {
        InterestHomeModel interestHome = new InterestHomeModel();
        interestHome.code = readString(jsonObject, "code");
        interestHome.msg = readString(jsonObject, "msg");
        // optJSONObject returns null when "data" is missing or is not an object; in both cases
        // everything except code and msg is skipped.
        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject != null) {
            interestHome.title = readString(dataObject, "title");
            interestHome.productIntroductionUrl = readString(dataObject, "productIntroductionUrl");
            interestHome.accountInfoUrl = readString(dataObject, "accountInfoUrl");
            interestHome.tradeDetailUrl = readString(dataObject, "tradeDetailUrl");
            interestHome.status = readString(dataObject, "status");
            JSONObject customerObject = dataObject.optJSONObject("newCustomer");
            // Stays null unless a newCustomer object exists, and null is assigned to
            // interestHome.newCustomer as is.
            ProfitNewCustomerModel newCustomerModel = null;
            if (customerObject != null) {
                newCustomerModel = new ProfitNewCustomerModel();
                newCustomerModel.homeTitle = readString(customerObject, "homeTitle");
                newCustomerModel.homeSubTitle = readString(customerObject, "homeSubTitle");
                // homeDetail and homeSubDetail are string lists built by the base parser's array
                // helper.
                newCustomerModel.homeDetail = parseArrayToListString(customerObject, "homeDetail");
                newCustomerModel.homeSubDetail = parseArrayToListString(customerObject, "homeSubDetail");
                JSONArray cardArray = readArr(customerObject, "cardList");
                // When cardList is absent, the section's cardList field is not assigned here at
                // all, rather than being set to an empty list.
                if (cardArray != null) {
                    // Capacity is preset to the array length, but the list can end up shorter. For
                    // example, with 3 entries where parseCard returns null for one, the list holds
                    // 2 cards.
                    newCustomerModel.cardList = new ArrayList<>(cardArray.length());
                    for (int j = 0; j < cardArray.length(); j++) {
                        InterestHomeModel.Card card = parseCard(readObj(cardArray, j));
                        if (card != null) {
                            newCustomerModel.cardList.add(card);
                        }
                    }
                }
                // The button texts are read after the card list; the order of the reads does not
                // matter because each one is an independent field copy.
                newCustomerModel.rechargeButtonContent = readString(customerObject, "rechargeButtonContent");
                newCustomerModel.rechargeButtonTip = readString(customerObject, "rechargeButtonTip");
                newCustomerModel.withdrawButtonContent = readString(customerObject, "withdrawButtonContent");
            }
            interestHome.newCustomer = newCustomerModel;
            // The customerObject variable is reused for the old-customer section, so the
            // new-customer JSON is no longer referenced from here on.
            customerObject = dataObject.optJSONObject("oldCustomer");
            // Mirrors the new-customer handling: it is null when oldCustomer is absent or not an
            // object.
            ProfitOldCustomerModel oldCustomerModel = null;
            if (customerObject != null) {
                oldCustomerModel = new ProfitOldCustomerModel();
                // Balance, VIP and interest values are all kept as strings, including amounts, so
                // any formatting comes from the server.
                oldCustomerModel.balance = readString(customerObject, "balance");
                oldCustomerModel.balanceDesc = readString(customerObject, "balanceDesc");
                oldCustomerModel.balanceUrl = readString(customerObject, "balanceUrl");
                oldCustomerModel.commentDetail = readString(customerObject, "commentDetail");
                oldCustomerModel.vipTitle = readString(customerObject, "vipTitle");
                oldCustomerModel.vipStatus = readString(customerObject, "vipStatus");
                oldCustomerModel.vipUrl = readString(customerObject, "vipUrl");
                oldCustomerModel.vipStatusContent = readString(customerObject, "vipStatusContent");
                oldCustomerModel.profitTip = readString(customerObject, "profitTip");
                oldCustomerModel.interestTitle = readString(customerObject, "interestTitle");
                oldCustomerModel.interest = readString(customerObject, "interest");
                oldCustomerModel.interestTip = readString(customerObject, "interestTip");
                oldCustomerModel.withdrawButtonContent = readString(customerObject, "withdrawButtonContent");
                oldCustomerModel.rechargeButtonContent = readString(customerObject, "rechargeButtonContent");
                oldCustomerModel.rechargeButtonTip = readString(customerObject, "rechargeButtonTip");
                // Uses the same card loop as the new-customer section. The old section has no
                // homeDetail lists, but it has its own balance, VIP and interest texts.
                JSONArray cardArray = readArr(customerObject, "cardList");
                if (cardArray != null) {
                    oldCustomerModel.cardList = new ArrayList<>(cardArray.length());
                    for (int j = 0; j < cardArray.length(); j++) {
                        InterestHomeModel.Card card = parseCard(readObj(cardArray, j));
                        if (card != null) {
                            oldCustomerModel.cardList.add(card);
                        }
                    }
                }
            }
            interestHome.oldCustomer = oldCustomerModel;
        }
        return interestHome;
    }

    /**
     * Returns null for a null input, which lets both card loops drop missing entries. Otherwise it
     * fills the title, content, description and H5 link of a new Card.
     */
    public InterestHomeModel.Card parseCard(JSONObject jsonObject) {
        InterestHomeModel.Card card = null;
        if (jsonObject != null) {
            card = new InterestHomeModel.Card();
            card.cardTitle = readString(jsonObject, "cardTitle");
            card.cardContent = readString(jsonObject, "cardContent");
            card.cardDesc = readString(jsonObject, "cardDesc");
            card.h5Url = readString(jsonObject, "h5Url");
        }
        return card;
    }
}
